/*
 * The root of the absorber tree. Its factory creates a fresh DataBase for each absorber, and every
 * dataset produced by a nested dataset element is added to it, which also sets that dataset's
 * parent link. buildResult returns that same DataBase.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.LinkAbsorber;

public class DataBaseAbsorber extends Absorber.Adapter implements Absorber
{
    public static final String ABSORBER_NAME = "database";

    private final DataBase dataBase_;

    /**
     * Private, so instances come only from the factory.
     */
    private DataBaseAbsorber(DataBase dataBase)
    {
        dataBase_ = dataBase;
    }

    public final Object buildResult()
    {
        return dataBase_;
    }

    public final void absorb(String absorberName, Object data) throws AbsorbtionException
    {
        // Any other tag raises AbsorbtionException instead of being dropped.
        if (absorberName.equals(DatasetAbsorber.ABSORBER_NAME))
            dataBase_.addDataset((Dataset)data);
        else
            throw new AbsorbtionException("Unexpected data:" + absorberName);
    }

    public static final Absorber.Factory getFactory()
    {
        return FactoryImpl.INSTANCE;
    }

    private final static class FactoryImpl implements Absorber.Factory
    {
        public static final FactoryImpl INSTANCE = new FactoryImpl();

        public String getAbsorberName()
        {
            return ABSORBER_NAME;
        }

        public Absorber buildAbsorber()
        {
            return new DataBaseAbsorber(new DataBase());
        }

        public Absorber.Factory[] getSubFactories()
        {
            return new Absorber.Factory[]{DatasetAbsorber.getFactory(), LinkAbsorber.getFactory()};
        }
    }
}
