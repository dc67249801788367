/*
 * Builds a TaxaInfo from the base and full attributes of its element. The constructor is private,
 * so instances come only from the shared factory, which names the absorber "info" and has no
 * sub-factories.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;

import whale.data.TaxaInfo;

public class InfoAbsorber
    extends Absorber.Adapter
    implements Absorber {
    
    /**the name of this absorber*/
    public static final String ABSORBER_NAME = "info";
    
    
    public static final String BASE_ATTRIBUTE_NAME = "base";
    public static final String FULL_ATTRIBUTE_NAME = "full";
    
    
    private String baseName_;
    private String fullName_;
    
    
    private InfoAbsorber() {}
    
    
    /**
     * just build this object's data.
     */
    public Object buildResult()
        throws AbsorbtionException {
        // If absorb(attributes) was never called, both names are null in the TaxaInfo.
        return new TaxaInfo(baseName_, fullName_);
        }
    
    
    public void absorb(final AttributeStore attributes)
        throws AbsorbtionException {
        baseName_ = attributes.getValue(BASE_ATTRIBUTE_NAME,
            true);
        // A second attribute call replaces both names rather than merging them.
        fullName_ = attributes.getValue(FULL_ATTRIBUTE_NAME,
            true);
        }
    
    
    //absorber factory stuff.......
    
    public static final Absorber.Factory getFactory() {
        return FactoryImpl.INSTANCE;
        }
    
    
    private static final class FactoryImpl
        implements Absorber.Factory {
        
        /**
         * Single shared factory; it holds no state, so one instance serves every caller.
         */
        public static final Absorber.Factory INSTANCE = new FactoryImpl();
        
        
        public FactoryImpl() {}
        
        
        public String getAbsorberName() {
            return ABSORBER_NAME;
            }
        
        
        public Absorber buildAbsorber() {
            return new InfoAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[0];
            }
        }
    }
