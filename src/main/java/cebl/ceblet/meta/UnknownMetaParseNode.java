package cebl.ceblet.meta;

import cebl.ceblet.Annotated;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.util.ErrorTracker;

/**
 * An open input, written ?, which leaves one input of the enclosing function to be given when it
 * runs: ? / 2 takes one number. Its type is that of the parameter it is given to. Options name
 * it and describe it: ?(name "x" brief "The number to halve").
 */
public class UnknownMetaParseNode extends LinkedParseNode {

	private final SimpleOption options_;

	public UnknownMetaParseNode() {
		this(null);
	}

	public UnknownMetaParseNode(SimpleOption options) {
		options_ = options;
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		Note note = new Note();
		for (SimpleOption o = options_; o != null; o = o.getNext()) {
			if (o.getName().equals(Annotated.NAME_STRING)) {
				note.setName(o.getValue());
			} else if (o.getName().equals(Annotated.BRIEF_DESCRIPTION_STRING)) {
				note.setBriefDescription(o.getValue());
			} else if (o.getName().equals(Annotated.VERBOSE_DESCRIPTION_STRING)) {
				note.setVerboseDescription(o.getValue());
			} else {
				et.addError("Unknown option", "\"" + o.getName() + "\" is not an option of ?");
				return null;
			}
		}
		return new UnknownCeblet(note);
	}

	static class Note extends Annotated.AbstractAnnotated implements Annotated {
	}

	/**
	 * Passes its one input on. Untyped (no outputs) until setOutputs gives it the type of the
	 * parameter it is used for.
	 */
	static class UnknownCeblet extends AbstractMetaCeblet implements OutputChangable {
		private final Note note_;
		private Signature metaSignature_;

		UnknownCeblet(Note note) {
			note_ = note;
			setOutputs(null);
		}

		public void setOutputs(OutputDescriptor outputs) {
			ParameterDescriptor input = outputs == null ? null : outputs.getAsParameterDescriptor();
			if (input == null) {
				input = new ClassGrouping(Object.class);
			}
			input = ParameterDescriptor.Utils.getReannotated(input, note_);
			metaSignature_ = new Signature(new SimpleInputDescriptor(input), outputs);
		}

		public Signature getMetaSignature() {
			return metaSignature_;
		}

		public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re) {
			return new AbstractSimpleMetaCebletInstance() {
				public Object perform(Object[] inputs) {
					return inputs[0];
				}
			};
		}

		public String toString() {
			return note_.getName() == null ? "?" : "?" + note_.getName();
		}
	}
}
