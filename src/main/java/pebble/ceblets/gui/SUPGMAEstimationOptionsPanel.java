/*
 * Combines a DeltaPanel, a ThetaPanel and, when requested, a ParametricBootstrapPanel, all sharing
 * one dynamic PropertyStore. It merges their validity into one flag reported to its own Callback.
 * Each buildGenerator overload builds an SUPGMABase from the distance matrix access, replicate
 * generator and time-order data, and lets the theta and delta panels update it. It then hands the
 * base to the bootstrap panel when CI calculation is on, or else to
 * TreeGeneratorFactory.createSimple with JamaLMSSolver.INSTANCE. Sub-panels report back through
 * the validityChanged overloads, which check the source's identity and rerun the combined check.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.propertystore.PropertyStore;

import pal.alignment.Alignment;
import pal.distance.DistanceMatrixAccess;
import pal.distance.DistanceMatrixGenerator;
import pal.misc.TimeOrderCharacterData;
import pal.substmodel.SubstitutionModel;
import pal.supgma.SUPGMABase;
import pal.tree.ClusterTree;

import pebble.supgma.TreeGeneratorFactory;
import pebble.tree.PebbleTreeGenerator;
import pebble.util.JamaLMSSolver;

public class SUPGMAEstimationOptionsPanel extends CeblPanel
  implements SUPGMAConstants, DeltaPanel.DeltaCallback, ThetaPanel.ThetaCallback, Constants, ParametricBootstrapPanel.ParametericCallback {

  private final PropertyStore dynamicProperties_;
  private final DeltaPanel deltaPanel_;
  private final ThetaPanel thetaPanel_;
  /**
   * Null when the constructor was told bootstrapping is unavailable; isCalculateCI and
   * checkValidity test for null, and setAssociatedAlignment throws instead.
   */
  private final ParametricBootstrapPanel parametericPanel_;

  private Callback callback_;

  /**
   * Combined validity of the sub-panels, computed at the end of the constructor and after each
   * sub-panel report.
   */
  private boolean isValidInput_ = false;

  public interface Callback {

    public void validityChanged(SUPGMAEstimationOptionsPanel source);

  }

  public SUPGMAEstimationOptionsPanel(Callback callback,
                                      GuiComponentFactory guiFactory,
                                      PropertyStore staticProperties,
                                      PropertyStore dynamicProperties,
                                      boolean canDoParametericBootstrapping)
  {
    super(6);

    callback_ = callback;
    dynamicProperties_ = dynamicProperties;

    add(guiFactory.createLabel(6, "How is the estimation based?"), "0");

    // Both panels get this object as their callback and must exist before the checkValidity call
    // at the end of the constructor, which reads from them.
    deltaPanel_ = new DeltaPanel(this, guiFactory, dynamicProperties);
    thetaPanel_ = new ThetaPanel(this, guiFactory, dynamicProperties);

    add(guiFactory.createBordered(deltaPanel_,
                                  "Deltas"), "1");

    add(guiFactory.createBordered(thetaPanel_,
                                  "Thetas"), "1");

    if (canDoParametericBootstrapping)
      {
        parametericPanel_
          = new ParametricBootstrapPanel(this, guiFactory, dynamicProperties);

        add(guiFactory.createBordered(parametericPanel_,
                                      "Parametric Bootstrapping"), "2");
      }
    else
      {
        parametericPanel_ = null;
      }

    // Computes the initial combined validity without calling the callback.
    checkValidity(false);
  }

  /**
   * False whenever there is no bootstrap panel, so callers can use parametericPanel_ safely after
   * this returns true.
   */
  private final boolean isCalculateCI()
  {
    return (parametericPanel_ != null) && parametericPanel_.isCalculateCI();
  }

  public PebbleTreeGenerator buildGenerator(ClusterTree.ClusteringMethod cm,
                                            DistanceMatrixAccess baseAccess,
                                            DistanceMatrixGenerator replicateGenerator,
                                            TimeOrderCharacterData tocd,
                                            SubstitutionModel evolutionaryModel)
  {
    SUPGMABase base
      = new SUPGMABase
            (
              baseAccess,
              replicateGenerator,
              tocd
      );

    // Theta and delta panels update the base before any generator is built from it, so the
    // generator sees their settings.
    thetaPanel_.update(base, tocd);
    deltaPanel_.update(base, tocd);

    // Only the CI path uses evolutionaryModel; the simple generator is built without it.
    if (isCalculateCI())
      {
        return parametericPanel_.buildGenerator(base, cm, evolutionaryModel);
      }
    else
      {
        return TreeGeneratorFactory.createSimple(base,
                                                 cm,
                                                 JamaLMSSolver.INSTANCE);
      }
  }

  public PebbleTreeGenerator buildGenerator(ClusterTree.ClusteringMethod cm,
                                            DistanceMatrixAccess baseAccess,
                                            DistanceMatrixGenerator replicateGenerator,
                                            TimeOrderCharacterData tocd,
                                            Alignment baseAlignment,
                                            SubstitutionModel evolutionaryModel,
                                            int numberOfAlignmentReplicates)
  {
    SUPGMABase base
      = new SUPGMABase(baseAccess,
                       replicateGenerator,
                       tocd);

    thetaPanel_.update(base,
                       tocd);
    deltaPanel_.update(base,
                       tocd);

    // Both paths get the base alignment, evolutionary model and replicate count; only the choice
    // of factory differs.
    if (isCalculateCI())
      {
        return parametericPanel_.buildGenerator(base,
                                                cm,
                                                baseAlignment,
                                                evolutionaryModel,
                                                numberOfAlignmentReplicates);
      }
    else
      {
        return TreeGeneratorFactory.createSimple
          (
            base,
            cm,
            baseAlignment,
            evolutionaryModel,
            numberOfAlignmentReplicates,
            JamaLMSSolver.INSTANCE
          );
      }
  }

  /**
   * Always builds the simple generator, even when CI calculation is switched on in the bootstrap
   * panel.
   */
  public PebbleTreeGenerator buildGenerator(ClusterTree.ClusteringMethod cm,
                                            DistanceMatrixAccess baseAccess,
                                            DistanceMatrixGenerator replicateGenerator,
                                            TimeOrderCharacterData tocd)
  {
    SUPGMABase base
      = new SUPGMABase(baseAccess,
                       replicateGenerator,
                       tocd);

    thetaPanel_.update(base,
                       tocd);
    deltaPanel_.update(base,
                       tocd);

    return TreeGeneratorFactory.createSimple(base,
                                             cm,
                                             JamaLMSSolver.INSTANCE);
  }

  /**
   * Forwards only to the theta and delta panels; the bootstrap panel gets its data through
   * setAssociatedAlignment instead.
   */
  public void setAssociatedTOCD(TimeOrderCharacterData tocd)
  {
    thetaPanel_.setAssociatedTOCD(tocd);
    deltaPanel_.setAssociatedTOCD(tocd);
  }

  /**
   * Valid only when the panel was built with bootstrapping enabled; otherwise it throws
   * RuntimeException.
   */
  public void setAssociatedAlignment(Alignment alignment)
  {
    if (parametericPanel_ != null)
      {
        parametericPanel_.setAssociatedAlignment(alignment);
      }
    else
      {
        throw new RuntimeException("Assertion error : setAssociatedAlignment() "+"called when parameteric bootstrap unavailable");
      }
  }

  /**
   * Compares by identity: a report from any panel other than the one stored in the matching field
   * throws. That includes a ParametricBootstrapPanel report while parametericPanel_ is null.
   */
  private void handleValidityChanged(Object source, Object expected)
  {
    if (source != expected)
      {
        throw new RuntimeException("Assertion error : source not equal expected!");
      }
    else
      {
        checkValidity(true);
      }
  }

  public void validityChanged(ParametricBootstrapPanel source)
  {
    handleValidityChanged(source, parametericPanel_);
  }

  public void validityChanged(ThetaPanel source)
  {
    handleValidityChanged(source, thetaPanel_);
  }

  public void validityChanged(DeltaPanel source)
  {
    handleValidityChanged(source, deltaPanel_);
  }

  /**
   * Theta and delta must both be valid. With a bootstrap panel, it is first told whether CI is
   * possible (both theta and delta CI-compatible), and only then is its own validity read into the
   * result.
   */
  private void checkValidity(boolean notify)
  {
    boolean base
      = thetaPanel_.isValidInput()
        &&deltaPanel_.isValidInput();

    if (parametericPanel_ != null)
      {
        parametericPanel_
          .setCIPossible(thetaPanel_.isCICompatible()
                         &&deltaPanel_.isCICompatible());

        isValidInput_ = base&&parametericPanel_.isValidInput();
      }
    else
      {
        isValidInput_ = base;
      }

    if (notify)
      {
        callback_.validityChanged(this);
      }
  }

  /**
   * Returns the cached combined value; it does not query the sub-panels again.
   */
  public final boolean isValidInput()
  {
    return isValidInput_;
  }

  public String getInformationText()
  {
    return "No information yet.";
  }
}
