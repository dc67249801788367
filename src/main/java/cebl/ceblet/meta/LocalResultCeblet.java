package cebl.ceblet.meta;

import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Result;
import cebl.ceblet.ResultStore;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.PerformanceException;

/**
 * Stands, in a parse environment, for a named result: running it reads the result of that name
 * from the local results it is given. The parse nodes that assign results define one, so that
 * the code after them can use the name.
 */
public class LocalResultCeblet extends AbstractMetaCeblet {

	private final Signature metaSignature_;

	public LocalResultCeblet(String name, OutputDescriptor outputs) {
		setName(name);
		metaSignature_ = new Signature(new SimpleInputDescriptor(), outputs);
	}

	public Signature getMetaSignature() {
		return metaSignature_;
	}

	public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re) {
		return new AbstractSimpleMetaCebletInstance() {
			public Object perform(Object[] inputs) throws PerformanceException {
				ResultStore rs = getLocalResults();
				Result r = rs == null ? null : rs.getResult(getName());
				if (r == null) {
					throw new PerformanceException("Missing result", "There is no result called \"" + getName() + "\"");
				}
				return r.getNumberOfResultsObjects() == 1 ? r.getResultObject(0) : r.getAllResultObjects();
			}
		};
	}

	public String toString() {
		return getName();
	}
}
