/*
 * Aligns sequences with a genetic algorithm as a ceblet: slot 0 takes either a Sequence[] or an
 * Alignment, followed by population size, generation count and result count. execute builds every
 * AlignmentJenome individual from the same input and evolves them under one RNAAlignmentOF with
 * four weighted operators. It returns the best individuals as alignments with redundant sites
 * removed. The gae field holds the engine only during the run, so stop and getProgress act on a
 * running search and are otherwise inert.
 */
package pebble.functions;

import cebl.algorithmics.ga.GenerationHandler;
import cebl.algorithmics.ga.GeneticAlgorithmEngine;
import cebl.algorithmics.ga.GeneticOperator;
import cebl.algorithmics.ga.GeneticOperatorFactory;
import cebl.algorithmics.ga.Population;
import cebl.ceblet.AbstractCeblette;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.InputDescriptor;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.PerformanceException;

import pal.alignment.Alignment;
import pal.alignment.AlignmentUtils;

import pebble.ga.HeapSortJenomeSorter;
import pebble.molevol.Sequence;
import pebble.molevol.ga.AlignmentBlockShuffler;
import pebble.molevol.ga.AlignmentGapInsertion;
import pebble.molevol.ga.AlignmentJenome;
import pebble.molevol.ga.RNAAlignmentOF;

public class AlignmentByGA
  extends AbstractCeblette
{
  /**
   * Set just before run and cleared right after it; stop and getProgress rely on the null check.
   */
  GeneticAlgorithmEngine gae = null;


  public static final String NAME = "AlignmentByGA";
  public static final String DISPLAY_NAME = "GA Alignment";
  public static final String DESCRIPTION = "Performs an alignment by genetic algorithm.";
  public static final String ICON_FILE_NAME = null;

  /**
   * Slot 0 accepts either class; the three Integer slots are population size, generations and
   * result count, in that order.
   */
  static final ClassGrouping[] INPUTS = new ClassGrouping[]
                                                          {
                                                            new ClassGrouping(new Class[] {pebble.molevol.Sequence[].class, pal.alignment.Alignment.class}),
                                                            new ClassGrouping(Integer.class),
                                                            new ClassGrouping(Integer.class),
                                                            new ClassGrouping(Integer.class)
                                                          };

  static final Class[] OUTPUTS = new Class[]
                                           {
                                             pal.alignment.Alignment[].class
                                           };

  @Override
  protected CebletInstance createNewInstance()
  {
    return new AlignmentByGA();
  }

  public String getName()
  {
    return NAME;
  }

  public String getDisplayName()
  {
    return DISPLAY_NAME;
  }

  public String getDescription()
  {
    return DESCRIPTION;
  }

  public String getIconFileName()
  {
    return ICON_FILE_NAME;
  }

  public InputDescriptor getInputs()
  {
    return new SimpleInputDescriptor(INPUTS);
  }

  public Class[] getOutputClasses()
  {
    return OUTPUTS;
  }

  public Object perform(final Object[] sequences)
    throws PerformanceException
  {
    // Unboxing the Integer slots means a null in any of them raises NullPointerException.
    return execute(sequences[0], (Integer)sequences[1], (Integer)sequences[2], (Integer)sequences[3]);
  }

  public Alignment[] execute(final Object inputSequences,
                             final int poplationSize,
                             final int numberOfGenerations,
                             final int returnCount)
    throws PerformanceException
  {
    setStoppable(true);

    // The same object scores the population and guides AlignmentBlockShuffler.
    final RNAAlignmentOF rof = new RNAAlignmentOF(0);

    final AlignmentJenome[] pop = new AlignmentJenome[poplationSize];
    for(int i = 0; i < poplationSize; ++i)
    {
      // A Sequence[] input takes its data type from the first sequence, so an empty array throws
      // ArrayIndexOutOfBoundsException.
      if(inputSequences instanceof pebble.molevol.Sequence[])
      {

        final Sequence[] seqs = (pebble.molevol.Sequence[])inputSequences;
        pop[i] = new AlignmentJenome(seqs, seqs[0].getDataType());
      }
      else
      {
        final Alignment a = ((pal.alignment.Alignment)inputSequences);
        pop[i] = new AlignmentJenome(a);
      }
    }


    final Population population = new Population(pop, new HeapSortJenomeSorter(), rof);
    // The weights pair with the operators by position: 1 for best individuals, 10 for block
    // shuffling, and 5 for each gap insertion variant, which differ only in their 1.0/1.0 versus
    // 2.0/2.0 arguments; pop[0] means a population size of 0 fails here.
    final GenerationHandler generationHandler =
            new GenerationHandler(
                                  new GeneticOperator[]
                                  {
                                    GeneticOperatorFactory.createBestIndividualsOpertor(),
                                    GeneticOperatorFactory.createGeneticOperator(new AlignmentBlockShuffler(rof)),
                                    GeneticOperatorFactory.createGeneticOperator(new AlignmentGapInsertion(pop[0].getIdCount(), 1.0, 1.0)),
                                    GeneticOperatorFactory.createGeneticOperator(new AlignmentGapInsertion(pop[0].getIdCount(), 2.0, 2.0)),
                                  },
                                  new double[] { 1, 10, 5, 5 });

    this.gae = new GeneticAlgorithmEngine(population, generationHandler);

    gae.run(numberOfGenerations);
    // After this, getProgress reports 0 and stop does nothing.
    gae = null;

    // The output array is sized by what the population returns, not by returnCount.
    final Object[] best = population.getBestJenomeObjects(returnCount);
    final Alignment[] alignments = new Alignment[best.length];
    for(int i = 0; i < alignments.length; ++i)
      alignments[i] = AlignmentUtils.removeRedundantSites(((pal.alignment.Alignment)best[i]));
    return alignments;
  }

  public void stop()
  {
    if(gae != null)
    {
      gae.pleaseStop();
    }
  }

  /**
   * Returns 0 both before and after the run.
   */
  public double getProgress()
  {
    if (gae != null)
    {
      return gae.getProgress();
    }
    else
    {
      return 0;
    }
  }
}
