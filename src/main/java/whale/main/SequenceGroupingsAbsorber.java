/*
 * Gathers every value passed to absorb(name, data), whatever its name, and builds them into a
 * SequenceGrouping array in arrival order. Its factory offers GroupAbsorber and LinkAbsorber as
 * sub-factories, and free text is ignored.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.LinkAbsorber;
import cebl.util.SimpleVector;

import whale.data.SequenceGrouping;

public class SequenceGroupingsAbsorber
    extends Absorber.Adapter
    implements Absorber {
    
    
    /**whale calls this standard top level collection*/
    public static final String ABSORBER_NAME = "sequence-groupings";
    
    
    private final SimpleVector groups_ = new SimpleVector();
    
    
    
    public Object buildResult()
        throws AbsorbtionException {
        // The array is sized to the current count, so an empty collection yields a zero-length
        // array rather than null.
        final SequenceGrouping[] members =
            new SequenceGrouping[groups_.size()];
        
        groups_.copyInto(members);
        
        return members;
        }
    
    
    public void absorb(final String absorberName, final Object data)
        throws AbsorbtionException {
        // No name or type check is made here; every value goes into the same list.
        groups_.addElement(data);
        }
    
    
    /**
     * Free text between child elements is dropped so it never reaches the grouping list.
     */
    public void absorb(final String freeText) {
        //do nothing.....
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
            return new SequenceGroupingsAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[] {
                GroupAbsorber.getFactory(),
                LinkAbsorber.getFactory()
                };
            }
        }
    }
