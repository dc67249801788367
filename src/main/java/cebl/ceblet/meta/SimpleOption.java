package cebl.ceblet.meta;

/**
 * One option written as name "value", as in (description "Halves a number") before a function
 * or ?(name "x") on an open input. Options are chained in the order written.
 */
public class SimpleOption {

	private final String name_;
	private final String value_;
	private SimpleOption next_;

	public SimpleOption(String name, String value) {
		name_ = name;
		value_ = value;
	}

	public void setNext(SimpleOption next) {
		next_ = next;
	}

	public SimpleOption getNext() {
		return next_;
	}

	public String getName() {
		return name_;
	}

	public String getValue() {
		return value_;
	}
}
