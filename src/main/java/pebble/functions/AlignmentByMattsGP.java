/*
 * Aligns sequences as a ceblet using genetic programming, where individuals are AlignmentProgram
 * instances rather than alignments. One SimpleAlignmentConstruction built from the input sequences
 * is shared by the fitness function, the gap insertion instruction factory and the final replay. A
 * program is scored by NormalAlignmentBasedFitnessFunction using that construction and
 * RNAAlignmentOF. After the engine runs, each best program is replayed on the reset construction
 * to recover its alignment. The result is trimmed of redundant sites. The gae field is non-null
 * only during the run, which gives stop and getProgress their effect.
 */
package pebble.functions;

import cebl.algorithmics.ga.FitnessFunction;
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
import pal.alignment.SimpleAlignment;

import pebble.ga.HeapSortJenomeSorter;
import pebble.molevol.Sequence;
import pebble.molevol.ga.RNAAlignmentOF;
import pebble.molevol.gp.AlignmentProgram;
import pebble.molevol.gp.InstructionFactoryUtils;
import pebble.molevol.gp.NormalAlignmentBasedFitnessFunction;
import pebble.molevol.gp.OperationsFactory;
import pebble.molevol.gp.SimpleAlignmentConstruction;

public class AlignmentByMattsGP
  extends AbstractCeblette
{
  /**
   * Set before run and cleared after it; stop and getProgress check it for null.
   */
  GeneticAlgorithmEngine gae = null;


  public static final String NAME = "AlignmentByMattsGP";
  public static final String DISPLAY_NAME = "Robins GP Alignment";
  public static final String DESCRIPTION = "Performs an alignment by genetic programming.";
  public static final String ICON_FILE_NAME = null;

  /**
   * Unlike the block-based variant, slot 0 takes only Sequence[]; perform casts it directly, so an
   * Alignment there gives ClassCastException.
   */
  static final ClassGrouping[] INPUTS = new ClassGrouping[]
                                                          {
                                                            new ClassGrouping(Sequence[].class),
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
    return new AlignmentByMattsGP();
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
    // A null Integer in slots 1 to 3 fails on unboxing with NullPointerException.
    return execute((pebble.molevol.Sequence[])sequences[0], (Integer)sequences[1], (Integer)sequences[2], (Integer)sequences[3]);
  }

  public Alignment[] execute(final Sequence[] inputSequence,
                             final int poplationSize,
                             final int numberOfGenerations,
                             final int returnCount)
    throws PerformanceException
  {
    setStoppable(true);

    // This single construction is shared by the fitness function, the instruction factory below
    // and the replay loop, so its state is whatever the last program performed left.
    final SimpleAlignmentConstruction sac = new SimpleAlignmentConstruction(2.0, inputSequence);

    final RNAAlignmentOF rof = new RNAAlignmentOF(0);
    final FitnessFunction ff =
            new NormalAlignmentBasedFitnessFunction(sac, rof);

    // The initial programs are created from the population size alone; the input sequences reach
    // them only through sac.
    final AlignmentProgram[] pop = AlignmentProgram.createIntialPrograms(poplationSize);

    final Population population = new Population(pop, new HeapSortJenomeSorter(), ff);
    // The weights pair with the operators by position: .4 for best individuals, 4 for
    // single-instruction insertion, .5 for instruction removal and 4 for single-point crossover.
    final GenerationHandler generationHandler =
            new GenerationHandler(
                                  new GeneticOperator[]
                                  {
                                    GeneticOperatorFactory.createBestIndividualsOpertor(),
                                    GeneticOperatorFactory.createGeneticOperator(
                                                                                 OperationsFactory.createSingleInstructionCreator(
                                                                                                                                  InstructionFactoryUtils.createSingleGapInsertionInstructionFactory(
                                                                                                                                                                                                     sac))),
                                    GeneticOperatorFactory.createGeneticOperator(OperationsFactory.createSingleInstructionRemover()),
                                    GeneticOperatorFactory.createGeneticOperator(OperationsFactory.createSinglePointCrossover()),
                                  },
                                  new double[] { .4, 4, .5, 4 });

    this.gae = new GeneticAlgorithmEngine(population, generationHandler);

    gae.run(numberOfGenerations);
    // Clearing the engine makes getProgress report 0 and stop a no-op once the run is over.
    gae = null;



    // The array length follows what the population returns, not returnCount directly.
    final Object[] best = population.getBestJenomeObjects(returnCount);
    final Alignment[] alignments = new Alignment[best.length];
    for(int i = 0; i < alignments.length; ++i)
    {
      final AlignmentProgram ap = (AlignmentProgram)best[i];
      // The reset must come before perform so each replay starts from the construction's reset
      // state instead of the result of the previous program or the last fitness evaluation.
      sac.reset();
      ap.perform(sac);
      // The construction's current alignment is wrapped in a SimpleAlignment before redundant
      // sites are removed.
      alignments[i] = AlignmentUtils.removeRedundantSites(new SimpleAlignment(sac.getAlignment()));
    }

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
   * Returns 0 whenever no run is in progress.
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
