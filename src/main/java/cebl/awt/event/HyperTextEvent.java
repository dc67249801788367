package cebl.awt.event;

import cebl.util.IOBase;

import java.util.EventObject;

/**
 * A selected link: the file name it names and the IOBase it is to be read from.
 */
public class HyperTextEvent extends EventObject
{
	private IOBase ioBase_;
	private String fileName_;

	private HyperTextEvent(Object source, IOBase ioBase, String fileName)
	{
		super(source);
		ioBase_ = ioBase;
		fileName_ = fileName;
	}

	public static HyperTextEvent generate(Object source, IOBase ioBase, String fileName)
	{
		return new HyperTextEvent(source, ioBase, fileName);
	}

	public IOBase getIOBase()
	{
		return ioBase_;
	}

	public String getFileName()
	{
		return fileName_;
	}
}
