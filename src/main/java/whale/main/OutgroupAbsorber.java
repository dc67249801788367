/*
 * Reads an outgroup definition made of a required primary list and an optional alternative list of
 * names. Each list comes from a StringArrayAbsorber sub-factory named "primary" or "alternative".
 * absorb(name, data) files each String[] by that name. buildResult returns a two-row array with
 * the primary list first and the alternative list second.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;

/**
 * used to read outgroup taxa definitions
 */
public class OutgroupAbsorber
    extends Absorber.Adapter
    implements Absorber {
    
    /**whale calls this standard outgroup collection*/
    public static final String ABSORBER_NAME = "outgroup";
    
    /**whale calls this absorber type the primary outgroup collection*/
    public static final String PRIMARY_ABSORBER_NAME = "primary";
    /**whale assumes this absorber type the alternative outgroups collection*/
    public static final String ALTERNATIVE_ABSORBER_NAME = "alternative";
    
    
    /**
     * Both lists stay null until absorbed; only a missing primary list is an error at build time.
     */
    private String[] primaryOutgroup_ = null;
    private String[] alternativeOutgroup_ = null;
    
    
    private OutgroupAbsorber() {}
    
    
    public Object buildResult()
        throws AbsorbtionException {
        if (primaryOutgroup_ == null)
            throw new AbsorbtionException("Not primary outgroup defined!");
            // An absent alternative list becomes an empty array, so a successful build always has
            // row 1. For example, primary {a, b} alone yields {{a, b}, {}}.
            if (alternativeOutgroup_ == null) return new String[][]
                { primaryOutgroup_, new String[0] };
        
        return new String[][]
            { primaryOutgroup_, alternativeOutgroup_};
        }
    
    
    
    /**
     * A repeated name overwrites the earlier list. Any other name throws, and data that is not a
     * String[] fails the cast.
     */
    public final void absorb(String absorberName, Object data)
        throws AbsorbtionException {
        //MUST BE STRING ARRAY
        if (absorberName.equals(PRIMARY_ABSORBER_NAME))
            primaryOutgroup_ = (String[])data;
        else if (absorberName.equals(ALTERNATIVE_ABSORBER_NAME))
            alternativeOutgroup_ = (String[])data;
        else throw new AbsorbtionException(
            "Unexpected data:" + absorberName);
        }
    
    
    
    
    
    //absorber factory stuff.......
    
    public static final Absorber.Factory getFactory() {
        return FactoryImpl.INSTANCE;
        }
    
    
    private static final class FactoryImpl
        implements Absorber.Factory {
        
        public static final Absorber.Factory INSTANCE = new FactoryImpl();
        
        
        public FactoryImpl() {}
        
        
        public String getAbsorberName() {
            return ABSORBER_NAME;
            }
        
        
        public Absorber buildAbsorber() {
            return new OutgroupAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[] {
                StringArrayAbsorber.getFactory(PRIMARY_ABSORBER_NAME),
                StringArrayAbsorber.getFactory(ALTERNATIVE_ABSORBER_NAME)
                };
            }
        }
    
    
    }
