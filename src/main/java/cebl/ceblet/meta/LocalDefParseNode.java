package cebl.ceblet.meta;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.MetaCeblet;
import cebl.util.ErrorTracker;

import java.util.Vector;

/**
 * A node that may have locals, written [a; b] before it, which run before it does (to assign
 * results it uses), and options, written (name "value"), which describe the ceblet built.
 */
public abstract class LocalDefParseNode extends LinkedParseNode {

	private LinkedParseNode localDef_;
	private SimpleOption options_;

	public void setLocalDef(LinkedParseNode localDef) {
		localDef_ = localDef;
	}

	public void setOptions(SimpleOption options) {
		options_ = options;
	}

	/**
	 * Where the parts of a node that runs them itself are built: a next level environment if it
	 * has locals (the results they assign are its own), else the given one.
	 */
	protected ParseEnvironment getPartEnvironment(ParseEnvironment environment) {
		return localDef_ == null ? environment : environment.getNextLevelParseEnvironment();
	}

	/**
	 * The meta ceblets of the locals, built in the given environment (normally a next level
	 * one, so that the names they define stay inside this node). A local in error is left out,
	 * its error being in the tracker.
	 */
	protected MetaCeblet[] createLocals(ErrorTracker et, ParseEnvironment environment) {
		Vector locals = new Vector();
		for (LinkedParseNode n = localDef_; n != null; n = n.getNext()) {
			MetaCeblet mc = n.createMetaCeblet(et, environment);
			if (mc != null) {
				locals.addElement(mc);
			}
		}
		MetaCeblet[] result = new MetaCeblet[locals.size()];
		locals.copyInto(result);
		return result;
	}

	/**
	 * Applies the options: name, description, display (the name shown), icon and backdrop
	 * (file names). Any other option is an error.
	 */
	protected void applyOptions(MetaCeblet mc, ErrorTracker et) {
		applyOptions(options_, mc, et);
	}

	static void applyOptions(SimpleOption options, MetaCeblet mc, ErrorTracker et) {
		for (SimpleOption o = options; o != null; o = o.getNext()) {
			String name = o.getName();
			if (name.equals("name")) {
				mc.setName(o.getValue());
			} else if (name.equals("backdrop")) {
				mc.setBackdropFileName(o.getValue());
			} else if (name.equals("description") && mc instanceof AbstractCeblet) {
				((AbstractCeblet) mc).setDescription(o.getValue());
			} else if (name.equals("icon") && mc instanceof AbstractCeblet) {
				((AbstractCeblet) mc).setIconFileName(o.getValue());
			} else if (name.equals("display") && mc instanceof FunctionCeblet) {
				((FunctionCeblet) mc).setDisplayName(o.getValue());
			} else {
				et.addError("Unknown option", "\"" + name + "\" is not an option here");
			}
		}
	}
}
