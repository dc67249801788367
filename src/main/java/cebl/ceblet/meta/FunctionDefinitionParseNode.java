package cebl.ceblet.meta;

import cebl.ceblet.Ceblet;
import cebl.ceblet.InputDescriptor;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.Signature;
import cebl.util.ErrorTracker;
import cebl.util.exceptions.ParseException;

/**
 * A call: Name(a, b), Name() or Name, and the operator forms a OP b and OP a. The name is
 * looked up in the parse environment (a function or result defined so far, or a ceblet of the
 * store); the first signature of the first ceblet that can take the parameters is used, and the
 * open inputs among them are typed by it.
 */
public class FunctionDefinitionParseNode extends LocalDefParseNode {

	private final String peerName_;
	private final LinkedParseNode parameters_;

	public FunctionDefinitionParseNode(String peerName, LinkedParseNode parameters) {
		peerName_ = peerName;
		parameters_ = parameters;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		environment = environment.getNextLevelParseEnvironment();
		MetaCeblet[] locals = createLocals(et, environment);
		MetaCeblet[] parameters = createMetaCeblets(parameters_, et, environment);
		if (parameters == null) {
			return null;
		}
		Ceblet[] candidates = environment.getCeblets(peerName_);
		if (candidates.length == 0) {
			et.addError("Unknown name", "There is no ceblet or result called \"" + peerName_ + "\"");
			return null;
		}
		for (int i = 0; i < candidates.length; i++) {
			Signature[] signatures = candidates[i].getPossibleSignatures();
			for (int j = 0; j < signatures.length; j++) {
				InputDescriptor inputs = signatures[j].getInputs();
				if (inputs.matchesVia(parameters, true)) {
					try {
						inputs.manageTyping(parameters);
					} catch (ParseException e) {
						continue;
					}
					FunctionCeblet fc = new FunctionCeblet(candidates[i], signatures[j], locals, parameters);
					applyOptions(fc, et);
					if (locals.length == 0) {
						return fc;
					}
					// Run as the part of a sequence, which gives it a copy of the local results
					// (see AbstractSimpleMetaCebletInstance), so that what its locals assign stays
					// inside it even where it would be given the local results themselves: at
					// the outermost level or as a peer.
					return new MultiParseNode.SequenceCeblet(new MetaCeblet[0], new MetaCeblet[] { fc }, fc.getMetaSignature().getOutputs());
				}
			}
		}
		et.addError("Invalid inputs", peerName_ + " cannot take " + describe(parameters));
		return null;
	}

	/** For example "(java.lang.Integer, java.lang.String)". */
	static String describe(MetaCeblet[] parameters) {
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < parameters.length; i++) {
			if (i != 0) {
				sb.append(", ");
			}
			Object outputs = parameters[i].getMetaSignature().getOutputs();
			sb.append(outputs == null ? "?" : outputs.toString());
		}
		return sb.append(")").toString();
	}
}
