/*
 * Gathers the Colouriser built by each nested detail element into an array in arrival order, which
 * becomes the dataset's colouring. That order sets colour priority, because Colouriser.Utils
 * returns the first non-null colour.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.util.SimpleVector;

import whale.data.Colouriser;

public class ColouringAbsorber extends Absorber.Adapter implements Absorber
{
    public static final String ABSORBER_NAME = "colouring";
    private final SimpleVector  colourisers_;

    public ColouringAbsorber()
    {
        colourisers_ = new SimpleVector();
    }

    public Object buildResult() throws AbsorbtionException
    {
        // With no details the array is empty, so TaxaAnnotation colours no names but still runs.
        Colouriser[] colouriser = new Colouriser[colourisers_.size()];
        colourisers_.copyInto(colouriser);

        return colouriser;
    }

    public void absorb(String absorberName, Object subData)
    {
        // Unlike AnnotationAbsorber, this accepts every tag without checking it.
        colourisers_.addElement(subData);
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
            return new ColouringAbsorber();
        }

        public Factory[] getSubFactories()
        {
            return new Factory[]{ColourDetailAbsorber.getFactory()};
        }
    }
}
