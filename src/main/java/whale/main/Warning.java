/*
 * Defines a serializable warning whose text may depend on the closest matching name.
 * GeneralWarning always gives its text, while CloseWarning gives it only when the match equals its
 * group and returns null otherwise.
 */
package whale.main;

import java.io.Serializable;

/**
 * stores warning message
 */
public interface Warning
    extends Serializable {
    
    /**
     * get the warning
     *@param closestMatch, the closest matching name used for this report.
     *@return the warning text
     */
    public String getWarning(String closestMatch);
    
    
    public static final class GeneralWarning
        implements Warning {
        
        private final String warning_;
        
        
        public GeneralWarning(final String warning) {
            warning_ = warning;
            }
        
        
        /**
         * closestMatch is ignored, so even null is accepted.
         */
        public String getWarning(String closestMatch) { return warning_; }
        
        
        public String toString() {
            return "Always:" + warning_;
            }
        
        
        }
    
    
    public static final class CloseWarning
        implements Warning {
        
        private final String warning_;
        private final String group_;
        
        
        public CloseWarning(final String warning, final String group) {
            warning_ = warning;
            group_ = group;
            }
                
        
        public String getWarning(String closestMatch) {
            // closestMatch must be non-null. For example, a warning for group G returns its text
            // for "G" and null for "H" or "g".
            if (closestMatch.equals(group_))
                return warning_;
            else
                return null;
            }
        
        
        public String toString() {
            // Gives text such as CloseMatch:msg, G.
            return new StringBuffer("CloseMatch:")
                .append(warning_)
                .append(", ")
                .append(group_).toString();
            }
        
        
        }
    }
