/*
 * Collects the TaxaInfo values from nested info elements into an array, which DatasetAbsorber
 * stores as the dataset's name mappings.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.LinkAbsorber;
import cebl.util.SimpleVector;

import whale.data.TaxaInfo;

public class AnnotationAbsorber extends Absorber.Adapter implements Absorber
{
    public static final String ABSORBER_NAME = "annotation";
   
    private final SimpleVector infos_;

    public AnnotationAbsorber()
    {
        infos_ = new SimpleVector();
    }

    public Object buildResult() throws AbsorbtionException
    {
        TaxaInfo[] mappings = new TaxaInfo[infos_.size()];
        // The array keeps arrival order; with no info values it is empty rather than null.
        infos_.copyInto(mappings);
       
        return mappings;
    }

    public final void absorb(String absorberName, Object data) throws AbsorbtionException
    {
        // Only values tagged "info" are accepted; any other tag raises AbsorbtionException.
        if (absorberName.equals("info"))
            infos_.addElement(data);
        else
            throw new AbsorbtionException("Unexpected data:" + absorberName);
    }

    public static final Absorber.Factory getFactory()
    {
        return FactoryImpl.INSTANCE;
    }

    private final static class FactoryImpl implements Absorber.Factory
    {
        public static final Factory INSTANCE = new FactoryImpl();
    
        public String getAbsorberName()
        {
            return ABSORBER_NAME;
        }
   
        public Absorber buildAbsorber()
        {
            return new AnnotationAbsorber();
        }

        public Factory[] getSubFactories()
        {
            // The child element types allowed here are info elements and links.
            return new Factory[]{InfoAbsorber.getFactory(), LinkAbsorber.getFactory()};
        }
    }
}
