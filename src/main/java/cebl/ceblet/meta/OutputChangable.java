package cebl.ceblet.meta;

import cebl.ceblet.OutputDescriptor;
import cebl.util.exceptions.ParseException;

/**
 * A meta ceblet whose output type is settled by where it is used: SimpleInputDescriptor retypes
 * it to the output that the parameter it feeds expects, instead of checking it.
 */
public interface OutputChangable {
	public void setOutputs(OutputDescriptor outputs) throws ParseException;
}
