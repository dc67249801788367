/*
 * Turns the free text of an element into a String array of its words, appending across repeated
 * text calls. Each getFactory call makes a new factory under the given name. This lets one
 * absorber type serve several element names, as the primary and alternative outgroup lists do.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.util.SimpleVector;
import cebl.util.StringUtil;

public class StringArrayAbsorber
    extends Absorber.Adapter
    implements Absorber {
    
    /**tracks all of the group members of this group*/
    private final SimpleVector groupMembers_ = new SimpleVector();
    
    
    
    private StringArrayAbsorber() {}
    
    
    public Object buildResult()
        throws AbsorbtionException {
        // Sized to the collected count, so an element with no text yields an empty array.
        final String[] members = new String[groupMembers_.size()];
        
        groupMembers_.copyInto(members);
        
        return members;
        }
    
    
    public void absorb(final String freeText) {
        //just subsume attached groups in case.....
        groupMembers_.addElements(StringUtil.toWords(freeText));
        }
    
    
    //absorber factory stuff.......
    
    public static final Absorber.Factory getFactory(final String absorberName) {
        return new FactoryImpl(absorberName);
        }
    
    
    private static final class FactoryImpl
        implements Absorber.Factory {
        
        /**
         * The element name chosen by the caller; nothing checks it for null or uniqueness.
         */
        private final String absorberName_;
        
        
        public FactoryImpl(final String absorberName) {
            absorberName_ = absorberName;
            }
        
        
        public String getAbsorberName() {
            return absorberName_;
            }
        
        
        public Absorber buildAbsorber() {
            return new StringArrayAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[0];
            }
        }
    }
