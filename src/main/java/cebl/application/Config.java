package cebl.application;

/**
* Keys for the <code>Configuration</code> database. Used for the default
 * configuration component.
*/
public interface Config {

	/**
	 * The name of the sub store for the <em>file</em> menu <e>ceblets</em> for <code>BasicApplication</code>
	 */
	String FILE_MENU_CEBLETS_SUB_STORE_NAME = "file_menu_ceblets";

	/**
	 * The name of the sub store for the <em>new</em> menu <e>ceblets</em> for <code>BasicApplication</code>
	 */
	String NEW_MENU_CEBLETS_SUB_STORE_NAME = "new_menu_ceblets";

	/**
	 * The name of the dependent menu's name property.
	 */
	String GENERAL_MENU_NAME_PROPERTY_NAME = "name";

	/**
	 * The name of the dependent menu's item list sub store property
	 */
	String GENERAL_MENU_ITEMS_SUB_STORE_PROPERTY_NAME = "items";

	/**
	 * The store name for the user edited submenus.
	 */
	String CEBLET_MENUS_SUB_STORE_NAME = "ceblet_menus";

	/**
	 * The property name for the tree double buffer property.
	 */
	String TREE_DOUBLE_BUFFER_PROPERTY_NAME = "TreeDoubleBuffer";

	/**
	 * The property name for the log file name.
	 */
	String LOG_FILE_NAME_PROPERTY_NAME = "LogFileName";

	/**
	 * The property name for the debugging file name.
	 */
	String DEBUG_FILE_NAME_PROPERTY_NAME = "DebugFileName";

	/**
	 * The property name for the log output mode.
	 */
	String LOG_OUT_MODE_PROPERTY_NAME = "LogOutputMode";

	/**
	 * The property name for the show debug info
	 */
	String SHOW_DEBUG_PROPERTY_NAME = "ShowDebugInfo";

	/**
	 * The property name for the auto show video.
	 */
	String AUTO_SHOW_PROPERTY_NAME = "AutoShow";

	/**
	 * The property name (int) for the minimum height of the card layout when shrinking.
	 */
	String CARD_LAYOUT_MINIMUM_PROPERTY = "card_layout_minimum";

	/**
	 * The default value for the card layout minimum size (height)
	 */
	int CARD_LAYOUT_MINIMUM_DEFAULT_VALUE = 1;

	/**
	 * The name of the sub store for the <em>writer</em> properties selected from the preferences menu
	 */
	String WRITER_CHOICE_SUB_STORE_NAME = "writer_choice";

	/**
	 * The name of the sub store for the <em>editor</em> properties selected from the preferences menu
	 */
	String EDITOR_CHOICE_SUB_STORE_NAME = "editor_choice";

	/**
	 * The name of the <em>static</em> property file for the application. See <code>BasicApplication</code> for
	 * details about the property files used. Properties that should be reloaded each time the application starts go here.
	 */
	String APPLICATION_STATIC_PROPERTIES = "Static.properties";

	/**
	 * The name of the <em>dynamic</em> property file for the application. See <code>BasicApplication</code> for
	 * details about the property files used. Properties that might change at runtime (within the application that is) go here.
	 */
	String APPLICATION_DYNAMIC_PROPERTIES = "Dynamic.properties";

	/**
	 * The name of the <em>theme</em> property file for the application. See <code>BasicApplication</code> for
	 * details about the property files used.
	 */
	String APPLICATION_THEME_PROPERTIES = "Theme.properties";

	/**
	 * The property that holds the sub title image (relative to the distribution folder)
	 */
	String SUB_TITLE_FILE_PROPERTY_NAME = "SubTitleImage";

	/**
	 * The default sub title image (relative to the distribution directory)
	 */
	String SUB_TITLE_FILE_DEFAULT_VALUE = "moo.gif";

	/**
	 * The property that holds the short application title. The short title can be used to save
	 *	repeating the long name when it appears in several places.
	 */
	String APPLICATION_TITLE_PROPERTY = "AppTitle";

	/**
	 * Holds the same key string as APPLICATION_TITLE_PROPERTY, so reading or writing either
	 * constant touches one stored value. Changing either string here makes them name two separate
	 * properties.
	 */
	String APPLICATION_TITLE_FULL_PROPERTY = "AppTitle";
	
	/**
	 * The <em>default</em> title for the application
	 */
	String APPLICATION_TITLE_DEFAULT_VALUE = "Mr Application";

	/**
	 * Name of the property that holds the header text to be displayed below the CEBL title.
	 */
	String HEADER_TEXT_PROPERTY_NAME = "HeaderText";

	/**
	 * Used by the custom classloader to decide if local files are to be included by the custom loader
	 */
	String INCLUDE_LOCAL = "IncludeLocal";

	/**
	 * The name of the sub store for the <code>AboutWindow</code> parameters.
	 */
	String ABOUT_WINDOW_SUB_STORE_NAME = "about_window";

	/**
	 * The name of the sub store for the <code>CebletMenuAction</code> store.
	 */
	String CEBLET_PROPERTY_SUB_STORE_NAME = "ceblet_properties";

	/**
	 * The name of the result annotation properties sub store
	 */
	String RESULT_ANNOTATIONS_SUB_STORE_NAME = "result_annotations";

	/**
	 * The name of the basic application store.
	 */
	String BASIC_APPLICATION_SUB_STORE_NAME = "basic_app";

	/**
	 * The property name for the property to show or hide the menu.
	 */
	String SHOW_MENU_PROPERTY = "show_menu";

	/**
	 * The default value for the property to show or hide the menu.
	 */
	boolean SHOW_MENU_DEFAULT_VALUE = false;

	/**
	 * The name of the sub property store for the theme properties.
	 */
	String THEME_SUB_STORE_NAME = "theme";

	/**
	 * The name of the sub property store for the main window theme.
	 */
	String MAIN_WINDOW_THEME = "MainWindowTheme";

	/**
	 * The name of the background image property (for the top show) for the main window theme.
	 */
	String BACKGROUND_IMAGE_PROPERTY_NAME = "BackImage";

	/**
	 * The name of the background image style property (for the top show) for the main window theme.
	 */
	String BACKGROUND_IMAGE_STYLE_PROPERTY_NAME = "BackImageStyle";

	/**
	 * The name of the background gradient start colour property for the main window theme.
	 */
	String BACK_GRAD_START_COLOUR_PROPERTY_NAME = "BackGradStartColour";

	/**
	 * The name of the background gradient end colour property for the main window theme.
	 */
	String BACK_GRAD_END_COLOUR_PROPERTY_NAME = "BackGradEndColour";

	/**
	 * The name of the description label colour property for the main window theme.
	 */
	String DESC_LABEL_COLOUR = "description_label_colour";

	/**
	 * The default value for the description label colour property.
	 */
	String DESC_LABEL_COLOUR_DEFAULT_VALUE = "black";

	/**
	 * The name of the title label for the parameters panel.
	 */
	String TITLE_LABEL_COLOUR = "title_label_colour";

	/**
	 * The default value for the title label colour property.
	 */
	String TITLE_LABEL_COLOUR_DEFAULT_VALUE = "black";

	/**
	 * The name of the right viewer description label for the parameters panel.
	 */
	String RV_DESC_LABEL_COLOUR = "rv_description_label_colour";

	/**
	 * The default value for the desc label colour property.
	 */
	String RV_DESC_LABEL_COLOUR_DEFAULT_VALUE = "black";

	/**
	 * The name of the result type label for the parameters panel.
	 */
	String RESULT_TYPE_LABEL_COLOUR = "result_label_colour";

	/**
	 * The default value for the result label colour property.
	 */
	String RESULT_TYPE_LABEL_COLOUR_DEFAULT_VALUE = "black";

	/**
	 * The name of the resource name label for the parameters panel.
	 */
	String RESOURCE_LABEL_COLOUR = "resource_label_colour";

	/**
	 * The default value for the resource label colour property.
	 */
	String RESOURCE_LABEL_COLOUR_DEFAULT_VALUE = "black";

	/**
	 * The name of the resource label for the parameters panel.
	 */
	String RESOURCE_LABEL = "resource_label";

	/**
	 * The default value for the resource label property.
	 */
	String RESOURCE_LABEL_DEFAULT_VALUE = "Resources";

	/**
	 * The property name holding the file name for the title image for the main window.
	 */
	String TITLE_IMAGE_FILE_NAME_PROPERTY = "TitleImageFileName";

	/**
	 * The default file name for the title image for the main window.
	 */
	String TITLE_IMAGE_FILE_NAME_DEFAULT_VALUE = "./images/cebl.gif";

	/**
	 * The name of the help store.
	 */
	String HELP_SUB_STORE_NAME = "help";

	/**
	 * Name of the property that holds the image file name to be used for the help window.
	 */
	String HELP_IMAGE_FILE_PROPERTY_NAME = "HelpTitleImage";

	/**
	 * Name of the property that holds the image file name to be used for introduction help window.
	 */
	String INTRODUCTION_IMAGE_TITLE_FILE_PROPERTY_NAME = "IntroductionTitleImage";

	/**
	 * The property name for the name of the HTML file detailing the help.
	 */
	String HELP_TEXT_FILE_NAME_PROPERTY_NAME = "help_text_file";

	/**
	 * The property name for the name of the HTML file detailing the introduction.
	 */
	String INTRODUCTION_TEXT_FILE_NAME_PROPERTY_NAME = "IntroductionTextFile";

	/**
	 * The message history <e>normal</e> log store.
	 */
	String NORMAL_LOG_SUB_STORE_NAME = "normal_log";

	/**
	 * The message history <e>distribution</e> log store.
	 */
	String DISTRIBUTION_LOG_SUB_STORE_NAME = "distribution_log";

	/**
	 * The name of the screen layout store.
	 */
	String LAYOUT_SUB_STORE_NAME = "layout";

	/**
	 * The name of the sub property store for menu entries.
	 */
	String MENU_SUB_STORE_NAME = "menu";

	/**
	 * The property name that determines if local CEBLets are always to be loaded.
	 */
	String FORCE_LOCAL_PROPERTY = "force_local";
	
	/**
	 * The property name that determines if local CEBLets are always to be loaded
	 */
	String FORCE_LOCAL_FULL_PROPERTY = "force_local";

	/**
	 * The default value for the force local property.
	 */
	boolean FORCE_LOCAL_DEFAULT_VALUE = false;

	/**
	 * The name of the <em>result panel</em> sub store.
	 */
	String RESULT_PANEL_SUB_STORE_NAME = "result_panel";

	/**
	 * The name of the <em>edit preferences</em> sub store (for preferences in the edit panel)
	 */
	String EDIT_PREFERENCES_SUB_STORE_NAME = "edit_preferences";

	/**
	 * Name of the component sub store
	 */
	String COMPONENT_SUB_STORE_NAME = "component";

	/**
	 * Name of the user sub store
	 */
	String USER_SUB_STORE_NAME = "user";

	/**
	 * Name of the store that indicates if results are shown as a tree or as a list in the result view panel.
	 */
	String RESULT_STORE_SHOW_AS_TREE_PROPERTY = "show_rs_as_tree";

	/**
	 * Default value for the <code>RESULT_STORE_SHOW_AS_TREE_PROPERTY</code> store.
	 *
	 * @see	#RESULT_STORE_SHOW_AS_TREE_PROPERTY
	 */
	boolean RESULT_STORE_SHOW_AS_TREE_DEFAULT_VALUE = true;

	/**
	 * Name of the property for the <em>include default saver</em> property
	 */
	String INCLUDE_DEFAULT_SAVER_PROPERTY = "always_include_default_saver";

	/**
	 * The default value of <code>INCLUDE_DEFAULT_SAVER_PROPERTY</code>.
	 *
	 * @see	#INCLUDE_DEFAULT_SAVER_PROPERTY.
	 */
	boolean INCLUDE_DEFAULT_SAVER_DEFAULT_VALUE = false;

	/**
	 * Name of the property that stores the "initial" ceblet to use for a <code>BasicApplication</code>.
	 */
	String INITIAL_CEBLET_PROPERTY = "initial_ceblet";


	/**
	* The <em>width</em> of the item preference.
	*/
	String WIDTH_ID = "width";

	/**
	* The <em>height</em> of the item preference.
	*/
	String HEIGHT_ID = "height";

	/**
	* The <em>show</em> preference ID (usually a boolean)
	*/
	String SHOW_ID = "show";

	/**
	 * The default width for the normal and distribution logging window.
	 */
	int LOG_DEFUALT_WIDTH = 300;

	/**
	 * The default height for the normal and distribution logging window.
	 */
	int LOG_DEFUALT_HEIGHT = 300;

	/**
	 * The location of the HTML file containing information about the <em>finished</em> button.
	 */
	String FINISHED_BUTTON_INFO_LOCATION = "html/FinishedButton.html";

	/**
	 * The title for the <em>finished</em> button help.
	 */
	String FINISHED_BUTTON_TOPIC = "The Finished Button";

	/**
	 * The location of the HTML file containing information about the <em>cancel</em> button.
	 */
	String CANCEL_BUTTON_INFO_LOCATION = "html/CancelButton.html";

	/**
	 * The title for the <em>cancel</em> button help.
	 */
	String CANCEL_BUTTON_TOPIC = "The Cancel Button";

	/**
	 * Prefix for the help properties related to help windows or panes.
	 */
	String INFORMATION_WINDOW_SUB_STORE = "information_window";

	/**
	 * Name of the help window sub store.
	 */
	String HELP_WINDOW_SUB_STORE = "help_window";

	/**
	 * Name of the information window location property
	 */
	String IW_LOCATION_PROPERTY = "information_location";

	/**
	 * Name of the property that holds the information window's title (main window).
	 */
	String IW_WINDOW_TITLE_PROPERTY = "window_title";

	/**
	 * Name of the property that holds the information window's main title (for the html window).
	 */
	String IW_MAIN_TITLE_PROPERTY = "main_title";

	/**
	 * Name of the property that holds the name of an image to be associated with the information window.
	 * This is used in the BuildComponentPanel to help distinguish the parameters.
	 */
	String IW_RELATED_IMAGE_PROPERTY = "related_image";

	/**
	 * The location of the HTML file containing information about the <em>next</em> button.
	 */
	String NEXT_BUTTON_INFO_LOCATION = "html/NextButton.html";

	/**
	 * The title for the <em>next</em> button help.
	 */
	String NEXT_BUTTON_TOPIC = "The Next Button";

	/**
	 * The location of the HTML file containing information about the <em>continue</em> button.
	 */
	String CONTINUE_BUTTON_INFO_LOCATION = "html/ContinueButton.html";

	/**
	 * The title for the <em>continue</em> button help.
	 */
	String CONTINUE_BUTTON_TOPIC = "The Continue Button";

	/**
	 * The location of the HTML file containing information about the <em>back</em> button.
	 */
	String BACK_BUTTON_INFO_LOCATION = "html/BackButton.html";

	/**
	 * The title for the <em>back</em> button help.
	 */
	String BACK_BUTTON_TOPIC = "The Back Button";



	/**
	 * Used for dependency derived properties, denotes the application's static properties.
	 */
	int APPLICATION_STATIC = 0;

	/**
	 * Used for dependency derived properties, denotes the application's dynamic properties.
	 */
	int APPLICATION_DYNAMIC = 1;

	/**
	 * Used for dependency derived properties, denotes the BasicApplication's theme properties.
	 */
	int APPLICATION_THEME = 2;

	/**
	 * Used for dependency derived properties, denotes the CEBLet's static properties.
	 */
	int CEBLET_STATIC = 3;

	/**
	 * Used for dependency derived properties, denotes the CEBLet's dynamic properties.
	 */
	int CEBLET_DYNAMIC = 4;

	/**
	 * Used for scratch parameters, denotes the location for the application's dynamic properties.
	 */
	String APPLICATION_DYNAMIC_LOCATION = "application_dynamic_properties_location";

	/**
	 * The name of the default dynamic properties for the application.
	 */
	String APPLICATION_DYNAMIC_DEFAULT_LOCATION = "AppDynamic.properties";

	/**
	 * Used for scratch parameters, denotes the location for the application's theme properties.
	 */
	String APPLICATION_THEME_LOCATION = "application_theme_properties_location";

	/**
	 * The name of the default theme properties for the application.
	 */
	String APPLICATION_THEME_DEFAULT_LOCATION = "AppTheme.properties";

	/**
	 * Used for scratch parameters, denotes the location for the CEBLet's dynamic properties.
	 */
	String CEBLET_DYNAMIC_LOCATION = "ceblet_dynamic_properties_location";

	/**
	 * The name of the default dynamic properties for the CEBLet.
	 */
	String CEBLET_DYNAMIC_DEFAULT_LOCATION = "CebletDynamic.properties";

	/**
	 * Used for scratch parameters, denotes the location for the CEBLet's static properties.
	 */
	String CEBLET_STATIC_LOCATION = "ceblet_static_properties_location";

	/**
	 * The name of the default static properties for the CEBLet.
	 */
	String CEBLET_STATIC_DEFAULT_LOCATION = "CebletStatic.properties";

	/**
	 *Name of the "save static" propery to make the static store maintain state
	 */
	String SAVE_STATIC_PROPERTY = "save_static";

	/**
	 * Default value for the <code>SAVE_STATIC_PROPERTY</code> property.
	 */
	boolean SAVE_STATIC_DEFAULT_VALUE = true;

	/**
	 * Name of the property that holds the message displayed when a single element is to be deleted.
	 */
	String DELETE_MESSAGE_SINGLE_PROPERTY = "delete_message_single";
	
	/**
	 * The default value for <code>DELETE_MESSAGE_SINGLE_PROPERTY</code>.
	 *
	 * @see	#DELETE_MESSAGE_SINGLE_PROPERTY
	 */
	String DELETE_MESSAGE_SINGLE_DEFAULT_VALUE = "Are you sure you wish to delete the selected element?"; 

	/**
	 * Name of the property that holds the message displayed when multiple elements are to be deleted.
	 */
	String DELETE_MESSAGE_MULTI_PROPERTY = "delete_message_multi";

	/**
	 * The default value for <code>DELETE_MESSAGE_MULTI_PROPERTY</code>.
	 *
	 * @see	#DELETE_MESSAGE_MULTI_PROPERTY
	 */
	String DELETE_MESSAGE_MULTI_DEFAULT_VALUE = "Are you sure you wish to delete the selected elements?";

	/**
	 * Key for the text shown when editing a result's name and description. It is paired with the
	 * default value on the next line.
	 */
	String EDIT_DETAILS_INSTRUCTIONS_PROPERTY = "instructions";
	
	/**
	 * The default text carries inline formatting tags, so whatever displays it must interpret
	 * them. Keep each opening and closing tag paired when rewording it.
	 */
	String EDIT_DETAILS_INSTRUCTIONS_DEFAULT_VALUE = "<c>Edit either the name or description (or both) and click okay to accept or cancel to make no changes. <i>You will not be able to name the result the same as another result in the store.</i></c>";

}
