/*
 * Static helpers that sort Ceblets into categories, build parameter and output descriptors from
 * classes, filter Ceblet arrays by signature or name, serialize elements, and edit Element arrays
 * by name or identity. Class objects for the stream types, Object and cebl.util.IOHandler are
 * looked up through classForName on first use and cached in static fields that getCebletType and
 * getWriterCeblets share. The filters keep input order; most array helpers return a new array, but
 * addElement may return and change the array it was given.
 */
package cebl.ceblet;

import cebl.ceblet.ceblette.IntrospectedCebletteWrapper;
import cebl.util.NullOutputStream;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

// The CebletToolkit is a class intended to group together a set of
// utility operations commonly use on Ceblets. These operations include
// retrieving a set of Ceblets that match a query.

public class CebletToolkit {

    public final static int RAW_CEBLETTE_CEBLET = 0;
    public final static int META_CEBLET = 1; 
    public final static int READER_CEBLET = 2; 
    public final static int WRITER_CEBLET = 3;
    public final static int EXPERT_CEBLET = 4; 
    public final static int OTHER_CEBLET = 5; 


    /**
     * Only the default signature is examined, and the stream tests run before the instanceof
     * tests. A wrapper or MetaCeblet whose inputs fit is therefore still reported as a reader or
     * writer: one input accepting InputStream gives READER_CEBLET, and two inputs whose first
     * accepts Writer give WRITER_CEBLET.
     */
    public static int getCebletType(Ceblet ceblet) {
	Signature sig = ceblet.getDefaultSignature();
	ParameterDescriptor[] inputs = sig.getInputs().getParameters();
	sig.getOutputs();
	if (inputs.length == 1 && 
	    (inputs[0].canAccept(readerClass == null ? (readerClass = classForName("java.io.Reader")) : readerClass) ||
	     inputs[0].canAccept(inputStreamClass == null ? (inputStreamClass = classForName("java.io.InputStream")) : inputStreamClass)))
	    return READER_CEBLET;
	else if (inputs.length == 2 && 
		 inputs[0].canAccept(writerClass == null ? (writerClass = classForName("java.io.Writer")) : writerClass))
	    return WRITER_CEBLET;
	else if (ceblet instanceof IntrospectedCebletteWrapper)
	    return RAW_CEBLETTE_CEBLET;
	else if (ceblet instanceof MetaCeblet)
	    return META_CEBLET;
	else 
	    return OTHER_CEBLET;
    }

    public final static OutputDescriptor createOutputDescriptor(Class[] classes) {
	// A null array gives a NullOutputDescriptor. Exactly one array class, as in {String[].class},
	// gives an ArrayClassGrouping, while {String[].class, Integer.class} gives a ClassGrouping.
	if (classes == null)
	    return new NullOutputDescriptor();
	else {
	    if (classes.length == 1 && classes[0].isArray()) 
		return new ArrayClassGrouping(classes[0]);
	    else	    
		return new ClassGrouping(classes);
	}
    }

    public final static ParameterDescriptor createParameterDescriptor(Class c) {
	// A null class gives a PassThroughParameterDescriptor rather than a grouping.
	if (c == null)
	    return new PassThroughParameterDescriptor();
	if (c.isArray())
	    return new ArrayClassGrouping(c);
	else
	    return new ClassGrouping(c);	    
    }

    public final static ParameterDescriptor createParameterDescriptor(Class c, String name) {
	if (c == null)
	    return new PassThroughParameterDescriptor();
	if (c.isArray())
	    return new ArrayClassGrouping(c,name);
	else
	    return new ClassGrouping(c,name);	    
    }

    // create a list of writer ceblets
    public final static Ceblet[] getWriterCeblets(CebletStore ceblets) {
	Ceblet[] elements = ceblets.getAllCeblets();	
	return getWriterCeblets(elements);
    }

    public final static Ceblet[] getWriterCeblets(Element[] ceblets) {
	// writers are determined by having two arguments -- 
	// an output target (Writer, OutputStream or IOHandler) and an object
	SimpleInputDescriptor inputs = new SimpleInputDescriptor(new ParameterDescriptor[] 
	    { new ClassGrouping( new Class[] { writerClass == null ? (writerClass = classForName("java.io.Writer")) : writerClass,
					       outputStreamClass == null ? (outputStreamClass = classForName("java.io.OutputStream")) : outputStreamClass,
					       ioHandlerClass == null ? (ioHandlerClass = classForName("cebl.util.IOHandler")) : ioHandlerClass
		} ), 
	      new ClassGrouping(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)
	    } );
	return CebletToolkit.getMatchingCeblets(ceblets, inputs, null);       
    }


    // helper method for comparing two classes
    static boolean matchingClass(Class given, Class query, boolean inheritanceTest) {
	// Both null counts as a match, and exactly one null as a mismatch. With inheritanceTest the
	// query may be a subclass, so given Object and query String match only when inheritanceTest is
	// set.
	if (given == null || query == null)
	    return (query == null && given == null);
	if (given.equals(query))
	    return true;
	if (inheritanceTest && given.isAssignableFrom(query))
	    return true;
	return false;
    }


    public static boolean isMatchingCeblet(Ceblet ceblet, Class[] inputs, Class[] outputs) {
	Signature[] sigs = ceblet.getPossibleSignatures();
	// A ceblet matches when any of its possible signatures does, whereas the descriptor overload
	// of getMatchingCeblets checks only the default signature.
	for (int i = 0; i < sigs.length; i++) {
	    if (sigs[i].matches(inputs, outputs)) 
		return true;	
	}
	return false;
    }

    public static Ceblet[] getMatchingCeblets(Element[] ceblets, 
					      Class[] inputs, Class[] outputs) {
	// compare the signatures of each element with the given classes
	// and return ceblets that match.
	SimpleVector v = new SimpleVector();
	for (int i = 0; i < ceblets.length; i++) {
	    // Each element is cast to Ceblet, so an Element that is not a Ceblet throws
	    // ClassCastException.
	    if (isMatchingCeblet((Ceblet)ceblets[i],inputs, outputs))
		v.addElement(ceblets[i]);
	}
	Ceblet[] matchingCeblets = new Ceblet[v.size()];
	v.copyInto(matchingCeblets);
	return matchingCeblets;
    }


    public final static Ceblet[] getEditorCeblets(CebletStore ceblets) {
	Ceblet[] elements = ceblets.getAllCeblets();
	return getEditorCeblets(elements);
    }

    // create a list of editor ceblets
    public static Ceblet[] getEditorCeblets(Ceblet[] ceblets) {
	SimpleVector v = new SimpleVector();
	for (int i = 0; i < ceblets.length; i++) {
	    Ceblet c = ceblets[i];
	    // The name test is case-sensitive, so "EDITOR" is skipped. The ceblet also needs exactly
	    // one possible signature, with a single input that can accept that signature's own output
	    // descriptor.
	    if ((c.getName().indexOf("editor") >= 0 ||
		 c.getName().indexOf("Editor") >= 0) && 
		c.getPossibleSignatures().length == 1) {
		Signature s = c.getPossibleSignatures()[0];
		if (s.getInputs().getNumberOfParameters() == 1) {
		    ParameterDescriptor pd = s.getInputs().getParameters()[0];
		    OutputDescriptor od = s.getOutputs();
		    if (pd.canAccept(od)) {
			v.addElement(c);
		    } 
		}		
	    } 
	    
	}
	Ceblet[] ces = new Ceblet[v.size()];
	for (int i = 0; i < ces.length; i++) 
	    ces[i] = (Ceblet)v.elementAt(i);
	return ces;
    }
	

    public static Ceblet[] getMatchingCeblets(Element[] ceblets, 
					 InputDescriptor inputs,
					 OutputDescriptor outputs) {
	// compare input and output descriptors of each element and 
	// return those that match elements.
	Vector v = new Vector();
	for (int i = 0; i < ceblets.length; i++) {
	    Ceblet c = (Ceblet)ceblets[i];
	    if (c.getDefaultSignature().isMatchingSignature(inputs,outputs)) {
		v.addElement(ceblets[i]);
	    }
	}
	Ceblet[] ces = new Ceblet[v.size()];
	for (int i = 0; i < ces.length; i++) 
	    ces[i] = (Ceblet)v.elementAt(i);
	return ces;
    }

    /**
     * Caches filled by the lookups above, each null until a method first needs it.
     */
    static Class ioHandlerClass;
    static Class outputStreamClass;
    static Class writerClass;
    static Class inputStreamClass;
    static Class readerClass;
    static Class objectClass;


    public static String inputsToString(ParameterDescriptor[] inputs) {
	// Null entries print as <UNKNOWN>. Two entries a and b give "[ a, b ]", and an empty array
	// gives "[  ]".
	String s = "[ ";
	for (int i = 0; i < inputs.length; i++) {
	    if (inputs[i] == null)
		s = s + "<UNKNOWN>";
	    else 
		s = s + inputs[i];
	    if (i != inputs.length - 1)
		s = s + ", ";
	}
	s = s + " ]";
	return s;
    }

    public static String getCebletApplicationAboutText() {
	return   
	    ("Ceblet Application Framework\n"
	     +"============================\n"
	     );
    }

    public static int outputElements(Element[] elements, ObjectOutputStream out) 
	throws IOException {

	// first test that all of the objects are serializable
	// and print out which ones are not.
	ObjectOutputStream osTest = new ObjectOutputStream(new NullOutputStream());
	if (elements != null) {
	    for (int i = 0; i < elements.length; i++) {
		try {
		    osTest.writeObject(elements[i]);
		}
		catch(IOException e) {
		    System.out.println("Warning: object not serializable:"+String.valueOf(elements[i]));
		    System.out.println("  - error:"+String.valueOf(e));
		    osTest = new ObjectOutputStream(new NullOutputStream());
		    continue;
		}
		out.writeObject(elements[i]);
	    }
	}
	// A trailing null is written even for a null or empty array, and a null element also passes
	// the test and is written as null. The count returned is the array length, including skipped
	// elements.
	out.writeObject(null);
	return elements != null ? elements.length : 0;
    }
    
    public final static Element[] getShallowCopy(Element[] elements) {
	Element[] es = new Element[elements.length];
	for (int i = 0; i < elements.length; i++)
	    es[i] = elements[i];
	return es;
    }

    public final static Element[] getShallowCopy(Element[] elements, int newSize) {
	// Copies min(length, newSize) entries. Length 3 with newSize 5 leaves two null slots at the
	// end, and newSize 2 keeps only the first two.
	Element[] es = new Element[newSize];
	int max = Math.min(elements.length, newSize);
	for (int i = 0; i < max; i++)
	    es[i] = elements[i];
	return es;
    }

    // get a shallow copy and remove the given element
    public final static Element[] getIgnore(Element[] elements, Element toIgnore) {
	// Matching is by identity. Elements are copied until count reaches length-1, and then the
	// current element decides: if it is toIgnore the copy is returned, otherwise nothing was
	// removed and the original array comes back. For [a,b,c], ignoring b or c gives [a,c] or
	// [a,b], and ignoring an absent x returns the input. Every occurrence is skipped, so [a,b,b]
	// without b gives [a,null]. An empty array throws NegativeArraySizeException.
	Element[] es = new Element[elements.length-1];
	int count = 0;
	for (int i = 0; i < elements.length; i++) {
	    if (count == elements.length - 1) {
		if (elements[i] == toIgnore)
		    return es;
		else
		    return elements;
	    } else {
		if (elements[i] != toIgnore) {
		    es[count] = elements[i];
		    count++;
		}		
	    }
	}
	return es;
    }

    // get a shallow copy and remove the given element
    public final static Element[] getIgnore(Element[] elements, String toIgnoreName) {
	// Same steps as the identity version, comparing names with equals; an element with a null name
	// throws NullPointerException.
	Element[] es = new Element[elements.length-1];
	int count = 0;
	for (int i = 0; i < elements.length; i++) {
	    if (count == elements.length - 1) {
		if (elements[i].getName().equals(toIgnoreName))
		    return es;
		else
		    return elements;
	    } else {
		if (!elements[i].getName().equals(toIgnoreName)) {
		    es[count] = elements[i];
		    count++;
		}		
	    }
	}
	return es;
    }


    public final static Element[] addElement(Element[] elements, Element toAdd, boolean overwrite) {
	// On a name clash the given array itself is returned, and when overwrite is true it is changed
	// in place; the partial copy es is dropped. Only when no name matches does a new array, one
	// longer with toAdd last, come back.
	Element[] es = new Element[elements.length + 1];
	String elementName = toAdd.getName();
	int count = 0;
	for (int i = 0; i < elements.length; i++) {
	    if (elements[i].getName().equals(elementName)) {
		if (overwrite)
		    elements[i] = toAdd;
		return elements;
	    } else {
		es[i] = elements[i];
	    }
	}
	es[elements.length] = toAdd;
	return es;
    }

    public final static Element getElement(Element[] elements, String name) {
	for (int i = 0; i < elements.length; i++) {
	    if (elements[i].getName().equals(name))
		return elements[i];
	}
	return null;
    }


    public final static String[] getElementNames(Element[] elements) {
	String[] ss = new String[elements.length];
	for (int i = 0; i < elements.length; i++) {
	    ss[i] = elements[i].getName();
	}
	return ss;
    }

    public final static String generateInfoString(Ceblet ceblet) {
	// A null or empty description adds nothing. Display name "Sort" with description "orders rows"
	// gives "Sort (orders rows)", and a null display name falls back to getName().
	String desc = ((ceblet.getDescription() != null) && (!ceblet.getDescription().equals("")) 
			   ? " (" + ceblet.getDescription() + ")"
			   : "");
	String displayName = ceblet.getDisplayName();
	if (displayName == null)
	    displayName = ceblet.getName();
	return displayName + desc;
    }

    static Class classForName(String className) {
	try {
	    // Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	    // cached lookups can sit inside expressions without a throws clause.
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException cnfe) {
	    throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
	}
    }

}
