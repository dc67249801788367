package cebl.ceblet;

import cebl.propertystore.PropertyStore;
import cebl.util.HandyFunctions;

/**
 * Makes the results of runs, named after the kind of object they hold. Names are kept unique in
 * the store the result is meant for: "Tree", then "Tree2", "Tree3" and so on. The last name given
 * to each kind is kept in the properties, and the next name is looked for from it.
 */
public class ResultManager {

	PropertyStore properties_;
	ClassDescriptionManager cdm_;

	public ResultManager(PropertyStore properties, ClassDescriptionManager cdm) {
		properties_ = properties;
		cdm_ = cdm;
	}

	/**
	 * A new result holding the output, with a name not yet used in the store. The result is not
	 * added to the store.
	 */
	public Result createResult(Object output, ResultStore store) {
		String kind = output == null ? "Nothing" : cdm_.getNiceName(output.getClass());
		String name = properties_.getString(kind, kind);
		while (store.containsElement(name))
			name = HandyFunctions.incrementName(name);
		properties_.set(kind, name);
		return new SimpleResult(output, name);
	}
}
