package cebl.ceblet.set;

import java.lang.reflect.Array;

/**
 * A Set over the elements of an array; an array of primitives gives their wrappers.
 */
public class ArraySet implements Set {
	private static final long serialVersionUID = 4402951630724317214L;

	Object array_;

	/**
	 * @param array any array, of objects or of primitives.
	 */
	public ArraySet(Object array) {
		array_ = array;
	}

	public int size() {
		return Array.getLength(array_);
	}

	public Object getElement(int index) {
		return Array.get(array_, index);
	}
}
