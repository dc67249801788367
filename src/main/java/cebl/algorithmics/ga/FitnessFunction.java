package cebl.algorithmics.ga;

import cebl.algorithmics.general.ObjectAssessor;

/** 
  *	Interface definition for use with a genetic algorithm.
  */

public interface FitnessFunction extends ObjectAssessor {
}
