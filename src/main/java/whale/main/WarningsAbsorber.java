/*
 * Collects warning definitions into a Warning array. The factory names this absorber "warnings"
 * and offers two sub-factories. The "close-match" sub-factory's CloseAbsorber turns group and
 * message attributes into a CloseWarning. The "always" sub-factory's AlwaysAbsorber turns a
 * message attribute into a GeneralWarning. absorb(name, data) keeps every value in arrival order,
 * and buildResult copies them into the result array.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.AbsorbtionException;
import cebl.data.AttributeStore;
import cebl.util.SimpleVector;

public class WarningsAbsorber
    extends Absorber.Adapter
    implements Absorber {
    
    
    /**the name of this absorber*/
    public static final String ABSORBER_NAME = "warnings";
    
    public static final String CLOSE_ABSORBER_NAME = "close-match";
    public static final String ALWAYS_ABSORBER_NAME = "always";
    
    private static final String GROUP_ATTRIBUTE_NAME = "group";
    private static final String MESSAGE_ATTRIBUTE_NAME = "message";
    
    
    /**
     * Holds the absorbed values in arrival order; the array built from it keeps that order.
     */
    public final SimpleVector warnings_ = new SimpleVector();
    
    
    private WarningsAbsorber() {}
    
    
    
    /**
     * build the finnished warnings
     */
    public Object buildResult()
        throws AbsorbtionException {
        // Sized to the current count, so with no warnings absorbed the result is an empty array.
        final Warning[] warnings = new Warning[warnings_.size()];
        
        warnings_.copyInto(warnings);
        
        return warnings;
        }
    
    
    
    /**
     * The name is not checked, so close-match and always results land in one list, interleaved as
     * they arrived.
     */
    public void absorb(final String absorberName, final Object data) {
        //set up the previouly built objects.
        warnings_.addElement(data);
        }
    
    
    
    //absorber factory stuff.......
    
    public static final Absorber.Factory getFactory() {
        return FactoryImpl.INSTANCE;
        }
    
    
    private static final class FactoryImpl
        implements Absorber.Factory {
        
        /**
         * Stateless shared instance returned by every getFactory call.
         */
        public static final Absorber.Factory INSTANCE = new FactoryImpl();
        
        
        public FactoryImpl() {}
        
        
        public String getAbsorberName() {
            return ABSORBER_NAME;
            }
        
        
        public Absorber buildAbsorber() {
            return new WarningsAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[] {
                new CloseFactory(),
                new AlwaysFactory()
                };
            }
        }
    
    
    
    
    /**
     * CloseFactory and AlwaysFactory are created anew on each getSubFactories call; they carry no
     * state.
     */
    private static final class CloseFactory
        implements Absorber.Factory {
        
        public String getAbsorberName() {
            return CLOSE_ABSORBER_NAME;
            }
        
        
        public Absorber buildAbsorber() {
            return new CloseAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[0];
            }
        }
    
    
    
    
    private static final class AlwaysFactory
        implements Absorber.Factory {
        
        public String getAbsorberName() {
            return ALWAYS_ABSORBER_NAME;
            }
        
        
        public Absorber buildAbsorber() {
            return new AlwaysAbsorber();
            }
        
        
        public Absorber.Factory[] getSubFactories() {
            return new Absorber.Factory[0];
            }
        
        }
    
    
    private static final class CloseAbsorber
        extends Absorber.Adapter
        implements Absorber {
        
        /**
         * Both stay null if no attributes arrive. The resulting CloseWarning then returns null for
         * every non-null closest match.
         */
        private String group_;
        private String message_;
        
        
        public Object buildResult()
            throws AbsorbtionException {
            return new Warning.CloseWarning(message_, group_);
            }
        
        
        public void absorb(final AttributeStore attributes)
            throws AbsorbtionException {
            group_ = attributes.getValue(GROUP_ATTRIBUTE_NAME,
                true);
            // A later attribute call replaces both values.
            message_ = attributes.getValue(MESSAGE_ATTRIBUTE_NAME,
                true);
            }
        }
    
    
    private static final class AlwaysAbsorber
        extends Absorber.Adapter
        implements Absorber {
        
        private String message_;
        
        
        public Object buildResult()
            throws AbsorbtionException {
            // With no attribute call the message is null, and so is the built GeneralWarning's
            // text.
            return new Warning.GeneralWarning(message_);
            }
        
        
        public void absorb(final AttributeStore attributes)
            throws AbsorbtionException {
            message_ = attributes.getValue(MESSAGE_ATTRIBUTE_NAME,
                true);
            }
        }
    }
