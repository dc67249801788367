/*
 * Builds an input page for one ceblet signature, with one SingleInputPanel for each declared input
 * parameter. Each SingleInputPanel shows a title bar and a ResultCoolTreePanel of stored results,
 * and the inputs sit below the signature's description. Each sub-panel forwards its tree's
 * validity events to the outer panel. The outer panel re-checks every sub-panel and reports the
 * combined state through the InputPanel.Callback. end writes each tree's selection into the
 * dynamic property store and the constructor reads it back, so selections survive between pages.
 * createInputs turns the selections into the argument array, and close detaches every listener.
 */
package cebl.ceblet.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.WidthConstrainedLayout;
import cebl.awt.event.ValidInputEvent;
import cebl.awt.event.ValidInputListener;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.HTMLLabel;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.CebletInstanceManager;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.Result;
import cebl.ceblet.ResultCollection;
import cebl.ceblet.ResultStore;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.propertystore.PropertyStore;
import cebl.util.ClassUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.lang.reflect.Array;

/**
   This is an input panel which can be used for inputs which are
   simply represented by a results collection. All the known results
   are displayed in a ResultCoolTreePanel and the user makes the required
   selection and the panel then generates the required input based on that 
 */
public class ResultInputPanel extends CeblPanel implements InputPanel {

    
    public final static String NO_INPUT_SIGNATURE_MESSAGE_PATH_PROPERTY = "no_input_path";
    public final static String NO_INPUT_SIGNATURE_MESSAGE_PATH_DEFAULT_VALUE = "./";
    public final static String NO_INPUT_SIGNATURE_MESSAGE_PROPERTY = "no_input_message";
    public final static String NO_INPUT_SIGNATURE_MESSAGE_DEFAULT_VALUE = "<center><h2>This template involes no input</h2>Click <i>Next</i> to continue</center>";
    public final static String SELECTED_SUB_STORE_NAME = "selected";


    private static int displayTagCount_ = 0;

    private ClassDescriptionManager descriptionManager_;
    /**
     * Holds one sub-store per input parameter, keyed "input:0", "input:1" and so on, which each
     * SingleInputPanel reads its selection from and writes it back to.
     */
    private final PropertyStore dynamicProperties_;
    private Signature signature_;
    private GuiComponentFactory guiFactory;
    private boolean allowMultipleSelection_ = false;
    private HTMLLabel mainDescriptionLabel_;

    /**
     * One panel per signature parameter, in signature order; index i here is also index i of the
     * array createInputs returns.
     */
    private SingleInputPanel[] inputPanels_;
    /**
     * Cached by createInstance so that repeated calls return the same instance.
     */
    private CebletInstance instance_;

    private InputPanel.Callback callback_;

    public ResultInputPanel(GuiComponentFactory guiFactory, InputPanel.Callback callback, Ceblet c, Signature signature, ClassDescriptionManager descriptionManager, ResultStore results, PropertyStore staticProperties, PropertyStore dynamicProperties, boolean showBrief, boolean useSplitPanel) {

	setLayout(new WidthConstrainedLayout(new Insets(2,2,2,2)));

	signature_ = signature;
	callback_  = callback;
	this.guiFactory = guiFactory;
	descriptionManager_ = descriptionManager;

	dynamicProperties_ = dynamicProperties;
		
	guiFactory.createBordered(guiFactory.createHTMLLabel(generateDescriptionHTML(),300),guiFactory.createLabel(7,"Description"),false);

	// The Double passed with each add is the layout constraint: the description rows get 0 and the
	// input area at the end gets 1.
	if(showBrief) add(guiFactory.createLabel(1,generateBriefDescriptionHTML()), new Double(0));

	add(guiFactory.createBordered(guiFactory.createHTMLLabel(generateDescriptionHTML(),300),guiFactory.createLabel(7,"Description"), new Insets(2,2,2,2), false), new Double(0));

	ParameterDescriptor[] inputs = signature_.getInputs().getParameters();

	inputPanels_ = new SingleInputPanel[inputs.length];
	for (int i = 0; i < inputs.length; i++) {
	    // Each panel gets its own sub-store, for example "input:1" for the second parameter.
	    inputPanels_[i] = new SingleInputPanel(this, c, dynamicProperties_.getSubStore("input:" + i, true), inputs[i], results);
	}
	
	//It's important to call attach once all panels have been added, so that each
	//panel can explain its validity, which can only be done once 
	//the other panels have all been added
	for (int i = 0; i < inputs.length; i++) {
	    inputPanels_[i].attach();
	}

	// Zero inputs show the configurable no-input message, one input is shown directly, and several
	// are placed side by side in a split panel or a horizontal container.
	CeblComponent cc;
	if(inputPanels_.length == 0){
	    cc =  guiFactory.createHTMLLabel(staticProperties.getString(NO_INPUT_SIGNATURE_MESSAGE_PATH_PROPERTY, NO_INPUT_SIGNATURE_MESSAGE_PATH_DEFAULT_VALUE), 
			   staticProperties.getString(NO_INPUT_SIGNATURE_MESSAGE_PROPERTY,NO_INPUT_SIGNATURE_MESSAGE_DEFAULT_VALUE) ,200);
	}
	else{
	    if(inputPanels_.length == 1){
		cc = inputPanels_[0];
	    }
	    else{
		cc =  useSplitPanel ? guiFactory.createSplitPanel(inputPanels_, GridBagConstraints.HORIZONTAL) :guiFactory.createHorizontalContainer("moo",inputPanels_, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
	    }
	}

	add(guiFactory.createBordered(cc, 
				      guiFactory.createLabel(7,"Input"), new Insets(2,2,2,2), false), 
	    new Double(1));     

    }

    /**
     * The page is valid only if every sub-panel is valid, and the check stops at the first invalid
     * one. With no inputs the loop is empty, so the page reports valid.
     */
    public void checkValidity() {
	for (int i = 0; i < inputPanels_.length; i++) {
	    if (!inputPanels_[i].isValidInput()) {
		fireNotValid();
		return;
	    }
	}
	fireValid();
    }

    public void begin() {
	for (int i = 0; i < inputPanels_.length; i++) {
	    inputPanels_[i].begin();
	}
	// Re-evaluating here pushes the current validity to the callback each time the page is shown.
	checkValidity();

    }
    /**
     * Saves each panel's current selection so that a later constructor call can restore it.
     */
    public void end(){
	for (int i = 0; i < inputPanels_.length; i++) {
	    inputPanels_[i].end();
	}
    }

    private void fireValid() {
	callback_.inputValidityChanged(this, true);
    }

    private void fireNotValid() {
	callback_.inputValidityChanged(this, false);
    }

    /**
     * Detaches each tree from its listener and from the result store, then removes all children,
     * so the panel is not meant to be reused afterwards.
     */
    public void close() {
	for (int i = 0; i < inputPanels_.length; i++) {
	    inputPanels_[i].release();
	}
	removeAll();

    }


    private String generateDescriptionHTML() {
	String description = signature_.getVerboseDescription();
	if (description == null) {
	    // Falls back to a fixed sentence when the signature has no verbose description.
	    description = "Sorry, no detailed description is available for this template.";
	}
	return description;
    }

 
    /**
     * Falls back in order from the brief description to the signature name, and then to
     * "Template".
     */
    private String generateBriefDescriptionHTML() {
	String description  = signature_.getBriefDescription();
	if (description  == null) {
	    description  = signature_.getName();
	    if(description  == null){
		description = "Template";
	    }
	}
	return description;
    }


    /**
     * Creates the instance only on the first call; later calls ignore their environment and ceblet
     * arguments and return the cached one.
     */
    public CebletInstance createInstance(RuntimeEnvironment environment, Ceblet c) {
	if (instance_ == null) {
	    instance_ = c.createCebletInstance(signature_, environment);
	}
	return instance_;
    }

    public Object[] createInputs(RuntimeEnvironment environment) {
	Object[] inputs = new Object[inputPanels_.length];

	CebletInstanceManager instanceManager = environment.getCebletInstanceManager();
		
	// Joins each panel's input name with ", ", giving text such as "scores, Multi" for two inputs
	// where the second has several selections.
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < inputPanels_.length; i++) {
	    sb.append(inputPanels_[i].getInputNames());
	    if (i != inputPanels_.length -1) {
		sb.append(", ");
	    }
	}
	// Only a single-input page records its selected result on the instance manager.
	if(inputPanels_.length == 1){
	    inputPanels_[0].updateInputResult(instanceManager);
	}
	instanceManager.setInputInformationText(sb.toString());
	
	// A parameter with exactly one selected object gets that object itself, and otherwise it gets
	// the typed array.
	for (int i = 0; i < inputs.length; i++) {
	    Object[] input = inputPanels_[i].createInput();
	    if(input.length == 1){
		inputs[i] = input[0];
	    }
	    else{
		inputs[i] = input;
	    }
	}
	return inputs;
    }

	
    
    /**
     * Pairs a title bar with a result tree for one parameter and saves the tree's selection under
     * the "selected" sub-store.
     */
    static class SingleInputPanel extends CeblPanel implements ValidInputListener { 

	
	ResultCollection collection_;
	boolean allowMultipleSelection_;

	PropertyStore myProperties_;

	private final ResultInputPanel panel;

	public SingleInputPanel(ResultInputPanel panel, Ceblet c, PropertyStore myProperties, ParameterDescriptor inputs, ResultStore results) {
	    this.panel = panel;
	    allowMultipleSelection_ = false;
	    setLayout(0);
	    
	    myProperties_ = myProperties;
	    add(createTitleComponent(panel.guiFactory, c, inputs, panel.descriptionManager_), "North");

	    ResultCoolTreePanel tree = new ResultCoolTreePanel(panel.guiFactory, results, panel.descriptionManager_, inputs, allowMultipleSelection_);
	    add((CeblComponent)tree, "Center");
	    collection_ = tree;
	    // Multi-selection follows the parameter's isMultiInput, and restoring stored names comes
	    // last, once the tree exists and its mode is set.
	    tree.setMultipleMode(inputs.isMultiInput());
	    updateFromProperties();
	}
		
	/**
	 * Returns the name of the only fundamental selected result, and "Multi" for any other count.
	 */
	public String getInputNames(){
	    Result[] selectedResult = collection_.getFundamentalSelectedResults();
	    if(selectedResult.length == 1){
		return selectedResult[0].getName();
	    }
	    else{
		return "Multi";
	    }
	}

	/**
	 * Takes the first result object of each selected fundamental result and builds an array whose
	 * element type covers every object. The type starts as the first object's class and is widened
	 * with ClassUtil.getWidenedClass whenever a later object's class is not assignable to it. For
	 * example, two String objects yield a String[] rather than an Object[].
	 */
	public Object[] createInput() {
	    Result[] selectedResult = collection_.getFundamentalSelectedResults();
	    Object[] selectedObjects = new Object[selectedResult.length];
	    selectedObjects[0] = selectedResult[0].getResultObject(0);
	    Class c = selectedObjects[0].getClass();

	    for(int i=1;i<selectedObjects.length;i++){
		selectedObjects[i] = selectedResult[i].getResultObject(0);
		Class c2 = selectedObjects[i].getClass();
		if(!c.isAssignableFrom(c2)){
		    c = ClassUtil.getWidenedClass(c,c2);
		}
	    }

	    // Array.newInstance creates an array of the widened type, so the cast to Object[] returns
	    // that typed array.
	    Object result = Array.newInstance(c,selectedObjects.length);
	    System.arraycopy(selectedObjects,0,result,0,selectedObjects.length);
	    return (Object[])result;
	}

	public void updateFromProperties() {
			
	    PropertyStore selectedSub = myProperties_.getSubStore(SELECTED_SUB_STORE_NAME, true);
			
	    // Reselects the names saved by end, which are the display labels the tree reported.
	    collection_.selectElementNames(selectedSub.getUnnamedStrings(new String[0]));
		
	}

	public void begin() {
	    //NO-OP
	}
		
	public void end() {
	    // Stores the tree's selected names as unnamed values, the counterpart of
	    // updateFromProperties.
	    PropertyStore selectedSub = myProperties_.getSubStore(SELECTED_SUB_STORE_NAME, true);
	    selectedSub.setUnnamed(collection_.getSelectedElementNames());
	}

	public void attach() {
	    collection_.addValidInputListener(this);

	}
		
	public void release() {
	    collection_.removeValidInputListener(this);
	    collection_.releaseStore();
	}

	/**
	 * A change in any one tree re-checks every sibling panel, because the page's validity depends
	 * on all of them.
	 */
	public void validityChanged(ValidInputEvent vie) {
	    panel.checkValidity();
	}

	public boolean isValidInput() {
	    return collection_.isValidInput();
	}

	/**
	 * Builds a "::text::"-prefixed text whose first line is "Input is required" when the parameter
	 * has no brief description and the given title otherwise, followed by the verbose description
	 * if there is one.
	 */
	private String createDescription(ParameterDescriptor pd, String currentTitle) {

	    StringBuffer sb = new StringBuffer();
	    sb.append("::text::");
	    if (pd.getBriefDescription() == null) {
		sb.append("Input is required\n");
	    } else {
		sb.append(currentTitle + "\n");
	    }

	    String main = pd.getVerboseDescription();
	    if (main != null) {
		sb.append(main);
	    }
	    return sb.toString();
	}

	public void updateInputResult(CebletInstanceManager instanceManager) {
	    // Passes the tree's selected element, cast to Result, to the instance manager.
	    instanceManager.setInputResult(getSelectedResult());
	}

	public Result getSelectedResult() {
	    return (Result)collection_.getSelectedElement();
	}

	public Result[] getSelectedFundamentalResults(){
	    return collection_.getFundamentalSelectedResults();
	}
    }

    /**
     * The title falls back to the parameter's basic input description when the parameter has no
     * name. The HTML info, opened through the information button, lists the ceblet's icon, name
     * and description along with the parameter's name, descriptions and accepted types.
     */
    private final static CeblComponent createTitleComponent(GuiComponentFactory guiFactory, Ceblet c, ParameterDescriptor inputs, ClassDescriptionManager cdm) {
	String title = inputs.getName(); 
	if (title == null) {
	    title = inputs.getBasicInputDescription(cdm);
	}
	String name = inputs.getName();
	String brief =inputs.getBriefDescription();
	String verbose = inputs.getVerboseDescription();
	StringBuffer info = new StringBuffer();
	info.append("<h2>Details of a specific input requirement</h2>");
	info.append("<h3>");
	String imageName = c.getIconFileName();			
	if (imageName != null) {
	    info.append(new StringBuffer().append("<img src=\"").append(imageName).append("\">"));
	}
	info.append("For the Ceblet: " + c.getDisplayName());
	String cDescription = c.getDescription();
	if (cDescription != null && cDescription.trim().length() > 0) {
	    info.append(new StringBuffer().append(" (").append(cDescription).append(")"));
	}
	info.append(".</h3>");
			
	info.append("<br><ul>");
	if(name != null){
	    info.append(new StringBuffer().append("<li><b>Parameter Name:</b>").append(name).append("</li>"));
	}
	if (brief != null) {
	    info.append(new StringBuffer().append("<li><b>Brief description:</b>").append(brief).append("</li>"));
	}
	// A multi-type parameter reads "types" and any other reads "type".
	String ms = inputs.isMultiType() ? "s":"";
	if(inputs.isMultiInput()){
	    info.append(new StringBuffer().append("<li><b>Requires one or more items of one of the following type").append(ms).append(":</b>").append(inputs.getExactInputDescription(cdm)).append("</li>"));
	} else {
	    info.append(new StringBuffer().append("<li><b>Requires one item of the the following type").append(ms).append(":</b>").append(inputs.getExactInputDescription(cdm)).append("</li>"));
	}
	if(verbose != null){
	    info.append(new StringBuffer().append("<li><b>Verbose description:</b>").append(verbose).append("</li>"));
	}
	info.append("</ul>");
	info.append("<br><hr>Ceblets (functions) may require one or more parameters. Such a ceblet cannot continue until the user has selected approriate items. Only items that are currently in the resource store may be used. If the items required need to be created or loaded first, do this and the items will then appear in the input window of the original ceblet.");
	CeblContainer cc = guiFactory.createContainer(3);
	cc.add(guiFactory.createInformationButton("Parameter Information", info.toString()));
	cc.add(guiFactory.createLabel(2, title));
	return cc;
    }

}
