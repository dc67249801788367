/*
 * Turns an iteration expression into a FunctionCeblet. It first builds the list maker ceblets,
 * then registers a local result ceblet under each maker's result name. Only after that does it
 * build the list user, so the user can refer to those names. The maker outputs are matched against
 * Set and Object[] to get their types, and an IteratorMetaCeblet combines these with the user's
 * output.
 */
package cebl.ceblet.looping;

import cebl.ceblet.ClassGrouping;
import cebl.ceblet.InputDescriptor;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.Signature;
import cebl.ceblet.meta.FunctionCeblet;
import cebl.ceblet.meta.LinkedParseNode;
import cebl.ceblet.meta.LocalDefParseNode;
import cebl.ceblet.meta.LocalResultCeblet;
import cebl.ceblet.meta.ParseEnvironment;
import cebl.ceblet.meta.ParserUtil;
import cebl.util.ErrorTracker;

/**
 * Parse node that iterates a list user ceblet over the sets produced by one or
 * more set maker ceblets.
 */
public class IterationParseNode extends LocalDefParseNode {

    LinkedParseNode listUser;
    IteratorMakerGroupingParseNode iteratorMakerGrouping_;
    boolean localise_ = false;
    boolean showStatus_ = false;

    public IterationParseNode(IteratorMakerGroupingParseNode i,
	    LinkedParseNode listUser, IterateOption options) {
	this.iteratorMakerGrouping_ = i;
	this.listUser = listUser;
	decodeOptions(options);
    }

    /**
     * Walks the option list: LOCALISE and STATS set their flags, RECYCLE is accepted with no
     * effect, and other types are passed over.
     */
    public void decodeOptions(IterateOption options) {
	while (options != null) {
	    switch (options.type) {
	    case IterateOption.LOCALISE:
		localise_ = true;
		break;
	    case IterateOption.RECYCLE:
		break;
	    case IterateOption.STATS:
		showStatus_ = true;
		break;
	    }
	    options = options.nextOption;
	}
    }

    /**
     * Array classes give their element type, and IntegerSet or its subclasses give Integer; any
     * other class throws.
     */
    private Class getComponentClass(Class clazz) {
	if (clazz.isArray()) {
	    return clazz.getComponentType();
	} else {
	    if (integerSetClass == null) {
		integerSetClass = loadClass("cebl.ceblet.set.IntegerSet");
	    }
	    if (integerSetClass.isAssignableFrom(clazz)) {
		if (integerClass == null) {
		    integerClass = loadClass("java.lang.Integer");
		}
		return integerClass;
	    }
	}
	throw new RuntimeException(
		"Cannot determine componentType of class:" + clazz);
    }

    public MetaCeblet createMetaCeblet(ErrorTracker et,
	    ParseEnvironment environment) {
	// Makers and the user are built one level down, so the local result ceblets added below stay
	// within this level.
	environment = environment.getNextLevelParseEnvironment();
	MetaCeblet[] locals = createLocals(et, environment);

	if (iteratorMakerGrouping_ == null) {
	    throw new RuntimeException(
		    "Assertion error : currentMakerNode initially null");
	}

	LinkedParseNode[] makerNodes = iteratorMakerGrouping_.getAsArray();
	MetaCeblet[] listMakerCeblets = new MetaCeblet[makerNodes.length];

	boolean error = false;
	for (int i = 0; i < makerNodes.length; i++) {
	    listMakerCeblets[i] = makerNodes[i].createMetaCeblet(et,
		    environment);
	    if (listMakerCeblets[i] == null) {
		error = true;
	    }
	}

	// Every maker is still built before returning, so errors from all of them can reach the
	// tracker.
	if (error) {
	    return null;
	}

	// fake some local results for the listMakers
	String[] resultNames = new String[listMakerCeblets.length];
	for (int i = 0; i < listMakerCeblets.length; i++) {
	    // Each maker node is cast to IteratorMakerGroupingParseNode, so a node of another type
	    // would throw ClassCastException.
	    String name = ((IteratorMakerGroupingParseNode) makerNodes[i])
		    .getLocalResultName();
	    resultNames[i] = name;

	    // The local result mirrors the outputs of the primary ceblet with the same name, which
	    // must exist in the environment.
	    LocalResultCeblet lrc = new LocalResultCeblet(name,
		    environment.getPrimaryCeblet(name).getDefaultSignature()
			    .getOutputs());
	    environment.addMetaCeblet(lrc);
	}

	// The output type of the iteration is taken from the list user.
	MetaCeblet listUserMetaCeblet = listUser
		.createMetaCeblet(et, environment);
	if (listUserMetaCeblet == null) {
	    et.addError("List user error", "No details");
	    return null;
	}

	OutputDescriptor userOutputs = listUserMetaCeblet.getMetaSignature()
		.getOutputs();
	if (userOutputs == null) {
	    et.addError("Illegal iterator operator", "User is untyped");
	    return null;
	}
	OutputDescriptor outputType = listUserMetaCeblet.getMetaSignature()
		.getOutputs();

	// The two classes are loaded once and cached in the static fields.
	ClassGrouping match = new ClassGrouping(new Class[] {
		setClass == null ? (setClass = loadClass("cebl.ceblet.set.Set"))
			: setClass,
		objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;"))
			: objectArrayClass });

	ParameterDescriptor[] makerParameters = new ParameterDescriptor[listMakerCeblets.length];
	OutputDescriptor[] makerOutputTypes = new OutputDescriptor[makerParameters.length];

	for (int i = 0; i < makerParameters.length; i++) {
	    // Each maker's outputs are narrowed against the Set and Object[] grouping. The result
	    // becomes that maker's output type, and the grouping itself serves as the parameter when
	    // no descriptor can be derived.
	    OutputDescriptor common = match
		    .getMostSpecialized(listMakerCeblets[i].getMetaSignature()
			    .getOutputs());
	    makerOutputTypes[i] = common;
	    ParameterDescriptor pd = common.getAsParameterDescriptor();
	    if (pd != null) {
		makerParameters[i] = pd;
	    } else {
		makerParameters[i] = match;
	    }
	}

	// The localise option is passed in inverted form.
	IteratorMetaCeblet imc = new IteratorMetaCeblet(makerOutputTypes,
		listUserMetaCeblet, outputType, resultNames, !localise_);

	imc.setShowStatus(showStatus_);

	MetaCeblet[] parameters = listMakerCeblets;
	InputDescriptor functionInputs = ParserUtil.createFunctionInputs(
		locals, parameters);
	new Signature(functionInputs, imc.getMetaSignature().getOutputs());
	// The function takes the locals and the maker ceblets as its parameters and carries this
	// node's name.
	FunctionCeblet fc = new FunctionCeblet(imc, imc.getMetaSignature(),
		locals, parameters);
	fc.setName(getName());
	return fc;
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need no
     * catch.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    static Class integerSetClass;
    static Class setClass;
    static Class integerClass;
    static Class objectArrayClass;
}
