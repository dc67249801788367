/*
 * Maps sequence names to dataset names through the groups they belong to. Each name is looked up
 * in the given SequenceGroupings, and the group found is matched against the refinements to pick
 * the dataset name recorded in a LabelMapping.
 */
package whale.main;

import pal.misc.LabelMapping;

import whale.data.SequenceGrouping;

public class HeirarchyManager {
    
    private final Refinement[] refinements_;
    
    
    public HeirarchyManager(final Refinement[] refinements) {
        refinements_ = refinements;
        }
    
    
    /**
     * Linear scan that returns the dataset of the first refinement listing the group, or null when
     * no refinement does.
     */
    private final String getRefinementName(final String group) {
        for (int i = 0; i < refinements_.length; i++)
            if (refinements_[i].containsGroup(group))
                return refinements_[i].getDatasetName();
        return null;
        }
    
    
    public LabelMapping createLabelMapping(
        final String[] names, final SequenceGrouping[] groupings) {
        
        final LabelMapping lm = new LabelMapping();
        
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            
            final SequenceGrouping nameGrouping =
                SequenceGrouping.getRelatedGrouping(groupings, name);
            
            if (nameGrouping != null) {
                final String dsName =
                    getRefinementName(nameGrouping.getGroupName());
                
                // Names with no related grouping, or whose group no refinement lists, are left
                // out. For example, names {a, b} with a in group G and refinement (ds1, {G}) give
                // only a -> ds1.
                if (dsName != null)
                    lm.addMapping(names[i], dsName);
                }
            }
        
        return lm;
        }
    
    
    public static final class Refinement {
        
        private final String datasetName_;
        private final String[] groups_;
        
        
        public Refinement(final String datasetName,
                          final String[] groups) {
            datasetName_ = datasetName;
            groups_ = groups;
            }
        
        
        public final String getDatasetName() {
            return datasetName_;
            }
        
        
        public boolean containsGroup(final String group) {
            // The group must be non-null, since it is the receiver of equals; matching is exact
            // and case-sensitive.
            for (int i = 0; i < groups_.length; i++)
                if (group.equals(groups_[i]))
                    return true;
            
            return false;
            }
        }
    }
