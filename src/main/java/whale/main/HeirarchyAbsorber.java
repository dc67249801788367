/*
 * Collects refinement definitions into a HeirarchyManager. The factory names this absorber
 * "heirarchy" and offers one sub-factory, "refinement". That sub-factory's RefinementAbsorber
 * reads a dataset attribute and free-text group names into a HeirarchyManager.Refinement. The
 * outer absorber keeps each value handed to absorb(name, value) in order, and buildResult passes
 * them all to a new manager as one Refinement array.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.util.SimpleVector;
import cebl.util.StringUtil;

public class HeirarchyAbsorber
    extends Absorber.Adapter
    implements Absorber {
    
    /**the name of this absorber*/
    public static final String ABSORBER_NAME = "heirarchy";
    
    public static final String REFINEMENT_ABSORBER_NAME = "refinement";
    
    public static final String DATASET_NAME_ATTRIBUTE_NAME = "dataset";
    
    
    /**
     * Refinements in arrival order. The manager searches them in this order, so an earlier
     * refinement wins when two list the same group.
     */
    private final SimpleVector refinements_ = new SimpleVector();
    
    
    /**
     * just build this object's data
     */
    public Object buildResult()
        throws AbsorbtionException {
        return new HeirarchyManager((HeirarchyManager.Refinement[])
            refinements_.getAsArray(HeirarchyManager.Refinement.class));
        }
    

    public void absorb(String name,
                       Object value) {
        // The name is ignored and every value is cast, so a value that is not a Refinement fails
        // here with a ClassCastException.
        refinements_.addElement((HeirarchyManager.Refinement)value);
        }
    
    
    //absorber factory stuff.......
    
    public static final Absorber.Factory getFactory() {
        return FactoryImpl.INSTANCE;
        }
    
    
    private static final class FactoryImpl
        implements Absorber.Factory {
        
        /**
         * Shared stateless factory returned by every getFactory call.
         */
        public static final Absorber.Factory INSTANCE = new FactoryImpl();
        
        
        public FactoryImpl() {}
        
        
        public String getAbsorberName() {
            return ABSORBER_NAME;
            }
        
        
        public Absorber buildAbsorber() {
            return new HeirarchyAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[] {
                new RefinementFactory()
                };
            }
        }
    
    
    private static final class RefinementFactory
        implements Absorber.Factory {
        
        public String getAbsorberName() {
            return REFINEMENT_ABSORBER_NAME;
            }
        
        public Absorber buildAbsorber() {
            return new RefinementAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[0];
            }
        
        }
    
    
    private static final class RefinementAbsorber
        extends Absorber.Adapter
        implements Absorber {
        
        /**
         * Group names gathered from free text; each text call appends to the list rather than
         * replacing it.
         */
        private final SimpleVector groups_ = new SimpleVector();
        private String datasetName_;
        
        
        public Object buildResult()
            throws AbsorbtionException {
            return new HeirarchyManager.Refinement(datasetName_,
                groups_.toStringArray());
            }
        
        public void absorb(String freeText) {
            //just subsume attached groups in case.....
            groups_.addElements(StringUtil.toWords(freeText));
            }
        
        public void absorb(AttributeStore attributes)
            throws AbsorbtionException {
            // Each attribute call overwrites the dataset name; if none arrives, the built
            // Refinement carries a null name.
            datasetName_ = attributes.getValue(DATASET_NAME_ATTRIBUTE_NAME,
                true);
            }
        
        }
    }
