/*
 * Collects splits from alignment sites, or from divided splits, into a single list. Each split
 * that is equivalent to one already stored adds its weight to the stored one instead of being
 * appended. addSplit drops splits that have only one side, and it drops uninformative splits when
 * the store was built to keep only informative ones. Each site contributes one split per distinct
 * state found in its table. createAlinment turns the stored splits back into a 0/1 alignment, with
 * one column per split.
 */
package pebble.alignment;

import cebl.util.QuickTable;
import cebl.util.SimpleVector;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;
import pal.alignment.SimpleAlignment;
import pal.datatype.Nucleotides;
import pal.misc.IdGroup;

/**
 * A store of distinct splits, adding the weights of equivalent ones together.
 */
public final class SplitStore {

	private final SimpleVector store_ = new SimpleVector();
	private final boolean includeOnlyInformative_;

	public SplitStore(boolean includeOnlyInformative) {
		includeOnlyInformative_ = includeOnlyInformative;
	}

	/**
	 * Linear scan using Split.isEquivalent, so a split and its complement match.
	 */
	public final boolean containsSplit(Split query) {
		
		for (int i = 0; i < store_.size(); i++) {
			final Split s = (Split) store_.elementAt(i);
			if (s.isEquivalent(query)) return true;
		}
		
		return false;
	}

	public final Split getEquivalentInStore(Split query) {
		
		for (int i = 0; i < store_.size(); i++) {
			final Split s = (Split) store_.elementAt(i);
			if (s.isEquivalent(query)) return s;
		}
		
		return null;
	}

	public void addSplit(Split split) {

		// Filtered splits are discarded silently, and their weight is lost.
		if ((!split.isActualSplit()) || ((!split.isInformative()) && includeOnlyInformative_)) return;

		final Split inStore = getEquivalentInStore(split);
		if (inStore == null) {
			store_.addElement(split);
		} else {
			// The first split seen for an equivalence class stays the stored object; later ones
			// only add their weight to it.
			inStore.addWeight(split.getWeight());
		}
	}

	private static final void setupTable(int[][] data, int site, QuickTable quickTable) {

		quickTable.setEmpty();

		for (int seq = 0; seq < data.length; seq++) {
			final int value = data[seq][site];
			// Negative values are treated as gaps and excluded, so they never produce a split of
			// their own.
			if (value >= 0) {
				quickTable.addInt(value);
			}
		}
	}

	/**
	 * The workspace is cleared and refilled for each site, so one table can be reused across all
	 * sites.
	 */
	public void addFromSite(int[][] data, int site, QuickTable workspace) {

		setupTable(data, site, workspace);

		// get the number of types
		final int number = workspace.size();
		for (int i = 0; i < number; i++) {
			final int state = workspace.getStoreValue(i);
			addSplit(new Split(data, site, state));
		}
	}

	public void addFromAlignment(int[][] data, int numberOfSites, QuickTable workspace) {

		for (int i = 0; i < numberOfSites; i++) {
			addFromSite(data, i, workspace);
		}
	}

	public void addFromAlignment(Alignment a, boolean countGapAsAState) {

		final int numberOfStates = a.getDataType().getNumStates();

		// When gaps count as a state, the workspace is sized one larger than the number of states,
		// so it can hold the extra value passed to getAlignedStates.
		final int[][] data = Utils.getAlignedStates(a, countGapAsAState ? numberOfStates : -1);
		addFromAlignment(data, a.getSiteCount(), new QuickTable(countGapAsAState ? numberOfStates + 1 : numberOfStates));
	}

	/**
	 * ids must have as many entries as each stored split, and columns follow the order in which
	 * splits were first stored.
	 */
	public Alignment createAlinment(IdGroup ids) {

		final int numberOfSequences = ids.getIdCount();

		final int[][] data = new int[numberOfSequences][store_.size()];

		for (int i = 0; i < store_.size(); i++) {
			Split s = (Split) store_.elementAt(i);
			s.fillIn(data, i);
		}
		return (new SimpleAlignment(ids, Nucleotides.DEFAULT_INSTANCE, data));
	}

	public final Split[] getAllSplits() {
		return (Split[]) store_.getAsArray(Split.class);
	}
}
