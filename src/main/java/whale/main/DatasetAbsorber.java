/*
 * Gathers what one dataset element contains into fields keyed by the tag each value arrives under,
 * then builds a Dataset from them in buildResult. The parts are colourisers, name mappings,
 * outgroups, alignment, backbone Newick tree, warnings, sequence groupings and hierarchy. Each
 * part is optional: a part that never arrives stays null and reaches the Dataset constructor as
 * null. A repeated tag replaces the earlier value. Only the name attribute is read from the
 * element itself.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.data.LinkAbsorber;

import pal.alignment.Alignment;
import pal.tree.Tree;

import pebble.data.AlignmentAbsorber;
import pebble.data.NewickTreeAbsorber;

import whale.data.Colouriser;
import whale.data.SequenceGrouping;
import whale.data.TaxaInfo;

public class DatasetAbsorber extends Absorber.Adapter implements Absorber
{
    public static final String ABSORBER_NAME       = "dataset";
    public static final String NAME_ATTRIBUTE_NAME = "name";

    /**
     * Both outgroup fields are filled from one outgroup value: index 0 gives the primary names and
     * index 1 the alternative names.
     */
    private String[]              primaryOutputGroupNames_;
    private String[]              alternativeOutputGroupNames_;

    private SequenceGrouping[]    sequenceGroupings_;
    private Colouriser[]          colouring_;
    private Alignment             baseAlignment_;
    private TaxaInfo[]            nameMappings_;
    private String                name_;
    private Warning[]             warnings_; 
    private HeirarchyManager      heirarchy_;

    private Tree                  backboneTree_;
    
    /**
     * Private, so instances come only from the factory; every field starts null.
     */
    private DatasetAbsorber()
    {
    }

    public Object buildResult()
    {
        System.out.println("Build data set:" + name_);

        // The argument order must match the Dataset constructor; the tenth argument is passed as a
        // literal null.
        return new Dataset(name_, primaryOutputGroupNames_, alternativeOutputGroupNames_,
                           colouring_, sequenceGroupings_,
                           heirarchy_, 
                           baseAlignment_, nameMappings_, warnings_,
                           null, backboneTree_);
    }

    public void absorb(AttributeStore attributes) throws AbsorbtionException
    {
        // This name is what DataBase.getDataset matches and what doSelfVerification uses as the
        // directory name.
        name_ = attributes.getValue(NAME_ATTRIBUTE_NAME, true);
    }

    public void absorb(String absorberName, Object data) throws AbsorbtionException
    {
        // Several tags are compared with string literals rather than constants; each must equal
        // the tag its value actually arrives under, or the value falls through to the exception.
        if (absorberName.equals(ColouringAbsorber.ABSORBER_NAME))
            colouring_ = (Colouriser[])data;
        else if (absorberName.equals("heirarchy"))
            heirarchy_ = (HeirarchyManager)data;
        else if (absorberName.equals("sequence-groupings"))
            sequenceGroupings_ = (SequenceGrouping[])data;
        else if (absorberName.equals("alignment"))
            baseAlignment_ = (Alignment)data;
        else if (absorberName.equals(AnnotationAbsorber.ABSORBER_NAME))
            nameMappings_ = (TaxaInfo[])data;
        else if (absorberName.equals("outgroup"))
        {
            // The outgroup value must be a String array of arrays with at least two rows,
            // otherwise the cast or the indexing throws.
            String[][] result = (String[][])data;
            	
            primaryOutputGroupNames_   = result[0];
            alternativeOutputGroupNames_ = result[1];
        }
        else if (absorberName.equals("warnings"))
        {        	
        	warnings_ = (Warning[])data;
        }	
        else if (absorberName.equals("nwtree"))
        	backboneTree_ = (Tree)data;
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
            return new DatasetAbsorber();
        }

        public Factory[] getSubFactories()
        {
            // Lists the child element types a dataset may contain; LinkAbsorber is listed
            // alongside the data parts.
            return new Factory[]{ColouringAbsorber.getFactory(),
                                 AnnotationAbsorber.getFactory(), OutgroupAbsorber.getFactory(),
                                 AlignmentAbsorber.getFactory(), NewickTreeAbsorber.getFactory(),
                                 WarningsAbsorber.getFactory(), SequenceGroupingsAbsorber.getFactory(),
                                 HeirarchyAbsorber.getFactory(),
                                 LinkAbsorber.getFactory()};
        }
    }
}
