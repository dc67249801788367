/*
 * Shows the results of a store as a tree in which each result sits under a category node named by
 * its nice name, and keeps that tree in step with store events. The constructor builds a hidden
 * root TypeInfo, passes every existing store element through addResultToTree, wraps the root node
 * in a tree component and then listens to the store. Results that are groupings become
 * ResultGroupingCoolTreeNode nodes that listen to their own grouping and are recorded in
 * groupingNodes_, so releaseStore can detach them all. Tree selection changes are turned into
 * item-state and validity events.
 */
package cebl.ceblet.gui;

import cebl.awt.GuiComponentFactory;
import cebl.awt.ValidInputPanel;
import cebl.awt.tree.CoolTreeNode;
import cebl.awt.types.CeblTree;
import cebl.awt.types.ListAccessor;
import cebl.ceblet.ClassDescriptionManager;
import cebl.ceblet.Element;
import cebl.ceblet.ParameterDescriptor;
import cebl.ceblet.Result;
import cebl.ceblet.ResultCollection;
import cebl.ceblet.ResultGrouping;
import cebl.ceblet.ResultStore;
import cebl.ceblet.ResultToolKit;
import cebl.ceblet.event.ElementStoreEvent;
import cebl.ceblet.event.ElementStoreListener;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * A GUI Panel that displays the results owned by a ResultStore as a tree,
 * grouped by the nice name of each result.  Changes made to the store are
 * reflected in the tree.
 */
public class ResultCoolTreePanel extends ValidInputPanel
    implements ResultCollection,
    ElementStoreListener {
   ResultStore resultStore;
   GuiComponentFactory guiFactory;
   ListAccessor list;
   CeblTree coolTree;
   TypeInfo rootType_;
   ClassDescriptionManager descManager;
   int subOpenMaximum_ = 100;
   /**
    * When non-null, only results whose output type this descriptor accepts are put in the tree;
    * null means no filtering.
    */
   ParameterDescriptor requiredParameter_;
   /**
    * Every grouping node adds itself here when it is built, so that releaseGroupings can later
    * remove its listener from its grouping.
    */
   Vector groupingNodes_ = new Vector();

   /**
    * Creates a ResultCoolTreePanel that displays all the results in a store,
    * with multiple selection allowed.
    * @param guiFactory The GuiComponentFactory used to create the GUI components
    * @param results The store that owns all the results to be displayed
    */
    public ResultCoolTreePanel(GuiComponentFactory guiFactory, ResultStore results, ClassDescriptionManager descManager) {
      // A null required parameter means every result in the store is shown.
      this(guiFactory, results,descManager, null, true);
   }

   /**
   * Creates a ResultCoolTreePanel that will display all the results in a store.
   * All changes made to the store add/remove/change will be represented here.
   * @param guiFactory The GuiComponentFactory used to create the GUI components
   * @param results The store that owns all the results to be displayed
   */
   public ResultCoolTreePanel(GuiComponentFactory guiFactory, ResultStore results, ClassDescriptionManager descManager, ParameterDescriptor requiredParameter) {
      this(guiFactory, results,descManager,requiredParameter,true);
  }

  /**
   * The order matters: rootType_ must exist before results are added to it, and the tree component
   * is built only after the node hierarchy is filled.
   */
  public ResultCoolTreePanel(GuiComponentFactory guiFactory, ResultStore results, ClassDescriptionManager descManager, ParameterDescriptor requiredParameter, boolean allowMultiSelection) {
    setLayout(0);

    this.descManager = descManager;
    resultStore = results;
    this.guiFactory = guiFactory;
    requiredParameter_ = requiredParameter;

    // The root category has no image; its label is never shown because the node is hidden below.
    rootType_ = createType(null,null, "Data store");

    Element[] elements = resultStore.getAllElements();
    for(int i = 0; i < elements.length; i++) {
      // The cast assumes every store element is a Result; any other element type would throw
      // ClassCastException here.
      addResultToTree((Result)elements[i]);
    }

    // The root is made non-selectable, open and invisible, so the category nodes appear as the top
    // level and are expanded.
    rootType_.getNode().setSelectable(false);
    rootType_.getNode().setOpened(true);
    rootType_.getNode().setVisible(false);

    coolTree = guiFactory.createCeblTree(rootType_.getNode());
    coolTree.setMultipleMode(allowMultiSelection);
    // In single-selection mode only leaf nodes can be selected, so a category cannot become the
    // single selection.
    coolTree.setSelectOnlyLeafs(!allowMultiSelection);
    coolTree.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
               // A selected item is the tree node, and its associated object is the Element. A
               // deselection carries no element, so itemUnselected checks whether anything is
               // still selected.
               if(ie.getStateChange() == ie.SELECTED) {
                  itemSelected((Element)((CoolTreeNode)ie.getItem()).getAssociatedObject());
               }
               else {
                  itemUnselected();
               }
            }
         });
   add(coolTree,"Center");

   // On every resize the tree is asked to show its selection again, so a selected node stays in
   // view.
   addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {
               meResized();
            }
         });

         // Registration comes last because the store handlers call updateDisplay on coolTree,
         // which must already exist.
         results.addElementStoreListener(this);

         repaint();

  }

  public final void updateDisplay() {
     coolTree.updateDisplay();
  }

  public final void redrawDisplay() {
    coolTree.redrawDisplay();
  }

  public void meResized() {
     coolTree.showSelection();

  }

  public String[] getSelectedElementNames() {
     return rootType_.getNode().getSelectedLabels();
  }

  /**
   * A null or empty array clears the selection and fires not-valid. In single mode only the first
   * name is used, so {"a","b"} selects just "a". Validity then depends on whether any label
   * actually matched.
   */
  public void selectElementNames(String[] names) {
     if(names == null || names.length == 0) {
        coolTree.clearSelection();
        fireNotValid();
     }
     else {
       if(coolTree.isMultipleMode() ) {
         rootType_.getNode().selectByLabel(names, true);
       }
       else {
         rootType_.getNode().selectByLabel(new String[]{names[0]}, true);
       }

        fireValidityEvent(rootType_.getNode().getSelectionCount() > 0);
     }
  }

  public void setSubOpenMaximum(int value) {
    subOpenMaximum_ = value;
  }

  public void selectDefault() {
     CoolTreeNode root = rootType_.getNode();

     root.expand(40);


     // If nothing is selectable, the panel is not valid. Otherwise the first selectable node,
     // index 0, is selected and the panel becomes valid.
     if(root.getSelectableCount() == 0) {
        fireNotValid();
     }
     else {
        root.select(0);
        fireValid();
     }
     coolTree.repaint();
  }

  public boolean isSelection() {
    CoolTreeNode root = rootType_.getNode();
    return root.getSelectionCount() > 0;
  }

  public void setDoubleBuffering(boolean value) {
     coolTree.setDoubleBuffer(value);
  }

  /**
   * A grouping gets a node that starts closed and fills itself from the grouping's contents. Any
   * other element becomes a plain node labelled with its name.
   */
  private CoolTreeNode createCoolTreeNode(Element e, String singleImageName) {
    if(e instanceof ResultGrouping) {
      ResultGrouping rg = (ResultGrouping)e;
      ResultGroupingCoolTreeNode base = new ResultGroupingCoolTreeNode(rg, singleImageName);
      base.setOpened(false);
      return base;
    }
    else {
      return new CoolTreeNode(e, e.getName(), singleImageName);
    }
  }


  private TypeInfo createType(String im1, String im2, String name)  {
    TypeInfo type = new TypeInfo(guiFactory,im1,name);

    return type;
  }

  /**
   * Returns a copy that is one longer, with the new entry last. For example, a length-2 array
   * becomes length 3 with newTypeInfo at index 2, so each addition copies the whole array.
   */
  private TypeInfo[] addToTypeInfoArray(TypeInfo[] oldArray, TypeInfo newTypeInfo) {
    TypeInfo[] newArray = new TypeInfo[oldArray.length+1];

    System.arraycopy(oldArray,0,newArray,0,oldArray.length);

    newArray[newArray.length-1] = newTypeInfo;
    return newArray;
  }

  /**
   * Copies everything except the entry at index. For length 4 and index 1, entry 0 goes to 0 and
   * entries 2..3 go to 1..2. The index must lie within the array, or the copy throws.
   */
  private Class[] removeFromClassArray(Class[] oldArray, int index) {
    Class[] newArray = new Class[oldArray.length-1];

    System.arraycopy(oldArray,0,newArray,0,index);
    System.arraycopy(oldArray,index+1,newArray,index,oldArray.length-index-1);

    return newArray;
  }


  /**
   * A category in the tree: its node is labelled with a nice name and holds the nodes of results
   * whose nice name equals that label, plus any sub-categories in subTypes_.
   */
  class TypeInfo {
    Dimension imageDimension_ = null;
    String displayName_;
    String imageName_;
    CoolTreeNode node_;
    TypeInfo[] subTypes_ = new TypeInfo[0];

    public TypeInfo(GuiComponentFactory guiFactory,String imageName, String displayName) {
      displayName_ = displayName;
      imageName_ = imageName;

      node_ = new CoolTreeNode(displayName, imageName);

      // Category nodes cannot be selected; only the nodes created for results can be chosen.
      node_.setSelectable(false);

    }

    public CoolTreeNode getNode() {
       return node_;
    }

    /**
     * First checks for an exact nice-name match with this category, then asks each sub-category in
     * order. Only the root, called with weIsRoot true, may create a new category. Sub-categories
     * are called with false, so they never create nested ones. Because the root's label is "Data
     * store", a result with that nice name would go straight under the root.
     */
    public boolean addResult(boolean weIsRoot,Result r) {
      String niceName = r.getNiceName(descManager);

      if(niceName.equals(displayName_)) {
         CoolTreeNode elementNode = createCoolTreeNode(r, imageName_);
         node_.addChild(elementNode);
         return true;
      }
      else {
        for(int i = 0; i < subTypes_.length; i++) {
          if(subTypes_[i].addResult(false,r)) {
            return true;
          }
        }


         if(weIsRoot) {
            String imageName = r.getIconName(descManager);
            // The first result with an unseen nice name creates a category that uses that result's
            // icon. The new category is appended, and then the result is added into it, where it
            // matches by name.
            TypeInfo newType = createType(imageName,imageName,niceName);
            subTypes_ = addToTypeInfoArray(subTypes_, newType);
            node_.addChild(newType.node_);
            newType.addResult(false,r);
            return true;
         }
        return false;
      }
    }

    /**
     * Always add the toAdd type!
     */
    private void addType(TypeInfo toAdd) {
      subTypes_ = addToTypeInfoArray(subTypes_,toAdd);

      node_.addChild(toAdd.node_);
    }


  }// class TypeInfo



  /**
   * Returns the non-fundamental result selected.  If both fundamental and
   * non-fundatmental results can be selected, this method will only return
   * the first one found in the list.
   */
   public Element getSelectedElement() {
      // Returns null when nothing is selected.
      Element[] elements = getNonFundamentalSelectedResults();
      if(elements.length > 0) {
         return elements[0];
      }
      else {
         return null;
      }
   }


   /**
    * Returns the array of non-fundamental selected results.
    */
   public Result[] getNonFundamentalSelectedResults() {
      // The cast assumes every selected associated object is a Result.
      Object[] os = rootType_.getNode().getSelectedAssociatedObjects();
      Result[] rs = new Result[os.length];
      for(int i = 0; i < rs.length; i++) {
        rs[i] = (Result)os[i];
      }
      return rs;
   }

   /**
    * Returns the fundamental results of the selected results.
    */
   public Element[] getSelectedElements() {
      Object[] os = rootType_.getNode().getSelectedAssociatedObjects();
      Result[] rs = new Result[os.length];
      for(int i = 0; i < rs.length; i++) {
        rs[i] = (Result)os[i];
      }

      // The selected results are expanded into their fundamental results by ResultToolKit.
      return ResultToolKit.getAllFundamentalResults(rs);
   }

   public Result[] getFundamentalSelectedResults() {
     // This cast succeeds only if the array returned by getAllFundamentalResults is a Result[] at
     // runtime; otherwise it throws ClassCastException.
     return (Result[])getSelectedElements();
   }

   public void setMultipleMode(boolean multipleMode) {
      coolTree.setMultipleMode(multipleMode);
   }

   /**
    * Detaches the panel from the store and then every grouping node from its grouping, because
    * null means all of them.
    */
   public void releaseStore() {
      resultStore.removeElementStoreListener(this);
      releaseGroupings(null);
   }

   /**
    * Stops the grouping nodes for the given element listening to their grouping, or all of them
    * when the element is null.
    */
   private void releaseGroupings(Element e) {
      // The loop runs backwards so that removeElementAt does not shift entries that have not been
      // visited yet. Groupings are matched by identity.
      for(int i = groupingNodes_.size()-1; i >= 0; i--) {
        ResultGroupingCoolTreeNode n = (ResultGroupingCoolTreeNode)groupingNodes_.elementAt(i);
        if(e == null || n.resultGrouping == e) {
          n.resultGrouping.removeElementStoreListener(n);
          groupingNodes_.removeElementAt(i);
        }
      }
   }

   /**
    * Returns true if the result was added to the tree false otherwise.
    */
   private boolean addResultToTree(Result r) {
      // A result rejected by the filter returns false, so callers skip the redisplay.
      if(requiredParameter_!=null&& !requiredParameter_.canAccept(r.getOutputType()) )
        return false;
      // The root always places the result, creating a category if needed, so its return value is
      // not needed.
      rootType_.addResult(true,r);
      return true;
   }

   /**
     * Keeps the tree in step with additions, removals and changes in the store.
     * Event types: ADDED_SINGLE, REMOVED_SINGLE, CHANGED_SINGLE, ADDED_MANY and REMOVED_MANY.
     */
    public void elementStoreChanged(ElementStoreEvent ese) {
      switch(ese.getType()) {
        case ElementStoreEvent.ADDED_SINGLE:
        {
          if(addResultToTree((Result)ese.getFirstElement())) {
            updateDisplay();
          }
          break;
        }
        case ElementStoreEvent.REMOVED_SINGLE:
        {
          Result result = (Result)ese.getFirstElement();
          // Any grouping node for the removed result stops listening before its node leaves the
          // tree.
          releaseGroupings(result);
          if(rootType_.getNode().removeSuccessorByAssociatedObject(result)) {
            updateDisplay();
          }
          break;
        }
        case ElementStoreEvent.CHANGED_SINGLE:
        {
          Result result = (Result)ese.getFirstElement();
          // The search includes the root. Only the node label follows the new name: a changed
          // result stays under its old category.
          CoolTreeNode node =
          rootType_.getNode().getSuccessorOrRootByAssociatedObject(result);
          if(node!=null) {
            node.setText(result.getName());
            updateDisplay();
          }
        break;
        }
        case ElementStoreEvent.ADDED_MANY: {
          boolean added = false;
          for(int i = 0; i < ese.getNumberOfRelatedElements(); i++) {
            // addResultToTree is evaluated before `|| added`, so short-circuiting never skips
            // adding a later element.
            added = addResultToTree((Result)ese.getElement(i))||added;
          } //for each added entry
          if(added) {
            updateDisplay();
          }
        break;
        }
        case ElementStoreEvent.REMOVED_MANY:
        {
          boolean removed = false;
          for(int i = 0; i < ese.getNumberOfRelatedElements(); i++) {
            releaseGroupings(ese.getElement(i));
            // As with additions, the removal call comes first so that every element is removed
            // even after one removal has succeeded.
            removed =
              rootType_.getNode().removeSuccessorByAssociatedObject((Result)ese.getElement(i))||removed;
          } // for each removed entry
          if(removed) {
            redrawDisplay();
          }
        } break;
      } // switch on type

    } // eleemntStoreChanged

    boolean selected = false;

    void itemSelected(Element e) {
      fireItemStateChange(e,true);
      fireValid();

    }
    /**
     * Deselecting one of several items changes nothing. The null item change and not-valid fire
     * only once no selection remains.
     */
    void itemUnselected() {
      if(rootType_.getNode().getSelectionCount() == 0) {
      fireItemStateChange(null,false);
        fireNotValid();
      }
    }


  /**
   * A tree node for a grouping that mirrors the grouping's own contents by listening to it. Its
   * children are created through createCoolTreeNode, so nested groupings get their own listening
   * nodes in turn.
   */
  class ResultGroupingCoolTreeNode extends CoolTreeNode
    implements ElementStoreListener {

    ResultGrouping resultGrouping;
    String singleImageName_;
    public ResultGroupingCoolTreeNode(ResultGrouping rg, String singleImageName) {
      super(rg,rg.getName(),singleImageName);
      resultGrouping = rg;
      singleImageName_ = singleImageName;
      resultGrouping.addElementStoreListener(this);
      // Recorded so that releaseGroupings can remove this listener when the grouping or the whole
      // store is released.
      groupingNodes_.addElement(this);

      Element[] es = rg.getAllElements();
      for(int i = 0; i < es.length; i++) {
        addElement(es[i]);
      }
    }


    void addElement(Element e) {
      // Children take the grouping's image name.
      CoolTreeNode elementNode = createCoolTreeNode(e, singleImageName_);
      addChild(elementNode);
    }

    /**
     * Unlike the panel's store handler, this one applies no requiredParameter_ filter and updates
     * the display after every event.
     */
    public void elementStoreChanged(ElementStoreEvent ese) {
      switch(ese.getType()) {
        case ElementStoreEvent.ADDED_SINGLE:
        {
          addElement(ese.getFirstElement());
          ResultCoolTreePanel.this.updateDisplay();
          break;
        }
        case ElementStoreEvent.REMOVED_SINGLE:
        {
          removeChildByAssociatedObject((Result)ese.getFirstElement());

          ResultCoolTreePanel.this.updateDisplay();
          break;
        }
        case ElementStoreEvent.CHANGED_SINGLE:
        {
          Result result = (Result)ese.getFirstElement();
          CoolTreeNode node = getChildByAssociatedObject(result);
          if(node!=null)
            node.setText(result.getName());
          ResultCoolTreePanel.this.updateDisplay();
          break;
        }
        case ElementStoreEvent.ADDED_MANY: {
          for(int i = 0; i < ese.getNumberOfRelatedElements(); i++)
            addElement(ese.getElement(i));

          ResultCoolTreePanel.this.updateDisplay();
          break;
        }
        case ElementStoreEvent.REMOVED_MANY:
        {
          for(int i = 0; i < ese.getNumberOfRelatedElements(); i++)
            removeChildByAssociatedObject((Result)ese.getElement(i));

          ResultCoolTreePanel.this.updateDisplay();
          break;
        }
      } // switch on type

    } // eleemntStoreChanged


  } // class ResultGroupingCoolTreeNode


}
