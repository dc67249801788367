/*
 * Shows stored results as a list of names, either all of them or only those compatible with a
 * ParameterDescriptor, and returns the selection as store elements. A Vector of raw names runs
 * parallel to the list, index for index, because grouping entries are labelled with a "(Group:n)"
 * suffix. Index lookups and getRawName depend on the two staying aligned. Selection changes fire
 * valid and not-valid events. The list listens to the store, so additions, removals and renames
 * are mirrored until releaseStore is called.
 */
package cebl.ceblet.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblList;
import cebl.awt.types.ListAccessor;
import cebl.ceblet.ClassGrouping;
import cebl.ceblet.Element;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.Result;
import cebl.ceblet.ResultCollection;
import cebl.ceblet.ResultGrouping;
import cebl.ceblet.ResultStore;
import cebl.ceblet.ResultToolKit;
import cebl.ceblet.event.ElementEvent;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.ceblet.event.ElementStoreListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
   General list based class for viewing resultinstances
*/

public class ResultList extends ValidInputPanel implements ResultCollection, ElementStoreListener{
    ResultStore resultStore;
    GuiComponentFactory guiFactory;
    ListAccessor list;
    /**
     * Raw element names in the same order as the list's entries, without the group suffix.
     */
    Vector resultNameLookup;
    /**
     * Null means the list shows every element of the store.
     */
    ParameterDescriptor requiredInputType;

    Vector createResultNameVector(Element[] resultArray){
	Vector resultNameLookup = new Vector(resultArray.length);
	for(int i=0;i<resultArray.length;i++){
	    resultNameLookup.addElement(resultArray[i].getName());
	}
	return resultNameLookup;
    }

    public ResultList(GuiComponentFactory guiFactory, ResultStore results){
	this(guiFactory, results, (ParameterDescriptor)null);
    }
	
    public ResultList(GuiComponentFactory guiFactory, ResultStore results, ParameterDescriptor requiredInputType_){

	setLayout(7);
	this.resultStore = results;
	this.guiFactory = guiFactory;
	this.requiredInputType = requiredInputType_;

	Element[] resultArray;
	if(requiredInputType == null){
	    resultArray = results.getAllElements();
	}
	else{
	    resultArray = results.getCompatibleResults(requiredInputType);
	}
	
	CeblList listC = createList(resultArray);

	resultNameLookup = createResultNameVector(resultArray);
	add(listC, "Center");
	list = listC;	    
	    
	// Any selection fires valid, and any deselection fires not valid whether or not other entries
	// are still selected.
	listC.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent ie){
		    if(ie.getStateChange() == ItemEvent.SELECTED){
			fireValid();
			fireItemStateChange(ie.getItem(), true);
		    }
		    else{
			fireNotValid();
			fireItemStateChange(ie.getItem(), false);
		    }
		}
	    }
	    );
	// The store keeps this list as a listener until releaseStore removes it.
	results.addElementStoreListener(this);

    }
	
    public ResultList(GuiComponentFactory guiFactory, ResultStore results, Class requiredClass){	    
	// A plain class is wrapped in a ClassGrouping so that the descriptor-based filtering applies.
	this(guiFactory, results, new ClassGrouping(requiredClass));
    }

    /**
     * Selects the first entry and reports valid, or reports not valid when the list is empty.
     */
    public void selectDefault(){
	if(list.getElementCount() != 0){
	    list.select(0);
	    fireValid();
	}
	else{
	    fireNotValid();
	}
    }

    public Result[] getNonFundamentalSelectedResults(){
	return new Result[]{(Result)getSelectedElement()};
    }


    /**
     * Expands the selected elements through ResultToolKit, so a selected grouping yields its
     * member results.
     */
    public Result[] getFundamentalSelectedResults(){
	return ResultToolKit.getAllFundamentalResults(
	(Result[])getSelectedElements());
    }

    public boolean isSelection(){
	return list.getSelectedElementCount() > 0;
    }

    /**
     * Maps the selected label back to its raw name before looking it up in the store, and returns
     * null when nothing is selected.
     */
    public Element getSelectedElement(){
	Object selectedObject = list.getSelectedElement();
	if(selectedObject == null){
	    return null;
	}
	String selected = getRawName(selectedObject);
	if(selected == null){
	    return null;
	}
	return resultStore.getElement(selected);
    }	

    public Element[] getSelectedElements(){
	Object[] selectedObjects = list.getSelectedElements();
	// An empty selection returns null rather than an empty array.
	if(selectedObjects.length == 0){
	    return null;
	}
	Result[] selected = new Result[selectedObjects.length];
	for(int i=0;i<selectedObjects.length;i++){
	    selected[i] = (Result)resultStore.getElement(getRawName(selectedObjects[i]));
	}
	return ResultToolKit.getAllFundamentalResults(selected);
    }	

    public void setMultipleMode(boolean multipleMode){
	list.setMultipleMode(multipleMode);
    }

    public void releaseStore(){
	resultStore.removeElementStoreListener(this);
    }

    public void elementStoreChanged(ElementStoreEvent ese){
	// Event type ADDED_SINGLE adds an element, REMOVED_SINGLE removes one and CHANGED_SINGLE
	// changes one. Any other type throws.
	switch(ese.getType()){
	case ElementStoreEvent.ADDED_SINGLE:
	    Result r = (Result)ese.getFirstElement();
	    // The element is appended to both the list and the lookup, so the two stay aligned, but
	    // only if there is no filter or the descriptor accepts the element's output type.
	    if(requiredInputType == null || requiredInputType.canAccept(r.getOutputType())){
		list.addElement(getListName(r));
		resultNameLookup.addElement(r.getName());
	    }
	    break;
	case ElementStoreEvent.REMOVED_SINGLE:
	    int index = getIndex(ese.getFirstElement().getName());
	    // Elements filtered out by the required input type are not in the list
	    if(index != -1){
		// Removes from the lookup and the list at the same index, then resets the selection to the
		// first entry.
		resultNameLookup.removeElementAt(index);
		list.remove(index);
		selectDefault();
	    }
	    break;
	case ElementStoreEvent.CHANGED_SINGLE:
	    ElementEvent ee = ese.getElementEvent();
	    // Only a name change needs the list updated
	    if(ee.getChangeType() == ElementEvent.NAME_CHANGE){
		updateName((String)ee.getOldValue(), ese.getFirstElement().getName());
	    }
	    break;
	default:
	    throw new RuntimeException("Haven't implemented multi cases...");
	}
    }

    /**
     * Linear search over the raw names; returns -1 when the name is absent.
     */
    int getIndex(String resultName){
	for(int i=0;i<resultNameLookup.size();i++){
	    if(((String)resultNameLookup.elementAt(i)).equals(resultName)){
		return i;
	    }
	}
	return -1;
    }

    /**
     * Maps a displayed list entry, which may carry a "(Group:n)" label, back to its raw name.
     */
    private String getRawName(Object listEntry){
	String label = listEntry.toString();
	int index = getIndex(label);
	for(int i=0;i<resultNameLookup.size() && index == -1;i++){
	    if(label.startsWith(resultNameLookup.elementAt(i) + "(Group:")){
		index = i;
	    }
	}
	return index == -1 ? label : (String)resultNameLookup.elementAt(index);
    }


    /**
     * The selected position is captured before the entry is replaced. The new label, with a group
     * count read again from the store, goes back in at the same index, and the selection is
     * restored by position.
     */
    void updateName(String oldName, String newName){
	int oldSelectedIndex = list.getSelectedIndex();

	int index = getIndex(oldName);
	if(index != -1){
	    list.remove(index);
	    list.addElement(getListName(resultStore.getElement(newName)), index);
	    resultNameLookup.setElementAt(newName, index);
	}
	
	if(oldSelectedIndex != -1){
	    list.select(oldSelectedIndex);
	}
    }

    CeblList createList(ResultStore results){
	return createList(results.getAllElements());
    }

    CeblList createList(ResultStore results, Class requiredClass){
	if(requiredClass == null){
	    return createList(results);
	}
	return createList(results.getCompatibleResults(requiredClass));
    }

    CeblList createList(ResultStore results, ParameterDescriptor requiredInputType){
	if(requiredInputType == null){
	    return createList(results);
	}
	return createList(results.getCompatibleResults(requiredInputType));
    }

    /**
     * A grouping named "scores" with 4 elements is labelled "scores(Group:4)", and any other
     * element is labelled with its plain name.
     */
    String getListName(Element r){
	if(r instanceof ResultGrouping){
	    return r.getName() + "(Group:" + ((ResultGrouping)r).getNumberOfElements() + ")";
	}
	return r.getName();
    }


    CeblList createList(Element[] resultArray){
	return createList(resultArray,null);
    }

    public CeblList createList(Element[] resultArray, ItemListener il){
	CeblList list = guiFactory.createList();
	for(int i=0;i<resultArray.length;i++){
	    if(resultArray[i] instanceof ResultGrouping) list.addElement(resultArray[i].getName() + "(Group:" + ((ResultGrouping)resultArray[i]).getNumberOfElements() + ")");
	    else list.addElement(getListName(resultArray[i]));
	}
	if(il != null) list.addItemListener(il);
	return list;
    }
    
    /**
     * Returns display labels, including any group suffix, not raw names; selectElementNames
     * expects these same labels.
     */
    public String[] getSelectedElementNames(){
	Object[] os = list.getSelectedElements();
	String[] names = new String[os.length];
	for(int i=0;i<os.length;i++){
	    names[i] = os[i].toString();
	}
	return names;
    }

    /**
     * Selects each name in turn.
     */
    public void selectElementNames(String[] names){
	for(int i=0;i<names.length;i++){
	    list.selectElement(names[i]);
	}
    }
}
