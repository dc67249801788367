package cebl.ceblet.meta;

import cebl.ceblet.Ceblet;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.SimpleRunner;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.ceblet.set.Set;

import java.lang.reflect.Array;

/**
 * Runs a ceblet, with one of its signatures, on several inputs at once: its inputs are sets,
 * one for each input of the signature, and it runs the ceblet on every combination of one
 * element from each (the first set varying slowest), giving the outputs as an array.
 */
public class MultiInputCeblet extends AbstractMetaCeblet {

	private final Ceblet toRun_;
	private final Signature signature_;
	private final Signature metaSignature_;

	/** The sets give the number of inputs; the sets to run on are given as the inputs. */
	public MultiInputCeblet(Set[] sets, Ceblet toRun, Signature signature) {
		toRun_ = toRun;
		signature_ = signature;
		ParameterDescriptor[] inputs = new ParameterDescriptor[sets.length];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = new ClassGrouping(Set.class);
		}
		metaSignature_ = new Signature(new SimpleInputDescriptor(inputs), signature.getOutputs().getArrayedVersion());
		setName(toRun.getName());
	}

	public Signature getMetaSignature() {
		return metaSignature_;
	}

	public MetaCebletInstance createMetaCebletInstance(final RuntimeEnvironment re) {
		return new AbstractSimpleMetaCebletInstance() {
			public Object perform(Object[] inputs) throws PerformanceException, InputException {
				int total = 1;
				for (int i = 0; i < inputs.length; i++) {
					total *= ((Set) inputs[i]).size();
				}
				OutputDescriptor outputs = signature_.getOutputs();
				Class[] classes = outputs.getClasses();
				Object results = Array.newInstance(classes != null && classes.length == 1 ? classes[0] : Object.class, total);
				for (int n = 0; n < total; n++) {
					Object[] runInputs = new Object[inputs.length];
					int rest = n;
					for (int i = inputs.length - 1; i >= 0; i--) {
						Set set = (Set) inputs[i];
						runInputs[i] = set.getElement(rest % set.size());
						rest /= set.size();
					}
					SimpleCebletInstance sci = SimpleRunner.createSimpleCebletInstance(toRun_.createCebletInstance(signature_, re), re);
					try {
						Array.set(results, n, sci.perform(signature_.getInputs().createUsableInputs(runInputs)));
					} finally {
						sci.kill();
					}
				}
				return results;
			}
		};
	}
}
