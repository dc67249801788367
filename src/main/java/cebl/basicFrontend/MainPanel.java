/*
 * Lays out the basic application's main panel. It has a header bar with optional header text and
 * Help and Show log buttons, and a central CombinationPanel whose background is the result viewer.
 * The east side holds a title image, a tabbed toolbar with one ceblet icon bar per package, and a
 * subtitle image. Running a ceblet shows a ComposePanel in the central area. Any execution state
 * change or newly added results switch the area back to the result viewer. shownResults_ holds the
 * last added results and acts as the selection for edit, export and delete until any of them is
 * removed.
 */
package cebl.basicFrontend;

import cebl.application.AbstractMainPanel;
import cebl.application.ApplicationEnvironment;
import cebl.application.CebletIconBar;
import cebl.application.ComposePanel;
import cebl.application.ExternalControl;
import cebl.application.ResultViewerPanel;
import cebl.application.event.CebletExecutionEvent;
import cebl.application.event.CebletExecutionListener;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTabbedPane;
import cebl.awt.types.TextPropertyAccessor;
import cebl.ceblet.Ceblet;
import cebl.ceblet.Result;
import cebl.ceblet.pakage.PackageDescriptor;
import cebl.ceblet.util.CebletEnvironment;
import cebl.propertystore.PropertyStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;

/**
 * Main panel of basic application...
 */

public class MainPanel extends AbstractMainPanel implements CebletExecutionListener,
    ResultViewerPanel.Callback
{
  CeblContainer packageToolbarArea;
  CeblPanel currentPanel_=null;
  CombinationPanel displayArea_;

  CeblLabel descLabel_;
  CeblButton logButton_;
  CeblButton helpButton_;
  Result[] shownResults_;

  /**
   * This field initialiser runs after the superclass constructor returns, so the substore exists
   * before handleLayout reads image names and header text from it.
   */
  PropertyStore layoutProperties_=getAppStaticSubStore("layout",true);

  public MainPanel(GuiComponentFactory guiFactory,CebletEnvironment ce,
      ApplicationEnvironment ae,ExternalControl ec)
  {
    super(guiFactory,ce,ae,ec);

    // The result panel must exist before handleLayout, which wraps it as the display area's
    // background.
    setResultPanel(createResultViewerPanel(this));

    // Created before handleLayout so the header bar includes the Help button next to Show log.
    helpButton_=guiFactory.createButton("Help",new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          showHelpAction();
        }
      });

    // The argument is not consulted; handleLayout always builds the vertical-toolbar layout from
    // handleStyleTwo.
    handleLayout(0);

    updateGeneralPreferences();
/* Show an initial ceblet if required. otherwise show the intro panel */
    String initialCebletName=getAppStaticPropertyStore().getString(
        "initial_ceblet",null);
    // When initial_ceblet names no primary ceblet, nothing is displayed and the intro panel is
    // skipped too.
    if(initialCebletName!=null)
    {
      Ceblet c=getCeblets().getPrimaryCeblet(initialCebletName);
      if(c!=null)
        launchCeblet(c);
    }
    else
    {
      try
      {
        displayPanel(createIntroductionPanel());
      }
      catch(IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  public void setResultViewSpawnable(boolean spawnable)
  {}

  protected void resultsAdded(Result[] rs)
  {
    // New results are shown in the viewer, which comes to the front (results kept from a reader's
    // window too), and are what "Save selected results" and "Export" write.
    shownResults_=rs;
    viewResults(rs);
    showResults();
    setResultsSelected(rs.length,isWriterManager());
  }

  protected void resultsRemoved(Result[] rs)
  {
    // The shown results leave the viewer, and the selection, once one of them leaves the store.
    for(int i=0;shownResults_!=null && i<rs.length;i++)
    {
      // For example, with shown results [r1,r2] and removed [r3,r2], the match at index 1 clears
      // everything and the null check ends the loop.
      if(Arrays.asList(shownResults_).contains(rs[i]))
      {
        shownResults_=null;
        clearResultPanel();
        setResultsSelected(0,false);
      }
    }
  }

  protected void editPreferences()
  {}

  /**
   * The results last added (and shown) are the selection; null before any.
   */
  protected Result[] getNonFundamentalSelectedResults()
  {
    return shownResults_;
  }

  protected Result[] getFundamentalSelectedResults()
  {
    return null;
  }
////// main panel stuff

  /**
   * display the given ComposePanel
   */
  private void display(ComposePanel c)
  {
    // The previously displayed panel is disposed before being replaced, so only one compose or
    // intro panel is live at a time.
    if(currentPanel_!=null)
      currentPanel_.dispose();
    currentPanel_=c;
    displayArea_.display(c);
  }

  /**
   * display the given panel
   */
  private void displayPanel(CeblPanel cp)
  {
    if(currentPanel_!=null)
      currentPanel_.dispose();
    currentPanel_=cp;
    displayArea_.display(cp);
  }

  /**
   * Display the background component
   */
  private void showResults()
  {
    // This puts the result viewer back as the display area's content without disposing
    // currentPanel_.
    displayArea_.clear();
  }

  private void handleStyleOne(CeblComponent title)
  {
    // Establish borderLayout ( slighly not required ).

    setLayout(0);

    // Builds a horizontal icon bar per package; this layout is not reached from handleLayout.
    packageToolbarArea=setUpToolBarStuff(getPackages(),
        descLabel_,CebletIconBar.HORIZONTAL);

    // Add header bar

    CeblContainer headerBar=guiFactory.createHorizontalPairContainer(null,
        title,logButton_);

    add(guiFactory.createDelimitedComponent(headerBar,GridBagConstraints.SOUTH),
        "North");

    // Add display area.

    add((CeblComponent)displayArea_,"Center");

    // Add package tool bar "insets" and the description label.

    CeblContainer bottom=guiFactory.createContainer(new BorderLayout());

    bottom.add(packageToolbarArea,"Center");

    bottom.add(descLabel_,"South");

    add(guiFactory.createDelimitedComponent(bottom,GridBagConstraints.NORTH),
        "South");
  }

  private void handleStyleTwo(CeblComponent mainTitle,CeblComponent subTitle,
      String headerText)
  {
    // Establish borderLayout ( slighly not required ).

    setLayout(0);

    packageToolbarArea=setUpToolBarStuff(getPackages(),
        descLabel_,CebletIconBar.VERTICAL);

    // Add header bar dealing with style of header

    CeblContainer c=guiFactory.createContainer(1);

    // A null header text adds no label, while the empty-string default from handleLayout still
    // adds an empty label.
    if(headerText!=null)
    {
      CeblLabel header=guiFactory.createLabel(0,
          headerText);
      header.setForeground(Color.black);
      c.add(header);
    }

    CeblContainer headerBar;
    // helpButton_ is set by the constructor before handleLayout, so this branch is the one taken
    // from there.
    if(helpButton_!=null)
    {
      CeblContainer hc=guiFactory.createContainer(3);
      hc.add(helpButton_);
      hc.add(logButton_);
      headerBar=guiFactory.createHorizontalPairContainer(null,c,hc);
    }
    else
      headerBar=guiFactory.createHorizontalPairContainer(null,c,logButton_);

    add(guiFactory.createDelimitedComponent(headerBar,GridBagConstraints.SOUTH),
        "North");

    // Add display area.

    add((CeblComponent)displayArea_,"Center");

    // Add right side stuff.

    // - left stuff is grid bag laid out

    CeblContainer left=guiFactory.createContainer(4);

    // Every component goes in column 0, so the east side stacks vertically: title image,
    // "Operations" label, toolbar and subtitle image.
    GridBagConstraints gbc=new GridBagConstraints();

    gbc.gridx=0;
    gbc.fill=gbc.NONE;
    gbc.weighty=0.0;

    left.add(guiFactory.createDelimitedComponent(mainTitle,
          GridBagConstraints.SOUTH),gbc);

    left.add(guiFactory.createLabel(5,
          "Operations"),gbc);

    // Only the toolbar takes extra vertical space and fills both directions, so the images and
    // label keep their natural size.
    gbc.fill=gbc.BOTH;
    gbc.weighty=1.0;
    left.add(packageToolbarArea,gbc);

    gbc.fill=gbc.NONE;
    gbc.weighty=0.0;
    gbc.insets=new Insets(3,3,3,3);
    left.add(subTitle,gbc);

    add(guiFactory.createDelimitedComponent(left,
        GridBagConstraints.WEST),"East");
  }

  private void handleLayout(int layoutStyle)
  {
    CeblComponent mainTitle=guiFactory.createImageComponent(
        layoutProperties_.getString(
          "TitleImageFileName","./images/cebl.gif"));

    CeblComponent subTitle=guiFactory.createImageComponent(
        layoutProperties_.getString("SubTitleImage","moo.gif"));

    String headerText=layoutProperties_.getString("HeaderText","");

    // One label is shared by every icon bar, which writes ceblet descriptions into it.
    descLabel_=guiFactory.createLabel(7,"",
        GridBagConstraints.WEST);

    logButton_=guiFactory.createButton("Show log");

    logButton_.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          showLog();
        }
      });

    // The display area must exist before handleStyleTwo adds it and before the constructor
    // displays any panel.
    displayArea_=new CombinationPanel(getResultPanel());

    handleStyleTwo(mainTitle,subTitle,headerText);
  }

  private void updateGeneralPreferences()
  {
  }

  private void clearDisplay()
  {
    displayArea_.removeAll();
  }

  /**
   * Creates one tab per package, titled by the package name; an empty array yields an empty tabbed
   * pane.
   */
  CeblContainer setUpToolBarStuff(PackageDescriptor[] packages,
      TextPropertyAccessor descLabel,int orientation)
  {
    CeblTabbedPane tabbedPane=guiFactory.createTabbedPane();

    for(int i=0;i<packages.length;i++)
    {
      String name=packages[i].getName();

      CebletIconBar ctb=new CebletIconBar(guiFactory,packages[i],descLabel,
          orientation);
      // Each icon bar reports element selections back to this panel.
      ctb.addElementSelectionListener(this);

      tabbedPane.add(ctb,name);
    }

    return tabbedPane;
  }

  /**
   * Every launch goes through launchCebletImpl, which sends a reader ceblet to its file dialog and
   * any other ceblet to createComposeDialog, the run wizard below, and records it for rerunning.
   */
  protected void launchCeblet(Ceblet c)
  {
    launchCebletImpl(c);
  }

  protected void createComposeDialog(Ceblet c)
  {
    // Per-ceblet static and dynamic sub-stores are keyed by the ceblet's name and created when
    // absent.
    ComposePanel cp=new ComposePanel(guiFactory,getSpecificCebletStaticSubStore(
          c.getName(),true),getSpecificCebletDynamicSubStore(c.getName(),true),
        c,(ResultViewerPanel.Callback)this,null);

    // This panel registers for execution events so running the ceblet switches the view back to
    // results.
    cp.addCebletExecutionListener(this);

    display(cp);
  }

  protected void editSelectedDetails()
  {
    // Edits only the first shown result, so shownResults_ must hold at least one result when this
    // is called.
    createEditDetailsDialog(shownResults_[0]);
  }

  protected void exportSelected()
  {
    saveResults(shownResults_);
  }

  protected void deleteSelected()
  {
    deleteElement(shownResults_);
  }

  /**
   * Every state change, whatever its kind, brings the result viewer to the front.
   */
  public void executionStateChanged(CebletExecutionEvent cee)
  {
    showResults();
  }
}
