package cebl.ceblet.meta;

import cebl.ceblet.MetaCeblet;
import cebl.ceblet.Nop;
import cebl.util.ErrorTracker;

/**
 * name := value (also public name value and private name value): defines a function, which the
 * code after it (and, at the outermost level, the lines after it) can call by name. Its open
 * inputs are the function's inputs. The definition itself runs as Nop: it gives nothing.
 */
public class FunctionAssignerParseNode extends LinkedParseNode {

	private final LinkedParseNode value_;

	public FunctionAssignerParseNode(String functionName, LinkedParseNode value) {
		setName(functionName);
		value_ = value;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		MetaCeblet function = value_.createMetaCeblet(et, environment);
		if (function == null) {
			return null;
		}
		function.setName(getName());
		environment.addMetaCeblet(function);
		return createNop();
	}

	/** A meta ceblet that takes nothing, does nothing and gives nothing. */
	static MetaCeblet createNop() {
		Nop nop = new Nop();
		return new FunctionCeblet(nop, nop.getDefaultSignature(), new MetaCeblet[0], new MetaCeblet[0]);
	}
}
