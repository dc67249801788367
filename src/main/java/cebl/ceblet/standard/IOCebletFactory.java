/*
 * Supplies I/O and number-formatting ceblets, each built by SimpleCebletMaker from a name, a
 * description, input and output types, and an anonymous Performer. The file and stream ceblets
 * pass an IOHandler along. FileName turns a path string into a DiskFileHandler, and the other
 * stream ceblets open writers, streams or whole byte arrays from that handler. Every IOException
 * is rethrown as a PerformanceException. Class objects for the signatures are looked up lazily
 * through classForName and cached in static fields shared by all entries.
 */
package cebl.ceblet.standard;

import cebl.ceblet.Ceblet;
import cebl.ceblet.NullOutputDescriptor;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.types.Performer;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;
import cebl.util.DiskFileHandler;
import cebl.util.IOHandler;
import cebl.util.IOTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOCebletFactory implements CebletFactory
{
	public Ceblet[] createCeblets()
	{
		Ceblet[] ceblets =
			{
				SimpleCebletMaker.makeSimpleCeblet("FileName", 
							"Creates an IOHandler from a file name",
							new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass},
							new Class[]{ioHandlerClass == null ? (ioHandlerClass = classForName("cebl.util.IOHandler")) : ioHandlerClass},
					new Performer()
					{
						public Object perform(Object[] inputs)
						{
							// Any input object is accepted through toString, so the handler always
							// works on the input's string form.
							return new DiskFileHandler( inputs[0].toString() );
						}
					}),
				SimpleCebletMaker.makeSimpleCeblet("ToBinaryString", 
				        "Returns the value of an int as a string representing a binary value",
							new Class[]{integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass},
							new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass},
					new Performer()
					{
						public Object perform(Object[] inputs)
						{
							// Unboxes the Integer and writes its bits without leading zeros, e.g.
							// 5 gives "101"; a negative value gives its full 32-bit two's
							// complement form, so -1 gives thirty-two ones.
							return Integer.toBinaryString( (Integer)inputs[0]);
						}
					}),
				SimpleCebletMaker.makeSimpleCeblet("ToHexString", 
				        "Returns the value of an Integer as a string representing a hex value",
							new Class[]{integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass},
							new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass},
					new Performer()
					{
						public Object perform(Object[] inputs)
						{
							// Lowercase hex without leading zeros, e.g. 255 gives "ff"; negatives
							// use the 32-bit two's complement form, so -1 gives "ffffffff".
							return Integer.toHexString( (Integer)inputs[0]);
						}
					}),
						SimpleCebletMaker.makeSimpleCeblet("CreateOutputStream", 
								"Creates a writer from a IOHandler",
								new Class[]{ioHandlerClass == null ? (ioHandlerClass = classForName("cebl.util.IOHandler")) : ioHandlerClass},
								new Class[]{outputStreamClass == null ? (outputStreamClass = classForName("java.io.OutputStream")) : outputStreamClass},
							new Performer()
							{
								public Object perform(Object[] inputs) throws PerformanceException
								{
									// The stream is returned open; closing it is left to whoever
									// receives the output.
									try{return((IOHandler)inputs[0]).createOutputStream();}
									catch(IOException e)
										{throw new PerformanceException("IO Error", "Could not create writer:" + e);}
								}
							}),
				SimpleCebletMaker.makeSimpleCeblet("CreateWriter", "Creates a writer from a IOHandler",
							new Class[]{ioHandlerClass == null ? (ioHandlerClass = classForName("cebl.util.IOHandler")) : ioHandlerClass},
							new Class[]{writerClass == null ? (writerClass = classForName("java.io.Writer")) : writerClass},
					new Performer()
					{
						public Object perform(Object[] inputs) throws PerformanceException
						{
							try{return ((IOHandler)inputs[0]).createWriter();}
							catch(IOException e) {throw new PerformanceException("IO Error", "Could not create writer:" + e);}
						}
					}),
				SimpleCebletMaker.makeSimpleCeblet("WriteByteArray", "Outputs a byte array via an IOHandler",
					new Signature(new SimpleInputDescriptor(
								new Class[]{ioHandlerClass == null ? (ioHandlerClass = classForName("cebl.util.IOHandler")) : ioHandlerClass, 
								byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass}), 
							new NullOutputDescriptor()),
					new Performer()
					{
						public Object perform(Object[] inputs) throws PerformanceException
						{
							try
							{
								// The stream is closed in the finally block even when write fails,
								// and the write error still propagates to the PerformanceException
								// wrapper.
								OutputStream os = ((IOHandler)inputs[0]).createOutputStream();
								try { os.write ((byte[])inputs[1]); }
								finally { os.close (); }
								// Returns null to match the NullOutputDescriptor in this ceblet's
								// signature.
								return null;
							}
							catch (IOException e) {throw new PerformanceException("IO Error", "Could not create writer:" + e);}
						}
					}),
				SimpleCebletMaker.makeSimpleCeblet("ReadByteArray", "Reads a byte array via an IOHandler",
					new Signature(new Class[]{ioHandlerClass == null ? (ioHandlerClass = classForName("cebl.util.IOHandler")) : ioHandlerClass}, 
							byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass), 
					new Performer()
					{
						public Object perform(Object[] inputs) throws PerformanceException
						{
							try
							{
								InputStream is = ((IOHandler)inputs[0]).createInputStream();
								// The byte array is returned only after the finally block has
								// closed the input stream.
								try { return IOTools.readBytes (is); }
								finally { is.close (); }
							}
							catch (IOException e) {throw new PerformanceException("IO Error", "Could not create writer:" + e);}
						}
					})
			};
		return ceblets;
	}

  /**
   * Unboxes each element into a new primitive array of the same length; a null element throws
   * NullPointerException.
   */
  protected static final double[] convert (Double[] nums)
  {
    double[] ds = new double[nums.length];
    for (int i=0; i<ds.length; i++) ds[i] = (nums[i]).doubleValue();
    return ds;
  }

  protected static final double[] convert (Double[] nums1, Double[] nums2)
  {
    // Concatenates both arrays in order, e.g. {1.0, 2.0} and {3.0} give {1.0, 2.0, 3.0}; the
    // second loop offsets each index by nums1.length.
    double[] ds = new double[nums1.length +nums2.length];
    for (int i=0; i<nums1.length; i++) ds[i] = (nums1[i]).doubleValue();
    for (int i=0; i<nums2.length; i++) ds[i +nums1.length] = (nums2[i]).doubleValue();
    return ds;
  }

  /**
   * Lazily filled Class caches, each set on first use by a ternary in createCeblets and reused
   * afterwards.
   */
  static Class ioHandlerClass;
  static Class outputStreamClass;
  static Class writerClass;
  static Class byteArrayClass;
  static Class stringClass;
  static Class integerClass;

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the lookups can sit inside the array
	 * initializer, which cannot throw checked exceptions.
	 */
	static Class classForName(String name)
  {
	  try{return Class.forName(name);}
	  catch(ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
  }
}
