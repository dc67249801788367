/*
 * Base class for the application's main panel, which connects a ceblet environment, an application
 * environment and an optional external control and distribution layer to windows, dialogs and
 * property stores. The constructor builds the property sub-stores, the writer and editor managers,
 * the result manager, the logging window and the network windows, then hands itself to the
 * environment. External control actions and selection events are dispatched to open, save, edit,
 * export, delete and launch operations. Reader ceblets get a file chosen through a file dialog,
 * writer ceblets get a destination file, and both then open a ComposeFrame with those inputs.
 * cebletDirectoryProperties_ remembers the last directory and file name per ceblet and per
 * direction between these dialogs. Subclasses supply selection handling, launching and result
 * add/remove reactions through the abstract methods.
 */
package cebl.application;

import cebl.application.event.ElementSelectionEvent;
import cebl.application.event.ElementSelectionListener;
import cebl.application.event.ExternalControlActionEvent;
import cebl.application.event.ExternalControlListener;
import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.OCDialog;
import cebl.awt.Util;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletManager;
import cebl.ceblet.CebletStore;
import cebl.ceblet.CebletToolkit;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.Element;
import cebl.ceblet.ElementStore;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.Result;
import cebl.ceblet.ResultManager;
import cebl.ceblet.ResultStore;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.ceblet.event.ElementStoreListener;
import cebl.ceblet.net.DistributionManager;
import cebl.ceblet.pakage.PackageDescriptor;
import cebl.ceblet.standard.ObjectWriter;
import cebl.ceblet.util.CebletEnvironment;
import cebl.propertystore.PropertyStore;
import cebl.util.DiskFileHandler;
import cebl.util.IOBase;
import cebl.util.IOTools;
import cebl.util.Log;
import cebl.util.Logger;
import cebl.util.SimpleVector;
import cebl.util.types.ErrorManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

//TODO: We need to track "last writer/reader" used so that we can apply the
//       same read/write configuration each time to a particular class of object -- not extreme priority

public abstract class AbstractMainPanel extends CeblPanel implements ElementSelectionListener, CebletManager, ExternalControlListener {
    /**
     * Factory used for every window, dialog and image component created here; the constructor
     * assigns it before setupDistribution reads it.
     */
    protected GuiComponentFactory guiFactory;

    /**
     * Holds the writer ceblets found in the ceblet store, plus an ObjectWriter that is appended as
     * a fallback when the always_include_default_saver property is set.
     */
    private final CebletWriterManager writerManager_;
    /**
     * Holds the editor ceblets found in the ceblet store; they are matched against a result's
     * output type through their first input parameter.
     */
    private final CebletEditorManager editorManager_;
    private CebletEnvironment environment_;
    /**
     * Created only when a distribution manager is supplied, as are netStatus_ and
     * netStatusWindow_; otherwise all three stay null, which is why showDistributionLog and
     * showNetworkInformation check for null.
     */
    private LogWindow distributionLog_;
    private NetStatusPanel netStatus_;
    private ComponentWindow netStatusWindow_;
    private CeblNetEnvironment netEnvironment_;
    private DistributionManager distributionManager_;
    private SlaveInformationWindow slaveInformationWindow_;
    private ApplicationEnvironment applicationEnvironment_;
    /**
     * Built from the ceblet environment's dynamic "ResultManager" sub-store and its class
     * description manager.
     */
    private ResultManager resultManager;
    /**
     * May be null; the constructor and setResultsSelected check for this before use.
     */
    private ExternalControl externalControl_;

    //TODO: parameterise this somehow
    private ErrorManager errorManager_ = new SimpleErrorManager();
    /**
     * Log window created in the constructor and installed as the default logger for Log; log,
     * getLogger, start and stop all go through it.
     */
    private LogWindow logger_;
    /**
     * Null until a subclass calls setResultPanel; viewResults and viewElement throw a
     * RuntimeException while it is unset.
     */
    private ResultViewerPanel resultPanel_;

    /**
     * Set by launchCebletImpl after each launch; RERUN_LAST_CEBLET launches it again and does
     * nothing while it is still null.
     */
    private Ceblet lastUsedCeblet_ = null;

    /**
     * Dynamic sub-store holding keys such as "<fullName>_open_path" and "<fullName>_save_file", so
     * each ceblet's open and save dialogs reopen at the last location used.
     */
    private PropertyStore cebletDirectoryProperties_;
    /**
     * Per-ceblet static and dynamic sub-stores are taken from this store and the next one by
     * ceblet name and passed to each ComposeFrame.
     */
    private PropertyStore cebletStaticProperties_;
    private PropertyStore cebletDynamicProperties_;
    private PropertyStore themeProperties_;
    /**
     * Application static sub-store "help" that supplies the introduction text file and title image
     * property names.
     */
    private PropertyStore helpProperties_;

    private String helpTitleImageName_ = null;
    private String helpText_ = null;


    /**
     * Passes null for both the distribution manager and the network environment, so
     * setupDistribution creates no network windows.
     */
    public AbstractMainPanel(GuiComponentFactory guiFactory, CebletEnvironment ce, ApplicationEnvironment applicationEnvironment, ExternalControl ec) {
        this(guiFactory, ce, applicationEnvironment, null, ec, null);
    }


    public AbstractMainPanel(GuiComponentFactory guiFactory, CebletEnvironment ce, ApplicationEnvironment applicationEnvironment, DistributionManager distributionManager, ExternalControl ec, CeblNetEnvironment netEnvironment) {
        netEnvironment_ = netEnvironment;
        applicationEnvironment_ = applicationEnvironment;
        environment_ = ce;
        externalControl_ = ec;
        // Every getSubStore call here passes true, so missing sub-stores are created rather than
        // returned as null.
        cebletDirectoryProperties_ = environment_.getDynamicPropertyStore().getSubStore("CebletIODirectories", true);
        themeProperties_ = applicationEnvironment_.getThemePropertyStore().getSubStore("theme", true);
        helpProperties_ = applicationEnvironment_.getStaticPropertyStore().getSubStore("help", true);
        cebletStaticProperties_ = environment_.getStaticPropertyStore().getSubStore("ceblet_properties", true);
        cebletDynamicProperties_ = environment_.getDynamicPropertyStore().getSubStore("ceblet_properties", true);
        Ceblet[] writers = CebletToolkit.getWriterCeblets(environment_.getCebletStore());
        Ceblet[] editors = CebletToolkit.getEditorCeblets(environment_.getCebletStore());
        writerManager_ = new CebletWriterManager(writers, new ObjectWriter());
        editorManager_ = new CebletEditorManager(editors);
        // getClassDescriptionManager reads environment_, so this line depends on environment_
        // having been assigned above.
        resultManager = new ResultManager(environment_.getDynamicPropertyStore().getSubStore("ResultManager", true), getClassDescriptionManager());
        // Registers this panel so that actions from the external control arrive in
        // handleExternalControlAction.
        if(externalControl_ != null) {
            externalControl_.addExternalControlListener(this);
        }
        // The field must be set before setupDistribution, which reads guiFactory rather than the
        // constructor parameter.
        this.guiFactory = guiFactory;

        Utils.handleBackgroundImage(guiFactory, themeProperties_.getSubStore("MainWindowTheme", true), this);
        
        setupDistribution(distributionManager);

        // Forwards changes in the result store to the abstract resultsAdded and resultsRemoved,
        // always as arrays of one or more results.
        getResults().addElementStoreListener(new ElementStoreListener() {
            public void elementStoreChanged(ElementStoreEvent ese) {
                // ADDED_SINGLE and REMOVED_SINGLE carry a single element; ADDED_MANY and
                // REMOVED_MANY carry several, gathered by toResultArray. Any other type is ignored.
                switch(ese.getType()) {
                    case ElementStoreEvent.ADDED_SINGLE:
                        resultsAdded(new Result[]{(Result) ese.getFirstElement()});
                        break;
                    case ElementStoreEvent.REMOVED_SINGLE:
                        resultsRemoved(new Result[]{(Result) ese.getFirstElement()});
                        break;
                    case ElementStoreEvent.ADDED_MANY:
                        resultsAdded(toResultArray(ese));
                        break;
                    case ElementStoreEvent.REMOVED_MANY:
                        resultsRemoved(toResultArray(ese));
                        break;
                }
            }
        });

        // The third argument is true except when running as an applet; the window keeps its
        // settings in the application dynamic sub-store "normal_log".
        logger_ = new LogWindow(guiFactory, getAppDynamicSubStore("normal_log", true), !isApplet(), "Normal Log Window");
        Log.setDefaultLogger(logger_);




        helpProperties_.getString("help_text_file", null);
        helpProperties_.getString("HelpTitleImage", null);

        // A failure to read the help text is printed to standard error and the constructor carries
        // on.
        try {
            createIntroductionPanel(helpProperties_, "help_text_file", "HelpTitleImage");
        } catch (IOException e) {
            System.err.println("Problems loading help text...");
            e.printStackTrace();
        }


        
        // Called last so that the environment receives a fully built panel.
        environment_.handlePostInitialisation(this);
    }

    /**
     * Same as the three-argument form, but reads the IntroductionTextFile and
     * IntroductionTitleImage keys instead of the help keys.
     */
    protected IntroductionPanel createIntroductionPanel() throws IOException {
        return createIntroductionPanel(helpProperties_, "IntroductionTextFile", "IntroductionTitleImage");
    }

    /**
     * If the text property is missing, the method returns a panel showing "No text defined".
     * Otherwise it reads the named file with its newlines kept and adds a title image only when
     * the heading property is present. An IOException from reading the file reaches the caller.
     */
    protected IntroductionPanel createIntroductionPanel(PropertyStore ps, String textProperty, String headingProperty) throws IOException {
        String textFileName = ps.getString(textProperty, null);
        String titleFileName = ps.getString(headingProperty, null);

        if(textFileName != null) {
            CeblComponent title = null;
            if(titleFileName != null) {
                title = guiFactory.createImageComponent(titleFileName);
            }
            String s = IOTools.readFileToStringLeavingNewLines(textFileName);
            return new IntroductionPanel(guiFactory, title, s);
        } else {
            return new IntroductionPanel(guiFactory, null, "No text defined");
        }
    }

    /**
     * Casts each related element of a multi-element event to Result in order; for example, an
     * event with three related elements gives a three-entry array. A non-Result element causes a
     * ClassCastException.
     */
    static final Result[] toResultArray(ElementStoreEvent ese) {
        Result[] rs = new Result[ese.getNumberOfRelatedElements()];
        for(int i = 0; i < rs.length; i++) {
            rs[i] = (Result) ese.getElement(i);
        }
        return rs;
    }


    protected PropertyStore getThemePropertyStore() {
        return applicationEnvironment_.getThemePropertyStore();
    }

    protected PropertyStore getThemePropertySubStore(String subStoreName, boolean createIfNotThere) {
        return applicationEnvironment_.getThemePropertyStore().getSubStore(subStoreName, createIfNotThere);
    }



    /**
     * Requires that setResultPanel has already been called.
     */
    protected final void spawnCurrentResultViewResult() {
        resultPanel_.spawnCurrent();
    }


    //Called in constructor
    private void setupDistribution(DistributionManager distributionManager) {
        distributionManager_ = distributionManager;
        if(distributionManager_ != null) {
            netStatus_ = new NetStatusPanel(guiFactory, !applicationEnvironment_.isApplet());
            netStatusWindow_ = new ComponentWindow(guiFactory, (CeblComponent) netStatus_, "Network Status", 7);
            distributionLog_ = new LogWindow(guiFactory, getAppDynamicSubStore("distribution_log", true), !applicationEnvironment_.isApplet(), "Distribution Log Window", 5);
            distributionManager_.setNetLogger(distributionLog_);
            netEnvironment_.setLogger(distributionLog_);
            netEnvironment_.setNetStatus(netStatus_);
        }
    }




    /**
     * Opens an OCDialog around an EditDetailsPanel for the result. The result's parent element is
     * cast to ElementStore, so the result must belong to one. Name and description are copied back
     * only when the dialog ends with okay.
     */
    public void createEditDetailsDialog(Result resultToEdit) {
        //todo remove limitation of editing single elements
        EditDetailsPanel edp = new EditDetailsPanel(getStaticPropertyStore().getSubStore("edit_details", true), guiFactory, resultToEdit,  (ElementStore) resultToEdit.getParentElement());

        OCDialog dialog = new OCDialog(guiFactory, Util.getParentFrame(this), "Edit result details", true, edp);
        dialog.setVisible(true);
        if(dialog.isOkay()) {
            resultToEdit.setName(edp.getName());
            resultToEdit.setDescription(edp.getDescription());
        }

        //todo handle cancel
    }

    /**
     * A null array is ignored, but a non-null array must have at least one element because index 0
     * is read. If every element shares the first element's parent, they are removed in one
     * removeElements call. For example, with parents P, Q and P, the second check fails and each
     * element is removed from its own parent.
     */
    protected void deleteElement(Element[] toDelete) {
        if(toDelete != null) {
            Element e = toDelete[0].getParentElement();
            //Attempt to delete all at the same time if the parents match, if not,
            // delete individually
            boolean allSame = true;
            for(int i = 1; i < toDelete.length; i++) {
                if(toDelete[i].getParentElement() != e) {
                    allSame = false;
                }
            }
            if(allSame) {
                // A parent that is not an ElementStore causes nothing to be removed in either
                // branch.
                if(e instanceof ElementStore) {
                    ((ElementStore) e).removeElements(toDelete);
                }
            } else {
                //todo document behaviour in this case
                for(int i = 0; i < toDelete.length; i++) {
                    e = toDelete[i].getParentElement();
                    if(e instanceof ElementStore) {
                        ((ElementStore) e).removeElement(toDelete[i]);
                    }
                }
            }
        }
    }


    public void clearResultPanel() {
        resultPanel_.clear();
    }

    /**
     * A null array is only logged. A missing result panel is treated as a programming error and
     * throws.
     */
    public void viewResults(Result[] rs) {
        if(resultPanel_ != null) {
            if(rs != null) {
                resultPanel_.showResults(rs);
            } else {
                getLogger().log("Error:NULL element!");
            }
        } else {
            throw new RuntimeException("Assertion error : view results called with no result panel set");
        }
    }

    /**
     * The element is cast to Result, so passing any other Element type throws a
     * ClassCastException.
     */
    protected void viewElement(Element e) {
        if(resultPanel_ != null) {
            if(e != null) {
                Result[] results = new Result[]{(Result) e};
                resultPanel_.showResults(results);
            } else {
                getLogger().log("Error:NULL element!");
            }
        } else {
            throw new RuntimeException("Assertion error : view elements called with no result panel set");
        }
    }

    protected void setResultPanel(ResultViewerPanel rvp) {
        resultPanel_ = rvp;
    }


    protected ResultViewerPanel getResultPanel() {
        return resultPanel_;
    }


    /**
     * Creates the panel with the theme sub-store and the application dynamic sub-store both named
     * "result_panel", and with this panel's logger and class description manager.
     */
    protected ResultViewerPanel createResultViewerPanel(ResultViewerPanel.Callback callback) {
        return new ResultViewerPanel(callback, guiFactory, getClassDescriptionManager(), getLogger(), getThemePropertySubStore("result_panel", true), getAppDynamicSubStore("result_panel", true));
    }




    /**
     * Paired with start: hides every managed window and stops the log window, while start shows
     * them again and restarts it.
     */
    public void stop() {
        guiFactory.getWindowManager().hideWindows();
        logger_.stop();
    }

    public void start() {
        guiFactory.getWindowManager().showWindows();
        logger_.start();
    }



    public Logger getLogger() {
        return logger_;
    }


    public ClassDescriptionManager getClassDescriptionManager() {
        return environment_.getClassDescriptionManager();
    }


    public DistributionManager getDistributionManager() {
        return distributionManager_;
    }


    public ResultManager getResultManager() {
        return resultManager;
    }


    /**
     * Delegates to the external control and dereferences it without a null check.
     */
    public boolean isForceLocal() {
        return externalControl_.isForceLocal();
    }


    public CebletStore getCeblets() {
        return environment_.getCebletStore();
    }


    public ResultStore getResults() {
        return environment_.getResultStore();
    }


    public ErrorManager getErrorManager() {
        return errorManager_;
    }


    public void addCeblet(Ceblet c) {
        environment_.getCebletStore().addCeblet(c);
    }


    public void addResult(Result r) {
        environment_.getResultStore().addElement(r);
    }


    protected final CeblComponent getTitleImageComponent() {
        // Falls back to ./images/cebl.gif when the theme does not set TitleImageFileName.
        return guiFactory.createImageComponent(themeProperties_.getString("TitleImageFileName", "./images/cebl.gif"));
    }


    protected final void showDistributionLog() {
        if(distributionLog_ != null) distributionLog_.showWindow();
    }


    protected final PropertyStore getAppStaticSubStore(String name, boolean createIfNotFound) {
        return applicationEnvironment_.getStaticPropertyStore().getSubStore(name, createIfNotFound);
    }


    protected final PropertyStore getAppDynamicSubStore(String name, boolean createIfNotFound) {
        return applicationEnvironment_.getDynamicPropertyStore().getSubStore(name, createIfNotFound);
    }


    protected final PropertyStore getCebletStaticSubStore(String name, boolean createIfNotFound) {
        return environment_.getStaticPropertyStore().getSubStore(name, createIfNotFound);
    }


    protected final PropertyStore getCebletDynamicSubStore(String name, boolean createIfNotFound) {
        return environment_.getDynamicPropertyStore().getSubStore(name, createIfNotFound);
    }


    protected final PropertyStore getSpecificCebletStaticSubStore(String name, boolean createIfNotFound) {
        return cebletStaticProperties_.getSubStore(name, createIfNotFound);
    }


    protected final PropertyStore getSpecificCebletDynamicSubStore(String name, boolean createIfNotFound) {
        return cebletDynamicProperties_.getSubStore(name, createIfNotFound);
    }


    protected final boolean isWriterManager() {
        return writerManager_ != null;
    }


    /**
     * Reports how many results are selected and whether they can be exported; ignored when there
     * is no external control.
     */
    protected void setResultsSelected(int numberSelected, boolean exportable) {
        if(externalControl_ != null) {
            externalControl_.setResultsSelected(numberSelected, exportable);
        }
    }


    protected final PropertyStore getAppStaticPropertyStore() {
        return applicationEnvironment_.getStaticPropertyStore();
    }


    protected final PropertyStore getAppDynamicPropertyStore() {
        return applicationEnvironment_.getDynamicPropertyStore();
    }


    protected final boolean isApplet() {
        return applicationEnvironment_.isApplet();
    }

    protected void showNetworkInformation() {
        if(netStatusWindow_ != null) netStatusWindow_.showWindow();
    }


    public void showLog() {
        if(logger_ != null) logger_.showWindow();
    }

    protected void log(Object o) {
        logger_.log(o);
    }




    //Implementation of ExternalControlListener
    public void handleExternalControlAction(ExternalControlActionEvent e) {
        switch(e.getType()) {
            case ExternalControlActionEvent.RERUN_LAST_CEBLET:
                // Relaunches the ceblet recorded by launchCebletImpl, and does nothing if none
                // has been launched yet.
                if(lastUsedCeblet_ != null) {
                    launchCeblet(lastUsedCeblet_);
                }
                break;
            case ExternalControlActionEvent.CEBLET_SELECTED:
                // The event parameter must be a Ceblet for CEBLET_SELECTED.
                Ceblet c = (Ceblet) e.getParameter();
                launchCeblet(c);
                break;
            case ExternalControlActionEvent.SAVE_RESULTS_SELECTED:
                saveSelectedResults();
                break;
            case ExternalControlActionEvent.OPEN_RESULTS_SELECTED:
                openResults();
                break;
            case ExternalControlActionEvent.SHOW_DISTRIBUTION_LOG:
                showDistributionLog();
                break;
            case ExternalControlActionEvent.SHOW_NETWORK_INFORMATAION:
                showNetworkInformation();
                break;
            case ExternalControlActionEvent.EDIT_SELECTED_DETAILS:
                editSelectedDetails();
                break;
            case ExternalControlActionEvent.EXPORT_SELECTED:
                exportSelected();
                break;
            case ExternalControlActionEvent.DELETE_SELECTED:
                deleteSelected();
                break;
            case ExternalControlActionEvent.SHOW_HELP_ACTION:
                showHelpAction();
                break;
            case ExternalControlActionEvent.EDIT_PREFERENCES_SELECTED:
                editPreferences();
                break;
            case ExternalControlActionEvent.FORCE_GARBAGE_COLLECTION:
                // System.gc only requests a collection from the JVM.
                System.gc();
                break;
        }
    }


    public void showHelpAction() {
        Utils.showHelpAction(guiFactory, applicationEnvironment_.getStaticPropertyStore());

    }


    /**
     * When the dialog is cancelled, getFile returns null. Otherwise directory and file name are
     * joined into a path and the results are loaded into the result store. An IOException is
     * logged and its stack trace printed.
     */
    protected void openResults() {
        Frame f = Util.getParentFrame(this);
        FileDialog open = new FileDialog(f, "Open", FileDialog.LOAD);
        open.setVisible(true);
        try {
            if(open.getFile() != null) {
                String fileName = open.getDirectory() + open.getFile();
                log(fileName);
                environment_.getResultStore().addResultsFromDisk(fileName, getLogger());
                log("\"Open results\" operation successful");
            } else {
                log("\"Open results\" operation cancelled");
            }
        } catch(IOException e) {
            log("Disk error (in \"Open Result\" Operation):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Writes the subclass's non-fundamental selection as Java serialised objects through an
     * ObjectOutputStream. The finally block closes the file stream even when output fails, and an
     * IOException is logged.
     */
    protected void saveSelectedResults() {
        Frame f = Util.getParentFrame(this);
        FileDialog save = new FileDialog(f, "Save", FileDialog.SAVE);
        save.setVisible(true);
        try {
            if(save.getFile() != null) {
                log(save.getDirectory() + save.getFile());
                File file = new File(save.getDirectory() + save.getFile());
                FileOutputStream writer = new FileOutputStream(file);
                try {
                    CebletToolkit.outputElements(getNonFundamentalSelectedResults(), new ObjectOutputStream(writer));
                } finally {
                    writer.close();
                }
                log("\"Save result\" operation successful");
            } else {
                log("\"Save result\" operation cancelled");
            }
        } catch(IOException e) {
            log("Disk error (in \"Save Result\" Operation):" + e);
        }
    }


    protected PackageDescriptor[] getPackages() {
        return environment_.getPackages();
    }

    /**
     * Reader ceblets go through a file-open dialog, others straight to a compose window. The
     * ceblet is recorded afterwards so that RERUN_LAST_CEBLET repeats it.
     */
    protected void launchCebletImpl(Ceblet ceblet) {
        if(isReaderCeblet(ceblet)) {
            handleReaderCeblet(ceblet);
        } else {
            createComposeDialog(ceblet);
        }
        lastUsedCeblet_ = ceblet;
    }


    /**
     * True when the default signature matches a single input grouping of Reader, InputStream,
     * IOHandler or IOBase and an output of Object.
     */
    protected boolean isReaderCeblet(Ceblet ceblet) {
        return ceblet.getDefaultSignature().isMatchingSignature(new SimpleInputDescriptor(new ClassGrouping[]{new ClassGrouping(new Class[]{loadClass("java.io.Reader"), loadClass("java.io.InputStream"), loadClass("cebl.util.IOHandler"), loadClass("cebl.util.IOBase")})}), new ClassGrouping(loadClass("java.lang.Object")));
    }


    /**
     * When always_include_default_saver is true, the default writer is always appended, so the
     * list is never empty and this returns true.
     */
    public boolean areWriters(OutputDescriptor od) {
        SimpleVector writers = writerManager_.getWriterCebletsForOutputType(od, getAppStaticPropertyStore().getBoolean("always_include_default_saver", false));
        return writers.size() == 0 ? false : true;
    }


    /**
     * True when at least one editor's first input parameter can accept the output type.
     */
    public boolean areEditors(OutputDescriptor od) {
        SimpleVector editors = editorManager_.getEditorCebletsForOutputType(od);
        return editors.size() == 0 ? false : true;
    }


    /**
     * The compose window receives the ceblet's own static and dynamic sub-stores, keyed by getName
     * and created if missing.
     */
    protected void createComposeDialog(Ceblet cebletToRun) {
        Window w = new ComposeFrame(guiFactory, cebletStaticProperties_.getSubStore(cebletToRun.getName(), true), cebletDynamicProperties_.getSubStore(cebletToRun.getName(), true), cebletToRun, this);
        w.setVisible(true);
    }



    /**
     * For a ceblet with full name a.B, open=true gives "a.B_open_path" and open=false gives
     * "a.B_save_path".
     */
    private String constructFileDirectoryPropertyName(Ceblet c, boolean open) {
        return (new StringBuffer(String.valueOf(c.getFullName())).append("_").append(open ? "open" : "save").append("_path")).toString();
    }


    /**
     * Same scheme with a "_file" suffix, for example "a.B_save_file".
     */
    private String constructFileNamePropertyName(Ceblet c, boolean open) {
        return (new StringBuffer(String.valueOf(c.getFullName())).append("_").append(open ? "open" : "save").append("_file")).toString();
    }

    /**
     * Passes only the first result to saveResult, so the array must be non-empty.
     */
    public void saveResults(Result[] resultsToSave) {
        saveResult(resultsToSave[0]);
    }


    /**
     * First picks a writer ceblet for the result's output type, then asks for a destination file.
     * It then wraps that file in the kind of object the writer's first parameter accepts and opens
     * a compose window with the file and the result object as inputs.
     */
    protected void saveResult(Result resultToSave) {
        SimpleVector v = writerManager_.getWriterCebletsForOutputType(resultToSave.getOutputType(), getAppStaticPropertyStore().getBoolean("always_include_default_saver", false));

        Ceblet ceblet = null;

        // Zero or several candidates go through the chooser dialog, which is given the class of
        // the first result object and its display name; exactly one candidate is used without
        // asking.
        if(v.size() != 1) {

            Ceblet[] writers = new Ceblet[v.size()];
            for(int i = 0; i < writers.length; i++) {
                writers[i] = (Ceblet) v.elementAt(i);
            }

            ceblet = chooseWriterCeblet(writers, resultToSave.getResultObject(0).getClass(), resultToSave.getNiceName(getClassDescriptionManager()));

        } else {
            ceblet = (Ceblet) v.elementAt(0);
        }

        // A null ceblet means the chooser was cancelled, and nothing is saved.
        if(ceblet == null) return;


        Frame f = Util.getParentFrame(this);
        FileDialog save = new FileDialog(f, "Save", FileDialog.SAVE);

        // Save keys use "_save_" and reader keys "_open_", so a ceblet's read and write locations
        // are remembered separately.
        String fileDirPropName = constructFileDirectoryPropertyName(ceblet, false);
        String fileNamePropName = constructFileNamePropertyName(ceblet, false);

        // Prefills the dialog with the last directory and file used with this ceblet, when known.
        if(cebletDirectoryProperties_.hasProperty(fileDirPropName)) {
            save.setDirectory(cebletDirectoryProperties_.getString(fileDirPropName));
        }

        if(cebletDirectoryProperties_.hasProperty(fileNamePropName)) {
            save.setFile(cebletDirectoryProperties_.getString(fileNamePropName));
        }


        save.setVisible(true);

        try {
            if(save.getFile() != null) {
                log(save.getDirectory() + save.getFile());
                File file = new File(save.getDirectory() + save.getFile());

                // The chosen location is stored before the writer object is created, so it is
                // remembered even if opening the file throws.
                cebletDirectoryProperties_.set(fileDirPropName, save.getDirectory());
                cebletDirectoryProperties_.set(fileNamePropName, save.getFile());


                Object writer;

                //Cunning bit to allow IOHandlers to be passed in as the first input parameter
                // whenever the Ceblet accepts IOHandler, IOBase, OutputStream or Writer (in that order) for the
                // first parameter
                //Yes, I know that we may need to loop through all the parameters...
                // but this works for our current scheme...
                if(ceblet.getDefaultSignature().getInputs().getParameters()[0].canAccept(loadClass("cebl.util.IOHandler"))) {
                    writer = new DiskFileHandler(file);
                } else if(ceblet.getDefaultSignature().getInputs().getParameters()[0].canAccept(loadClass("cebl.util.IOBase"))) {
                    writer = IOBase.Utils.getFileBase(file);
                } else if(ceblet.getDefaultSignature().getInputs().getParameters()[0].canAccept(loadClass("java.io.OutputStream"))) {
                    writer = new FileOutputStream(file);
                } else {
                    writer = new FileWriter(file);
                }

                // The destination comes first and the result object second, matching the writer
                // managers' test on input parameter 1.
                Object[] inputs = new Object[]{writer, resultToSave.getResultObject(0)};

                Window w = new ComposeFrame(guiFactory, cebletStaticProperties_.getSubStore(ceblet.getName(), true), cebletDynamicProperties_.getSubStore(ceblet.getName(), true), ceblet, this, ceblet.getDefaultSignature(), inputs);
                w.setVisible(true);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each result is edited separately, so each may open its own chooser and compose window.
     */
    public void editResults(Result[] resultsToEdit) {
        for(int i = 0; i < resultsToEdit.length; i++) {
            editResult(resultsToEdit[i]);
        }
    }


    /**
     * Chooses an editor whose first input parameter accepts the result's output type, then opens a
     * compose window with the first result object as the only input. The result itself is also
     * passed to the window.
     */
    protected void editResult(Result resultToEdit) {
        SimpleVector v = editorManager_.getEditorCebletsForOutputType(resultToEdit.getOutputType());


        Ceblet ceblet = null;

        if(v.size() != 1) {
            Ceblet[] editors = new Ceblet[v.size()];
            // Zero or several editors go through the chooser; exactly one is used directly.
            v.copyInto(editors);

            ceblet = chooseEditorCeblet(editors, resultToEdit.getResultObject(0).getClass(), resultToEdit.getNiceName(getClassDescriptionManager()));
        } else {
            ceblet = (Ceblet) v.elementAt(0);
        }

        // Null means the chooser was cancelled, and no window is opened.
        if(ceblet == null) {
            return;
        }

        Object[] inputs = new Object[]{resultToEdit.getResultObject(0)};

        Window w = new ComposeFrame(guiFactory, cebletStaticProperties_.getSubStore(ceblet.getName(), true), cebletDynamicProperties_.getSubStore(ceblet.getName(), true), ceblet, this, ceblet.getDefaultSignature(), inputs, resultToEdit);
        w.setVisible(true);
    }



    /**
     * The panel keeps its choice state in the ceblet dynamic sub-store "writer_choice". The
     * selected ceblet is returned only when the dialog ends with okay, otherwise null.
     */
    protected Ceblet chooseWriterCeblet(Ceblet[] writers, Class objectClass, String objectType) {
        ChooseCebletPanel cwp = new ChooseCebletPanel(getCebletDynamicSubStore("writer_choice", true), guiFactory, writers, objectClass, objectType, "writer", "Save Formats");
        OCDialog dialog = new OCDialog(guiFactory, Util.getParentFrame(this), "Please choose a writer", true, cwp);
        dialog.setVisible(true);
        if(dialog.isOkay()) {
            return cwp.getSelectedCeblet();
        }
        return null;
    }

    /**
     * Same as chooseWriterCeblet, but uses the "editor_choice" sub-store and editor labels.
     */
    protected Ceblet chooseEditorCeblet(Ceblet[] editors, Class objectClass, String objectType) {
        ChooseCebletPanel cwp = new ChooseCebletPanel(getCebletDynamicSubStore("editor_choice", true), guiFactory, editors, objectClass, objectType, "editor", "editors");
        OCDialog dialog = new OCDialog(guiFactory, Util.getParentFrame(this), "Please choose an editor", true, cwp);
        dialog.setVisible(true);
        if(dialog.isOkay()) {
            return cwp.getSelectedCeblet();
        }
        return null;
    }


    /**
     * Uses a file dialog in its default load mode, prefilled from the ceblet's remembered open
     * location. After a file is chosen, it stores that location and opens the file as the input
     * type the first parameter accepts. A cancelled dialog does nothing.
     */
    protected void handleReaderCeblet(Ceblet ceblet) {
        Frame f = Util.getParentFrame(this);
        FileDialog open = new FileDialog(f);

        String fileDirPropName = constructFileDirectoryPropertyName(ceblet, true);
        String fileNamePropName = constructFileNamePropertyName(ceblet, true);

        if(cebletDirectoryProperties_.hasProperty(fileDirPropName)) {
            open.setDirectory(cebletDirectoryProperties_.getString(fileDirPropName));
        }

        if(cebletDirectoryProperties_.hasProperty(fileNamePropName)) {
            open.setFile(cebletDirectoryProperties_.getString(fileNamePropName));
        }


        open.setVisible(true);
        try {
            if(open.getFile() != null) {
                log(open.getDirectory() + open.getFile());

                cebletDirectoryProperties_.set(fileDirPropName, open.getDirectory());
                cebletDirectoryProperties_.set(fileNamePropName, open.getFile());


                File file = new File(open.getDirectory() + open.getFile());

                ParameterDescriptor pd = ceblet.getDefaultSignature().getInputs().getParameters()[0];

                Object fr;
                // IOHandler is preferred, then InputStream; otherwise the file is opened as a
                // FileReader.
                if(pd.canAccept(loadClass("cebl.util.IOHandler"))) {
                    fr = new DiskFileHandler(file);
                } else {
                    if(pd.canAccept(loadClass("java.io.InputStream"))) {
                        fr = new FileInputStream(file);
                    } else {
                        fr = new FileReader(file);
                    }
                }

                Object[] inputs = new Object[]{fr};

                Window w = new ComposeFrame(guiFactory, cebletStaticProperties_.getSubStore(ceblet.getName(), true), cebletDynamicProperties_.getSubStore(ceblet.getName(), true), ceblet, this, ceblet.getDefaultSignature(), inputs);
                w.setVisible(true);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }



    public PropertyStore getStaticPropertyStore() {
        return applicationEnvironment_.getStaticPropertyStore();
    }


    /**
     * The non-fundamental selection is what saveSelectedResults writes to disk.
     */
    protected abstract Result[] getNonFundamentalSelectedResults();

    protected abstract Result[] getFundamentalSelectedResults();

    protected abstract void editPreferences();

    protected abstract void editSelectedDetails();

    protected abstract void exportSelected();

    protected abstract void deleteSelected();

    /**
     * Called from the result store listener with one result for single events or several for bulk
     * events.
     */
    protected abstract void resultsAdded(Result[] results);

    protected abstract void resultsRemoved(Result[] results);


    /**
     * Invoked for both CEBLET_SELECTED and RERUN_LAST_CEBLET actions and for element selection
     * events.
     */
    protected abstract void launchCeblet(Ceblet ceblet);


    //Implementation of ElementSelectionListener
    public void elementSelected(ElementSelectionEvent ese) {
        Ceblet c = (Ceblet) ese.getElement();
        launchCeblet(c);
    }





    ////////////////////////////////////////////////////////////////////
    //Manager definitions
    ///////////////////////////////////////////////////
    static class CebletEditorManager {

        /**
         * Filled once in the constructor; lookups synchronise on it.
         */
        private final SimpleVector editorVector;

        public CebletEditorManager(Ceblet[] editors) {
            editorVector = new SimpleVector();
            editorVector.addElements(editors);
        }

        /**
         * Tests each editor's first input parameter against the output descriptor and collects the
         * matches in a new vector, leaving editorVector itself unchanged.
         */
        public SimpleVector getEditorCebletsForOutputType(OutputDescriptor od) {
            SimpleVector usable = new SimpleVector();

            synchronized(editorVector) {
                Enumeration e = editorVector.elements();
                while(e.hasMoreElements()) {
                    Ceblet c = (Ceblet) e.nextElement();
                    if(c.getDefaultSignature().getInputs().getParameters()[0].canAccept(od)) {
                        usable.addElement(c);
                    }
                }

                return usable;
            }
        }
    }



    /**
     * Keeps the writer ceblets and a default writer. Candidates are chosen by their second input
     * parameter, because a writer's first parameter is its destination.
     */
    static class CebletWriterManager {
        Vector writerVector;
        Ceblet defaultWriter_;

        public CebletWriterManager(Ceblet[] writers, Ceblet defaultWriter) {
            writerVector = new Vector();
            setup(writers);
            defaultWriter_ = defaultWriter;
        }

        void setup(Ceblet[] writers) {
            for(int i = 0; i < writers.length; i++) {
                writerVector.addElement(writers[i]);
            }
        }


        /**
         * Matches on input parameter 1 and appends the default writer last when asked. For
         * example, two matching writers with alwaysAddDefault true give three entries.
         */
        public SimpleVector getWriterCebletsForOutputType(OutputDescriptor od, boolean alwaysAddDefault) {
            SimpleVector usable = new SimpleVector();

            Enumeration e = writerVector.elements();
            while(e.hasMoreElements()) {
                Ceblet c = (Ceblet) e.nextElement();
                if(c.getDefaultSignature().getInputs().getParameters()[1].canAccept(od)) {
                    usable.addElement(c);
                }
            }

            if(alwaysAddDefault) {
                usable.addElement(defaultWriter_);
            }

            return usable;
        }
    }



    /**
     * Turns ClassNotFoundException into NoClassDefFoundError carrying the same message, so callers
     * need not handle a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
