/*
 * Maps classes to display names, icon names and view factories, held in three ClassMapping tables.
 * The constructor adds array names, load reads three sub-stores of a PropertyStore in turn, and
 * the set methods add entries later. Each lookup walks its table in insertion order and returns
 * the first entry whose class is the queried class or a supertype, so a later entry never shadows
 * an earlier one that also matches. getNiceName builds a name from the class itself when no entry
 * fits.
 */
package cebl.ceblet;

import cebl.awt.DefaultViewer;
import cebl.awt.GuiComponentFactory;
import cebl.awt.ViewFactory;
import cebl.propertystore.PropertyStore;
import cebl.util.SimpleVector;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ClassDescriptionManager {

    /**
     * Sub-store names read by load, each holding unnamed sub-stores keyed by the property names
     * below.
     */
    static final String NICE_NAME_SUB_STORE_NAME = "nice_name";
    static final String ICON_MAPPING_SUB_STORE_NAME = "icon_mapping";
    static final String VIEW_FACTORY_MAPPING_SUB_STORE_NAME = "view_factory_mapping";


    static final String CLASS_PROPERTY_NAME = "class";
    static final String VIEW_FACTORY_PROPERTY_NAME = "view_factory";
    static final String NAME_PROPERTY_NAME = "name";
    static final String ICON_PROPERTY_NAME = "icon";


    ClassMapping translationTable_ = new ClassMapping();
    ClassMapping imageTable_ = new ClassMapping();    
    ClassMapping viewFactoryTable_ = new ClassMapping();

    ViewFactory defaultViewFactory = new DefaultViewer();
    String defaultIconName = null;

    public ClassDescriptionManager() {
	setupTranslationTables();
    }

    public void setupTranslationTables() {

	// These entries come first, so a name loaded or set later for the same array class is never
	// returned.
	translationTable_.addMapping((integerArrayClass == null ? (integerArrayClass = classForName("[Ljava.lang.Integer;")) : integerArrayClass), "Integer Array");
	translationTable_.addMapping((doubleArrayClass == null ? (doubleArrayClass = classForName("[Ljava.lang.Double;")) : doubleArrayClass), "Double Array");
	translationTable_.addMapping((stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass), "String Array");
	translationTable_.addMapping((booleanArrayClass == null ? (booleanArrayClass = classForName("[Ljava.lang.Boolean;")) : booleanArrayClass), "Boolean Array");

    }



    public void loadNiceNames(PropertyStore ps) {
	for (int i = 0; i < ps.getNumberOfUnnamedSubStores(); i++) {
	    PropertyStore sub = ps.getUnnamedSubStore(i);
	    String className = sub.getString(CLASS_PROPERTY_NAME);
	    // Entries without a class are skipped, and a missing name gets a placeholder. An unknown
	    // class prints its stack trace and is skipped.
	    if (className != null) {
		String niceName = sub.getString(NAME_PROPERTY_NAME, "This Class Has No Nice Name!");
		try {
		    translationTable_.addMapping(Class.forName(className), niceName);
		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    public void loadIconMappings(PropertyStore ps) {
	for (int i = 0; i < ps.getNumberOfUnnamedSubStores(); i++) {
	    PropertyStore sub = ps.getUnnamedSubStore(i);
	    String className = sub.getString(CLASS_PROPERTY_NAME);
	    if (className != null) {
		// A missing icon property stores null, and because that entry still matches, getIconName
		// returns null for the class instead of defaultIconName.
		String iconName = sub.getString(ICON_PROPERTY_NAME);
		try {
		    imageTable_.addMapping(Class.forName(className), iconName);
		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}
	    }
	}	
    }

    public void loadViewFactories(PropertyStore ps, GuiComponentFactory guiFactory) {
	for (int i = 0; i < ps.getNumberOfUnnamedSubStores(); i++) {
	    PropertyStore sub = ps.getUnnamedSubStore(i);
	    String className = sub.getString(CLASS_PROPERTY_NAME);
	    Object[] guiInput = new Object[] { guiFactory };
	    // Both properties must be present. A constructor taking a GuiComponentFactory is preferred
	    // and receives guiFactory; otherwise the no-argument constructor is used. The instance is
	    // stored unchecked, so one that is not a ViewFactory fails only when getViewFactory casts
	    // it. Reflection failures print a stack trace and skip the entry.
	    if (className != null && sub.getString(VIEW_FACTORY_PROPERTY_NAME) != null) {
		String vfName = sub.getString(VIEW_FACTORY_PROPERTY_NAME);
		try {
		   Class baseClass = Class.forName(className);
		   Class viewClass = Class.forName(vfName);
		   Constructor guiConstructor;
		   try {
		       guiConstructor = viewClass.getConstructor(new Class[] { guiComponentFactoryClass == null ? (guiComponentFactoryClass = classForName("cebl.awt.GuiComponentFactory")) : guiComponentFactoryClass});
		   } catch (NoSuchMethodException e) {
		       guiConstructor = null;
		   }
		   
		   Object viewInstance;
		   if (guiConstructor != null)
		       viewInstance = guiConstructor.newInstance(guiInput);
		   else
		       viewInstance = viewClass.newInstance();
		   viewFactoryTable_.addMapping(baseClass, viewInstance);
		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		} catch (InstantiationException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} 
	    }
	}		
    }

    public void load(PropertyStore ps, GuiComponentFactory guiFactory) {
	PropertyStore niceNames = ps.getSubStore(NICE_NAME_SUB_STORE_NAME, true);
	loadNiceNames(niceNames);
	PropertyStore iconMapping = ps.getSubStore(ICON_MAPPING_SUB_STORE_NAME, true);
	loadIconMappings(iconMapping);
	PropertyStore viewFactoryMapping = ps.getSubStore(VIEW_FACTORY_MAPPING_SUB_STORE_NAME, true);
	loadViewFactories(viewFactoryMapping, guiFactory);
    }

    public String getNiceName(Class myClass) {
	Object o = translationTable_.get(myClass, null);
	if (o != null) {
	    return (String)o;
	} else {
	    // With no matching entry, arrays are named from their element type: one level adds "
	    // Array" and two levels add " Matrix" to the element's element type, recursing for deeper
	    // arrays. So int[][] gives "int Matrix", and String[][][] gives "String Array Matrix"
	    // through the built-in String[] entry. Plain classes keep the text after the last dot, so
	    // a.b.Outer$Inner gives "Outer$Inner".
	    if ( myClass.isArray() ) {
		if ( myClass.getComponentType().isArray() ) {
		    return getNiceName(myClass.getComponentType().getComponentType()) + " Matrix";
		} else {
		    return getNiceName(myClass.getComponentType()) + " Array";
		}
	    }
	    else {
		String className = myClass.getName();
		return className.substring(className.lastIndexOf('.') + 1);
	    }
	}
     
    }

    public String getIconName(Class myClass) {
	// Falls back to defaultIconName when no entry matches.
	return (String)imageTable_.get(myClass, defaultIconName);	
    }

    public ViewFactory getViewFactory(Class myClass) {
	return (ViewFactory)viewFactoryTable_.get(myClass, defaultViewFactory);
    }

    public void setDefaultViewFactory(ViewFactory v) {
	defaultViewFactory = v;
    }

    public void setViewFactory(Class myClass, ViewFactory v) {
	viewFactoryTable_.addMapping(myClass, v);
    }

    public void setNiceName(Class myClass, String name) {
	translationTable_.addMapping(myClass, name);
    }

    public void setIconName(Class myClass, String name) {
	imageTable_.addMapping(myClass, name);
    }

    static Class guiComponentFactoryClass;
    static Class booleanArrayClass;
    static Class stringArrayClass;
    static Class doubleArrayClass;
    static Class integerArrayClass;

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException cnfe) {
	    throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
	}
    }

    // used to create a lookup table of objects based on their classes;
    // the first mapping whose class is assignable from the query wins
    static class ClassMapping {
	SimpleVector mappings_ = new SimpleVector();

	public ClassMapping() {
	}

	public void addMapping(Class c, Object o) {
	    synchronized (mappings_) {
		mappings_.addElement(new Mapping(c,o));
	    }
	}

	public Object get(Class c, Object defaultObject) {
	    // Linear scan under the vector's lock. Once any entry exists, a null query class reaches
	    // isAssignableFrom and throws NullPointerException.
	    synchronized (mappings_) {
		for (int i = 0; i < mappings_.size(); i++) {
		    Mapping m = (Mapping)mappings_.elementAt(i);
		    if (m.isMatching(c))
			return m.getObject();
		}
		return defaultObject;
	    }
	}

	static class Mapping {
	    Class class_;
	    Object object_;

	    public Mapping(Class c, Object o) {
		class_ = c;
		object_ = o;
	    }
	
	    public Object getObject() {
		return object_;
	    }

	    public boolean isMatching(Class c) {
		// True when c is class_ or a subclass or implementer of it, so a mapping for Object[]
		// matches String[].
		return (class_.isAssignableFrom(c));
	    }	    
	}
    }
}
