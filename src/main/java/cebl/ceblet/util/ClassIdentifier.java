package cebl.ceblet.util;

import java.io.Serializable;

/**
 * This interface is provided for easy comparison between two classes. It is complicated by the
 * fact that with multiple classloaders the same class can be injected into a program twice
 * as seperate classes. It is important for the program to know that these two classes are basically the same.
 *
 * Specifically, the isEquivalentClass () should definitively differentiate between classes - this
 * is just a binary check - the other methods are only checks about the basic structures of two
 * classes.
 *
 */
public interface ClassIdentifier extends Serializable {
    /**
     * This checks to see whether the current ClassIdentifier defines a class that is the same
     * in terms of its method signature and name as the given class.
     * @param c  the class that is to be compared with the ClassIdentifier instance.
     * @return true if the classes are considered similar, false otherwise.
     */
    public boolean isEquivalentClass(Class c);

    /**
     * This method returns true if this ClassIdentifier is considered to be a superclass of and/or an interface
     * (assuming that if it is an interface an implementation is to follow) of the given class.
     *
     * @return true if the class is assignable to this one.
     */
    public boolean isAssignableFrom(Class c);

    /**
     * This method should try hard to figure out whether this class can be assigned to the class
     * represented by the given Class.
     * @return true if this is an assignable to the given class.
     */
    public boolean isAssignableTo(Class c);

    /**
     * This method returns a Class object that matches the information contained <i>locally</i> within
     * this object. As the Class objects are resolved <i>locally</i> this object should not be used to
     * transmit a Class as it cannot store data that represents a Class internally.
     * @return a Class object that is relevant for the class identification constructed by this class.
     */
    public Class generateClassObject();

    /**
     * This method looks at the object to see if there is a class available to recognise the interfaces present.
     * @param o the object's class that is to be examined.
     * @return true if o is considered an instance of the class this identifies.
     */
    public boolean isInstanceOf(Object o);

    /**
     * If this ClassIdentifier represents an array, this method returns a ClassIdentifier for the component
     * classes. If this ClassIdentifier does not represent an array (the class this contains is not an
     * array class), then this method should return null.
     *
     * @return a ClassIdentifier representing the class that components in this ClassIdentifier (assumming
     * this is an array class) have.
     */
    public ClassIdentifier getComponentVersion();

    /**
     * Creates a ClassIdentifier that represents what this ClassIdentifier would be the component version
     * of.
     *
     * @return a ClassIdentifier representing the class which the current instance of ClassIdentifier
     * would be a component version of.
     */
    public ClassIdentifier getArrayedVersion();
}
