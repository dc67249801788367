package cebl.ceblet;

/**
 * A type description over a set of classes: as an input it accepts an object of any of the
 * classes (or their subclasses); as an output it gives an object of one of them. A single class is
 * the common case.
 */
public class ClassGrouping extends SimpleOrGrouping implements IODescriptor {
	private static final long serialVersionUID = -5830915463276151243L;

	public ClassGrouping(Class clazz) {
		this(new Class[] { clazz });
	}

	public ClassGrouping(Class[] clazzes) {
		super(clazzes);
	}

	/** The note becomes the brief description. */
	public ClassGrouping(Class clazz, String note) {
		super(new Class[] { clazz }, note);
	}

	/**
	 * The object itself if it is accepted; otherwise, for an Object[] (such as the outputs of a
	 * ceblet with several), the first element that is accepted; otherwise null.
	 */
	public Object getCompatibleObject(Object o) {
		if (canAccept(o))
			return o;
		if (o instanceof Object[]) {
			Object[] os = (Object[]) o;
			for (int i = 0; i < os.length; i++)
				if (canAccept(os[i]))
					return os[i];
		}
		return null;
	}

	public boolean canAccept(Object o) {
		return o != null && canAccept(o.getClass());
	}

	public boolean canAccept(Class c) {
		if (c == null)
			return false;
		for (int i = 0; i < classes_.length; i++)
			if (classes_[i].isAssignableFrom(c))
				return true;
		return false;
	}

	/** True if one of the classes is c or a subclass of it. */
	public boolean matches(Class c) {
		for (int i = 0; i < classes_.length; i++)
			if (c.isAssignableFrom(classes_[i]))
				return true;
		return false;
	}

	/** True if od gives something, and everything it can give is accepted here. */
	public boolean canAccept(OutputDescriptor od) {
		return od != null && od.isReturnSomething() && od.canProvideFor(this);
	}

	/** True if every class here is accepted by pd. */
	public boolean isSpecializedVersionOf(ParameterDescriptor pd) {
		for (int i = 0; i < classes_.length; i++)
			if (!pd.canAccept(classes_[i]))
				return false;
		return true;
	}

	public boolean canAcceptVia(MetaCeblet node) {
		return canAccept(node.getMetaSignature().getOutputs());
	}

	/** The first class, or null if there are none. */
	public Class getPrimaryClass() {
		return classes_.length == 0 ? null : classes_[0];
	}

	/** True if pd accepts one of the classes here, or this accepts pd's primary class. */
	public boolean hasCommonInputs(ParameterDescriptor pd) {
		for (int i = 0; i < classes_.length; i++)
			if (pd.canAccept(classes_[i]))
				return true;
		return canAccept(pd.getPrimaryClass());
	}

	/** One object at a time. */
	public boolean isMultiInput() {
		return false;
	}

	public OutputDescriptor getAsOutputDescriptor() {
		return this;
	}

	public ParameterDescriptor getAsParameterDescriptor() {
		return this;
	}
}
