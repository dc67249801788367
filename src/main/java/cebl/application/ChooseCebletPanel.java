package cebl.application;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblList;
import cebl.ceblet.Ceblet;
import cebl.propertystore.PropertyStore;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Panel used to choose a Ceblet.
 */
public class ChooseCebletPanel extends ValidInputPanel {
  
  private final GuiComponentFactory guiFactory;
  private final Ceblet [] choices_;
  private final CeblList cebletList_;
  private final PropertyStore writerChoiceProperties_;
  private final String writerKey_;
  private final String actionType_;
  
  /**
   * Rows are added in the order of choices, so a list index is also an index into choices_.
   * getSelectedCeblet relies on this.
   */
  private CeblList createCebletList(Ceblet[] choices) {
    CeblList cebletList = guiFactory.createList();
    for (int i = 0;i < choices.length;i ++) {
      cebletList.addElement(choices[i].getDisplayName() + " - " + choices[i].getDescription());
    }
    cebletList.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        fireValidityEvent(ie.getStateChange() == ItemEvent.SELECTED);
      }
    });
    cebletList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        fireActionEvent("Selected");
      }
    });
    
    // Preselects the index last stored under this object class's key, or the first row if none is
    // stored or the stored index is past the last row.
    int stored = writerChoiceProperties_.getInt(writerKey_,0);
    cebletList.select(stored < choices.length ? stored : 0);
    // Reports the panel valid at once, since a row is already selected.
    fireValid();
    return cebletList;
  }
  
  private final static String indefinite(String actionType) {
    // Reads the first character, so an empty actionType throws. Example: "editor" gives "an
    // editor", "viewer" gives "a viewer".
    if ("AEIOUaeiou".indexOf(actionType.charAt(0)) >= 0) {
      return "an " + actionType;
    } else {
      return "a " + actionType;
    }
  }
  
  private CeblComponent createInstructions(String objectType, String actionType) {
    CeblLabel label = guiFactory.createHTMLLabel(
                                   "<c><h2>Please choose " + indefinite(actionType) +"</h2>" +
                                   "There are multiple "+actionType+"s for an object of type " + objectType + "<br>" +
                                   "Please choose the " + actionType + " you wish to use from the list below, and"+
                                   " click <b><i>Okay</i></b> to continue.</c>",200);
    return label;
  }
  
  private String getKey(Class clazz) {
    String clazzName = clazz.getName();
    // Example: java.util.Date becomes the key java_util_Date.
    return clazzName.replace('.','_');
  }
  
  /**
   * Constructor for choose Ceblet panel.
   * @param writerChoiceProperties Store remembering the last choice per object class
   * @param guiFactory Factory used to create the components
   * @param choices The ceblets to choose from
   * @param objectClass Class of the object being acted on
   * @param objectType Name of the type of the object
   * @param actionType Name of the kind of action
   * @param cebletTypes Title of the border around the list
   */
  public ChooseCebletPanel(PropertyStore writerChoiceProperties, GuiComponentFactory guiFactory, Ceblet [] choices, Class objectClass, String objectType, String actionType, String cebletTypes) {
    choices_ = choices;
    this.guiFactory = guiFactory;
    writerKey_ = getKey(objectClass);
    writerChoiceProperties_ = writerChoiceProperties;
    // Must come after writerKey_ and writerChoiceProperties_ are assigned, because
    // createCebletList reads both.
    cebletList_ = createCebletList(choices_);
    setLayout(0,new Dimension(10,10));  
    actionType_ = actionType;
    add(createInstructions(objectType,actionType),"North");
    add(guiFactory.createBordered(cebletList_,cebletTypes),"Center");
  }

  /**
   * Get the selected ceblet.
   * PRECONDITION: Choice has been made?!
   */
  public Ceblet getSelectedCeblet() {

    // Throws if nothing is selected. The first selected index is stored, so the next panel for the
    // same class preselects it.
    int index = cebletList_.getSelectedIndexes()[0];
    
    writerChoiceProperties_.set(writerKey_,index);
    
    return choices_[index];
  }
}
