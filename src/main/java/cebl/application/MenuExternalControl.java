/*
 * Builds the application's menu bar from fixed File, Edit and Help menus plus ceblet menus
 * described in the static property store, and turns each menu choice into an
 * ExternalControlActionEvent sent to registered listeners. The constructor adds menus in a set
 * order: File, Edit, the configured ceblet menus, an optional Distribution menu, an optional
 * Utility menu, then Help. Ceblet entries are looked up by name in the ceblet store. A name with
 * one match becomes a plain item, and a name with several matches becomes a submenu. The Save,
 * Export, Edit Details and Remove items start disabled and are switched by setResultsSelected.
 * Listeners live in a lazily created Vector that is copied before each dispatch.
 */
package cebl.application;

import cebl.application.event.ExternalControlActionEvent;
import cebl.application.event.ExternalControlListener;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.MenuBarObject;
import cebl.awt.types.MenuItemObject;
import cebl.awt.types.MenuObject;
import cebl.ceblet.Ceblet;
import cebl.ceblet.util.CebletEnvironment;
import cebl.propertystore.PropertyStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class MenuExternalControl implements ExternalControl {
  private final MenuBarObject menuBarObject_;
  private MenuObject fileMenu_;
  private MenuObject showStartupLog_;
  private MenuItemObject saveResultsMenuItem_;
  private MenuItemObject exportMenuItem_;
  private MenuItemObject deleteMenuItem_;
  private MenuItemObject editDetailsMenuItem_;
  private final GuiComponentFactory guiFactory;
  private final CebletEnvironment environment_;
  /**
   * Mirrors the Force Local checkbox. It is read from the dynamic property store only when
   * distribution is in use, and otherwise stays false unless setForceLocal is called.
   */
  private boolean forceLocal_;
  private boolean doubleBuffer_;

  public MenuExternalControl(GuiComponentFactory guiFactory, CebletEnvironment environment, ApplicationEnvironment applicationEnvironment, boolean haveStartupLog) {
    environment_ = environment;
    this.guiFactory = guiFactory;
    menuBarObject_=guiFactory.createMenuBar();
    menuBarObject_.add(createFileMenu());
    menuBarObject_.add(createEditMenu());
    MenuObject[] cebletMenus = createCebletMenus();
    for (int i=0; i<cebletMenus.length; i++) {
      menuBarObject_.add(cebletMenus[i]);
    }
    
    if (applicationEnvironment.useDistribution()) {
      // Defaults to false when the dynamic store has no force_local entry; the value also becomes
      // the checkbox's starting state.
      forceLocal_ = 
        applicationEnvironment.getDynamicPropertyStore().getBoolean("force_local", false);
      menuBarObject_.add(createDistributionMenu(forceLocal_));
    }

    // Null when there is no startup log, so the Utility menu is left out entirely.
    MenuObject util = createUtilityMenu(haveStartupLog);
    if (util != null) {
      menuBarObject_.add(util);
    }
    menuBarObject_.add(createHelpMenu());
  }

  public boolean isForceLocal() {
    return forceLocal_;
  }

  /**
   * Forwards to the listeners with a null parameter; the anonymous menu listeners call this and
   * the similar wrappers below.
   */
  final void quitAction() {
    fireExternalControlEvent(ExternalControlActionEvent.QUIT_ACTION);
  }

  final void aboutAction() {
    fireExternalControlEvent(ExternalControlActionEvent.ABOUT_ACTION);
  }

  final void showHelpAction() {
     fireExternalControlEvent(ExternalControlActionEvent.SHOW_HELP_ACTION);   
  }

  final void editPrefsAction() {
    fireExternalControlEvent(ExternalControlActionEvent.EDIT_PREFERENCES_SELECTED);
  }

  public MenuBarObject getMenuBar() {
    return menuBarObject_;
  }

  private void createFileCebletMenu(MenuObject menu) {
    // Entries for the Import submenu come from the file_menu_ceblets sub-store, laid out as
    // createMenu expects.
    PropertyStore ps=environment_.getStaticPropertyStore().getSubStore("file_menu_ceblets", true);
    createMenu(menu, ps);
  }

  private void createNewMenu(MenuObject menu) {
    PropertyStore ps = environment_.getStaticPropertyStore().getSubStore("new_menu_ceblets", true);

    createMenu(menu, ps);
  }

  /**
   * Each unnamed sub-store is a group of ceblet names, and groups are divided by separators. Names
   * with no matching ceblet are skipped without any message, unlike in createGeneralMenu.
   */
  private void createMenu(MenuObject menu, PropertyStore ps) {
    for (int store=0; store<ps.getNumberOfUnnamedSubStores(); store++) {
      PropertyStore sub = ps.getUnnamedSubStore(store);
      String[] ceblets = sub.getUnnamedStrings(new String[0]);
      for (int ceblet=0; ceblet<ceblets.length; ceblet++) {
	Ceblet[] cs=environment_.getCebletStore().getCeblets(ceblets[ceblet]);
	if (cs!=null && cs.length>0) {
	  // One match gives an item labelled with the ceblet's display name. Several matches give a
	  // submenu titled with the configured name, holding one item per ceblet.
	  if (cs.length==1) {
	    menu.add(guiFactory.createMenuItem(cs[0].getDisplayName(), new CebletMenuListener(cs[0])));
	  } else {
	    MenuObject subMenu = guiFactory.createMenu(ceblets[ceblet]);
	    for (int type=0; type<cs.length; type++) {
	      subMenu.add(guiFactory.createMenuItem(cs[type].getDisplayName(), new CebletMenuListener(cs[type])));
	    }
	    menu.add(subMenu);
	  }
	}
      }
      // Puts separators only between groups, never after the last one. For example, three groups
      // get two separators, placed after groups 0 and 1.
      if (store != ps.getNumberOfUnnamedSubStores()-1) {
	menu.addSeparator();
      }
    }
  }

  /**
   * Recursive. A sub-store with a "name" property becomes a nested submenu built from its "items"
   * sub-store, and any other sub-store is a group of ceblet names. A separator goes before a group
   * that follows anything, and before a submenu that follows a group. Consecutive submenus get
   * none. For example, [group, submenu, submenu, group] yields items, separator, submenu, submenu,
   * separator, items.
   */
  private void createGeneralMenu(MenuObject menu, PropertyStore menuItems) {
    int numberOfItems = menuItems.getNumberOfUnnamedSubStores();
    boolean lastSubMenu = false; // only if sub stores
    boolean lastItemSet=false;
    for (int store=0; store<numberOfItems; store++) {
      PropertyStore sub = menuItems.getUnnamedSubStore(store);
      if (sub.hasProperty("name")) {
        if (lastItemSet) {
          menu.addSeparator();
        }
        lastItemSet=false;
        lastSubMenu=true;
        String name = sub.getString("name");
        PropertyStore subItems = sub.getSubStore("items", true);
        MenuObject newMenu = guiFactory.createMenu(name);
        createGeneralMenu(newMenu, subItems);
        menu.add(newMenu);
      } else {
        if (lastItemSet || lastSubMenu) {
          menu.addSeparator();
        }
        lastItemSet=true;
        lastSubMenu=false;
        String[] ceblets = sub.getUnnamedStrings(new String[0]);
        for (int ceblet=0; ceblet<ceblets.length; ceblet++) {
          Ceblet[] cs=environment_.getCebletStore().getCeblets(ceblets[ceblet]);
          if (cs!=null && cs.length>0) {
            if (cs.length==1) {
              menu.add(guiFactory.createMenuItem(cs[0].getDisplayName(), new CebletMenuListener(cs[0])));
            } else {
              MenuObject subMenu = guiFactory.createMenu(ceblets[ceblet]);
              for (int type=0; type<cs.length; type++) {
                subMenu.add(guiFactory.createMenuItem(cs[type].getDisplayName(), new CebletMenuListener(cs[type])));
              }
              menu.add(subMenu);
            }
          } else {
            // Unknown names are reported on standard output and skipped, so a bad configuration
            // entry does not stop menu building.
            System.out.println("Could not find any ceblets named:"+ceblets[ceblet]);
          }
        }
      }
    }
  }

  /**
   * The Export and Save items are kept in fields so setResultsSelected can enable them later.
   */
  private MenuObject createFileMenu() {
    MenuObject menu=guiFactory.createMenu("File");
  
    MenuObject newObject=guiFactory.createMenu("New");
    createNewMenu(newObject);
    menu.add(newObject);

    MenuObject cebletFile=guiFactory.createMenu("Import");
    createFileCebletMenu(cebletFile);
    menu.add(cebletFile);
    
    exportMenuItem_=guiFactory.createMenuItem("Export", 'E', new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        fireExternalControlEvent(ExternalControlActionEvent.EXPORT_SELECTED);
      }
    });
    menu.add(exportMenuItem_);
    

    menu.addSeparator();

    menu.add(guiFactory.createMenuItem("Open results", 'O', new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
	fireExternalControlEvent(ExternalControlActionEvent.OPEN_RESULTS_SELECTED);
      }
    }));

    saveResultsMenuItem_=guiFactory.createMenuItem("Save selected results", 'S', new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
	fireExternalControlEvent(ExternalControlActionEvent.SAVE_RESULTS_SELECTED);
      }
    });
    
    menu.add(saveResultsMenuItem_);
    
    // Both start disabled because nothing is selected yet.
    saveResultsMenuItem_.setEnabled(false);
    exportMenuItem_.setEnabled(false);

    menu.addSeparator();

    menu.add(guiFactory.createMenuItem("Exit", 'Q', new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
	quitAction();
      }
    }));

    return menu;
  }

  private MenuObject createHelpMenu() {
    MenuObject menu = guiFactory.createMenu("Help");
    MenuItemObject helpItem = guiFactory.createMenuItem("Show Help",
                            new ActionListener() {
                              public void actionPerformed(ActionEvent ae) {
                                showHelpAction();
                              }
                            });
    menu.add(helpItem);
    menu.addSeparator();
    menu.add(guiFactory.createMenuItem("About",
				new ActionListener() {
				  public void actionPerformed(ActionEvent ae) {
				    aboutAction();
				  }
				}));
    return menu;
  }

  private MenuObject createEditMenu() {
    MenuObject menu = guiFactory.createMenu("Edit");
    // This item's shortcut is given as KeyEvent.VK_BACK_SPACE rather than a character.
    deleteMenuItem_ = guiFactory.createMenuItem("Remove From Store", KeyEvent.VK_BACK_SPACE, 
				new ActionListener() {
				  public void actionPerformed(ActionEvent ae) {
				    fireExternalControlEvent(ExternalControlActionEvent.DELETE_SELECTED);
				  }
				});
    editDetailsMenuItem_ = guiFactory.createMenuItem("Edit Details", 'D',
				new ActionListener() {
				  public void actionPerformed(ActionEvent ae) {
				    fireExternalControlEvent(ExternalControlActionEvent.EDIT_SELECTED_DETAILS);
				  }
				});
    // Disabled until setResultsSelected reports a selection.
    editDetailsMenuItem_.setEnabled(false);
    deleteMenuItem_.setEnabled(false);
    menu.add(deleteMenuItem_);
    menu.addSeparator();    
    menu.add(editDetailsMenuItem_);
    menu.addSeparator();    
    menu.add(guiFactory.createMenuItem("Preferences",
                                       new ActionListener() {
                                         public void actionPerformed(ActionEvent ae) {
                                           editPrefsAction();
                                         }
                                       }));
    return menu;
  }

  /**
   * Fires FORCE_LOCAL_ENABLED when local is forced and FORCE_LOCAL_DISABLED when it is cleared.
   * The checkbox listener calls this as well. Calling it directly updates the field and notifies
   * listeners, but leaves the checkbox state untouched.
   */
  public void setForceLocal(boolean forceLocal) {
    forceLocal_ = forceLocal;
    fireExternalControlEvent(forceLocal_?ExternalControlActionEvent.FORCE_LOCAL_ENABLED
                               :ExternalControlActionEvent.FORCE_LOCAL_DISABLED);
  }
    
  /**
   * The checkbox is created with the stored force_local value, so the menu matches forceLocal_
   * from the start.
   */
  private MenuObject createDistributionMenu(boolean forceLocal) {
    MenuObject menu = guiFactory.createMenu("Distribution");
    menu.add(guiFactory.createCheckboxMenuItem("Force Local", forceLocal,
                                               new ItemListener() {
                                                 public void itemStateChanged(ItemEvent ie) {
                                                   // Passes true only for a SELECTED state change, so
                                                   // the field and the listeners follow the checkbox.
                                                   setForceLocal(ie.getStateChange()==ItemEvent.SELECTED);
                                                 }
                                               }));
    menu.addSeparator();
    menu.add(guiFactory.createMenuItem("View Distribution Log",
                                       new ActionListener() {
                                         public void actionPerformed(ActionEvent ie) {
                                           fireExternalControlEvent(ExternalControlActionEvent.SHOW_DISTRIBUTION_LOG);
                                         }
                                       }));
    menu.add(guiFactory.createMenuItem("View Net Status",
                                       new ActionListener() {
                                         public void actionPerformed(ActionEvent ie) {
                                           fireExternalControlEvent(ExternalControlActionEvent.SHOW_NETWORK_INFORMATAION);
                                         }
                                       }));
    return menu;
  }

  /**
   * Returns null without a startup log; the constructor checks for null before adding the menu.
   */
  private MenuObject createUtilityMenu(boolean haveStartupLog) {
    if (!haveStartupLog) {
      return null;
    } else {
      MenuObject menu = guiFactory.createMenu("Utility");
      menu.add(guiFactory.createMenuItem("View startup log", 'A', new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          fireExternalControlEvent(ExternalControlActionEvent.VIEW_STARTUP_LOG);
        }
      }));

    menu.addSeparator();
      menu.add(guiFactory.createMenuItem("Force garbage collector", 'G', new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          fireExternalControlEvent(ExternalControlActionEvent.FORCE_GARBAGE_COLLECTION);
        }
      }));
  
    menu.addSeparator();
      menu.add(guiFactory.createMenuItem("Rerun last ceblet", 'R', new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        rerunCeblet();
      }
      }));
      
      return menu;
    }
  } 

  final void rerunCeblet() {
    fireExternalControlEvent(ExternalControlActionEvent.RERUN_LAST_CEBLET);
  }
  
  /**
   * Each unnamed sub-store of ceblet_menus gives one top-level menu, titled by its "name" and
   * filled by createGeneralMenu from its "items". The array length equals the sub-store count, so
   * no sub-stores gives an empty array.
   */
  private MenuObject[] createCebletMenus() {
    PropertyStore cebletMenuStores=environment_.getStaticPropertyStore().getSubStore("ceblet_menus", true);
    int numberOfMenus = cebletMenuStores.getNumberOfUnnamedSubStores();
    MenuObject[] menus = new MenuObject[numberOfMenus];
    for (int i=0; i<numberOfMenus; i++) {
      PropertyStore sub = cebletMenuStores.getUnnamedSubStore(i);
      String name = sub.getString("name");
      PropertyStore items = sub.getSubStore("items", true);
      menus[i]=guiFactory.createMenu(name);
      createGeneralMenu(menus[i], items);
    }
    return menus;
  }

  /**
   * Save and Remove need at least one selected result, Edit Details needs exactly one, and Export
   * follows the flag alone. For example, selected=2 and exportable=false enables Save and Remove
   * and disables Edit Details and Export. With selected=0, everything is disabled except Export,
   * which still follows the flag.
   */
  public void setResultsSelected(int selected, boolean exportable) {
    saveResultsMenuItem_.setEnabled(selected!=0);
    exportMenuItem_.setEnabled(exportable);
    editDetailsMenuItem_.setEnabled(selected==1);
    deleteMenuItem_.setEnabled(selected!=0);
  }


  /**
   * Each instance is bound to a single ceblet and passes it as the event parameter with
   * CEBLET_SELECTED.
   */
  class CebletMenuListener implements ActionListener {
    Ceblet ceblet_;
    public CebletMenuListener(Ceblet c) {
      ceblet_=c;
    }
    public void actionPerformed(ActionEvent ae) {
      fireExternalControlEvent(ExternalControlActionEvent.CEBLET_SELECTED, ceblet_);
    }
  }

  /**
   * Null while no listeners are registered. It is created on the first add and set back to null
   * when the last listener is removed.
   */
  transient Vector controlListeners_=null;
  public void addExternalControlListener(ExternalControlListener ecl) {
    if (controlListeners_ == null ) {
	    controlListeners_ = new Vector();
    }
    // Duplicates are kept, so a listener added twice gets each event twice; removeElement drops
    // only one copy.
    controlListeners_.addElement(ecl);
  }


  public void removeExternalControlListener(ExternalControlListener ecl) {
    if (controlListeners_ != null ) {
	    controlListeners_.removeElement(ecl);
      if ( controlListeners_.size() == 0) {
        controlListeners_=null;
      }
    }
  }


  public void fireExternalControlEvent(int type) {
    fireExternalControlEvent(type, null);
  }


  public void fireExternalControlEvent(int type, Object parameter) {
    if ( controlListeners_ != null ) {
      // Dispatch runs over a copy, so a listener that adds or removes listeners while handling an
      // event does not disturb the loop. Each listener receives its own new event object.
      Vector listeners = (Vector)controlListeners_.clone();
	    for (int i=0; i<listeners.size(); i++) {
        ((ExternalControlListener)listeners.elementAt(i)).handleExternalControlAction(new ExternalControlActionEvent(this, type, parameter));
	    }
    }
  }
}
