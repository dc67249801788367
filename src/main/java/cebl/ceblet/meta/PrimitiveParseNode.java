/*
 * Turns a literal into a ConstantCeblet that takes no inputs. Its output is typed as the value's
 * runtime class, and every instance's perform gives that same value object.
 */
package cebl.ceblet.meta;

import cebl.ceblet.ClassGrouping;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.util.ErrorTracker;

/**
 * A literal: a number, true or false, a string, or an empty array. It stands for a ceblet
 * that takes nothing and gives the value.
 */
public class PrimitiveParseNode extends LinkedParseNode {

	private final Object value_;

	public PrimitiveParseNode(Object value) {
		value_ = value;
	}

	public Object getValue() {
		return value_;
	}

	public Class getOutputClass() {
		// The value must not be null, or getClass throws a NullPointerException, both here and
		// when the ceblet is built.
		return value_.getClass();
	}

	public MetaCeblet createMetaCeblet(ErrorTracker et, ParseEnvironment environment) {
		// This never returns null, so a literal is never reported as an error.
		return new ConstantCeblet(value_);
	}

	static class ConstantCeblet extends AbstractMetaCeblet {
		private final Object value_;
		private final Signature metaSignature_;

		ConstantCeblet(Object value) {
			value_ = value;
			metaSignature_ = new Signature(new SimpleInputDescriptor(), new ClassGrouping(value.getClass()));
		}

		public Signature getMetaSignature() {
			return metaSignature_;
		}

		public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re) {
			return new AbstractSimpleMetaCebletInstance() {
				public Object perform(Object[] inputs) {
					return value_;
				}
			};
		}

		public String toString() {
			// Strings are quoted, so hi shows as "hi" in the toString of enclosing ceblets; other
			// values use String.valueOf, so 3 shows as 3.
			return value_ instanceof String ? "\"" + value_ + "\"" : String.valueOf(value_);
		}
	}
}
