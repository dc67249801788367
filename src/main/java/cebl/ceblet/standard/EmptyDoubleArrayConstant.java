/*
 * Constant that ignores its inputs and returns a new zero-length Double array on every perform
 * call.
 */
package cebl.ceblet.standard;

/**
 * Returns an empty array of Doubles
 */
class EmptyDoubleArrayConstant extends Constant
{

    public String getName()
    {
        return "EMPTY_DOUBLE_ARRAY";
    }


    public Class[] getOutputClasses()
    {
        return new Class[]
        {
            doubleArrayClass == null? (doubleArrayClass = classForName("[Ljava.lang.Double;")): doubleArrayClass
        };
    }


    public Object perform(Object[] inputs)
    {
        return new Double[0];
    }

    static Class doubleArrayClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
