/*
 * Abstract factory through which an application builds its GUI widgets without depending on one
 * GUI library; each concrete subclass supplies the primitive widgets. The base class implements
 * the convenience overloads, which fill in default arguments and delegate to the abstract forms.
 * It also builds composite wrappers (padded, delimited, centered, scrollable, tabbed) from
 * primitive containers, padders and delimiters. Three property stores are fixed at construction,
 * and a WindowManager is built from a sub-store of the work store. Help-linked labels and
 * components passed to attachHelp all share one help window, which is created lazily by the
 * subclass hook on first use.
 */
package cebl.awt;

import cebl.awt.help.HelpGenerator;
import cebl.awt.help.HelpProvider;
import cebl.awt.help.HelpWindow;
import cebl.awt.tree.CoolTreeNode;
import cebl.awt.types.BasicTable;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblCheckbox;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblFileNameInput;
import cebl.awt.types.CeblInformationButton;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblList;
import cebl.awt.types.CeblProgressBar;
import cebl.awt.types.CeblRevealButton;
import cebl.awt.types.CeblRevealContainer;
import cebl.awt.types.CeblScrollBar;
import cebl.awt.types.CeblTabbedPane;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.CeblTree;
import cebl.awt.types.FontRequestor;
import cebl.awt.types.HTMLLabel;
import cebl.awt.types.InformationWindow;
import cebl.awt.types.ItemEventGenerator;
import cebl.awt.types.MenuBarObject;
import cebl.awt.types.MenuCheckboxItemObject;
import cebl.awt.types.MenuItemObject;
import cebl.awt.types.MenuObject;
import cebl.awt.types.PopupMenuObject;
import cebl.propertystore.PropertyStore;
import cebl.util.IOBase;
import cebl.util.types.SplashWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.io.File;
import java.io.IOException;

/**
 * This class is primarily designed to provide a level of indirection between the
 * application writer and the underlying GUI implementation.  It provides the default
 * look-and-feel for the various GUI components but items from the property store can
 * be used to override these.
 *
 * One GuiComponentFactory subclass should be implemented for each GUI library which
 * is intended to be used.
 */
public abstract class GuiComponentFactory implements CoolConstants {
    /**
     * Each of these protected defaults is zero, so padding sized from them adds no space.
     */
    protected static final int DEFAULT_TOP_PADDING = 0;
    protected static final int DEFAULT_BOTTOM_PADDING = 0;
    protected static final int DEFAULT_LEFT_PADDING = 0;
    protected static final int DEFAULT_RIGHT_PADDING = 0;

    protected static final int DEFAULT_HORIZONTAL_PADDING = 0;
    protected static final int DEFAULT_VERTICAL_PADDING = 0;

    /**
     * Gates both attachHelp forms; it starts true, and while it is false attachHelp leaves
     * components untouched.
     */
    private boolean helpEnabled_ = true;
    /**
     * Stays null until the first getHelpWindow call, then holds the single window shared by
     * attachHelp and createHelpLinkedHTMLLabel.
     */
    private HelpWindow myHelpWindow_ = null;
    /**
     * The three stores are set once by the constructor, and subclasses reach them only through the
     * protected getters below.
     */
    private PropertyStore themeProperties_;
    private PropertyStore workProperties_;
    private PropertyStore staticProperties_;
    /**
     * Built in the constructor and never reassigned in this class, so getWindowManager returns the
     * same instance for the factory's lifetime.
     */
    private WindowManager windowManager_;

    /**
     * workPS must be non-null because its sub-store is fetched immediately; themePS and staticPS
     * are stored without any check.
     */
    public GuiComponentFactory(
            PropertyStore themePS,
            PropertyStore workPS,
            PropertyStore staticPS) {
        themeProperties_ = themePS;
        workProperties_ = workPS;
        staticProperties_ = staticPS;

        // The WindowManager receives the work store's sub-store named "window_manager", so window
        // settings are kept inside the work properties rather than the theme or static ones.
        windowManager_ = new WindowManager(
            workProperties_.getSubStore("window_manager", true));
    }

    /**
     * Each getter returns the same reference that was handed to the constructor.
     */
    protected PropertyStore getThemeProperties() { return themeProperties_; }
    protected PropertyStore getWorkProperties() { return workProperties_; }
    protected PropertyStore getStaticProperties() { return staticProperties_; }
    public WindowManager getWindowManager() { return windowManager_; }

    public abstract CeblTree createCeblTree(CoolTreeNode root);

    /**
     * Defaults to single selection with no listener; every list overload ends in the abstract
     * createList(boolean).
     */
    public CeblList createList() { return createList(false); }
    public CeblList createList(ItemListener il) {
        return createList(false, il);
    }
    /**
     * The listener is attached only after the subclass has built the list, so il sees no events
     * fired during construction.
     */
    public CeblList createList(boolean allowMultiSelection, ItemListener il) {
        CeblList c = createList(allowMultiSelection);
        c.addItemListener(il);
        return c;
    }
    public abstract CeblList createList(boolean allowMultiSelection);

    public abstract CeblTextObject createTextArea(String text, boolean editable);
    /**
     * The single String is passed as the text with editable true, so createTextArea("abc") yields
     * an editable area holding "abc".
     */
    public CeblTextObject createTextArea(String title) {
        return createTextArea(title, true);
    }
    public abstract CeblTextObject createTextArea();

    public abstract CeblTextObject createTextArea(int rows, int columns);

    /**
     * Both shortcut text-field forms pass a null TextListener, so the subclass implementations
     * must accept null there.
     */
    public CeblTextObject createTextField(String text) {
        return createTextField(text, null);
    }
    public abstract CeblTextObject createTextField(String text, TextListener tl);

    public abstract CeblTextObject createTextField(String text, int columns, TextListener tl);
    public CeblTextObject createTextField(String text, int columns) {
        return createTextField(text, columns, null);
    }

    public CeblFileNameInput createFileNameInput(String title, File f) {
        // f must be non-null. Its absolute parent directory is passed as the directory, and its
        // bare name as the initial name.
        return createFileNameInput(title, f.getAbsoluteFile().getParent(), f.getName());
    }
    public abstract CeblFileNameInput createFileNameInput(String title, String directory, String initialName);
    /**
     * The directory defaults to "./", which resolves against the process working directory; the
     * no-argument form ends up as title "File Name", directory "./" and initial name "".
     */
    public CeblFileNameInput createFileNameInput(String title, String initialName) {
        return createFileNameInput(title, "./", initialName);
    }
    public CeblFileNameInput createFileNameInput(String title) {
        return createFileNameInput(title, "");
    }
    public CeblFileNameInput createFileNameInput() {
        return createFileNameInput("File Name", "");
    }

    public abstract CeblRevealButton createRevealButton(boolean revealed);
    /**
     * The button is built through the abstract one-argument form, and al is then added as its
     * action listener.
     */
    public CeblRevealButton createRevealButton(boolean revealed, ActionListener al) {
        CeblRevealButton crb = createRevealButton(revealed);
        crb.addActionListener(al);
        return crb;
    }
    public abstract CeblRevealContainer createRevealContainer(
        CeblComponent component,
        int placement,
        boolean revealed);
    public abstract CeblRevealContainer createRevealContainer(
        CeblComponent component,
        int placement,
        PropertyStore ps,
        boolean revealed);

    /**
     * The no-argument form passes null choices, index -1 and no listener, and
     * createChoice(choices) also uses index -1; every shortcut ends in the abstract three-argument
     * form.
     */
    public CeblChoice createChoice() {
        return createChoice(null, -1, null);
    }
    public CeblChoice createChoice(String[] choices) {
        return createChoice(choices, -1);
    }
    public CeblChoice createChoice(String[] choices, int index) {
        return createChoice(choices, index, null);
    }
    public abstract CeblChoice createChoice(String[] choices, int index, ItemListener il);

    public abstract CeblComponent createSplitPanel(
        CeblComponent first,
        CeblComponent second,
        double weight,
        int orientation);

    public abstract CeblComponent createSplitPanel(
        CeblComponent[] components,
        int orientation);

    /**
     * Delegates with a null ActionListener, so the subclass receives null as the listener.
     */
    public CeblButton createButton(String title) {
        return createButton(title, null);
    }
    public abstract CeblButton createButton(String title, ActionListener al);
    public abstract CeblButton createButton(
        String title, String tooltip, ActionListener al,
        String backCode, String backFunc, String foreFunc,
        boolean isToggle);
    public abstract CeblButton createPreviousButton(String title, ActionListener al);
    public abstract CeblButton createNextButton(String title, ActionListener al);
    public abstract CeblButton createGoButton(String title, ActionListener al);
    public abstract CeblInformationButton createInformationButton(
        String title, String location);

    public abstract Window createFrame();
    public abstract Window createFrame(String title);
    public abstract Window createFrame(String title, CeblComponent c);
    public abstract Window createFrame(
        String title,
        CeblComponent c,
        Dimension minSize,
        int startLocation,
        boolean exitOnClose);

    public abstract MenuBarObject createMenuBar();
    public abstract MenuObject createMenu(String label);
    public abstract PopupMenuObject createPopupMenu(String label);

    public abstract MenuItemObject createMenuItem(String label, ActionListener al);
    public abstract MenuItemObject createMenuItem(String label, int keyCode, ActionListener al);
    public abstract MenuCheckboxItemObject createCheckboxMenuItem(String label, boolean state, ItemListener il);

    /**
     * The cast names the ActionListener overload explicitly, and the keyCode-only form below
     * likewise passes a null listener.
     */
    public MenuItemObject createMenuItem(String label) {
        return createMenuItem(label, (ActionListener) null);
    }
    public MenuItemObject createMenuItem(String label, int keyCode) {
        return createMenuItem(label, keyCode, null);
    }


    public abstract CeblContainer createScrollPane();
    /**
     * The returned component is the scroll pane wrapping c, not c itself, so callers must add the
     * returned object to their layout.
     */
    public CeblComponent createScrollableComponent(CeblComponent c) {
        CeblContainer sp = createScrollPane();
        sp.add(c);
        return sp;
    }

    /**
     * Wraps c in a container created with alignment value 8, passed unchanged to the subclass, and
     * returns that wrapper instead of c.
     */
    public CeblComponent createCentered(CeblComponent c) {
        CeblContainer cc = createContainer(8);
        cc.add(c);
        return cc;
    }

    public abstract CeblContainer createContainer();
    public abstract CeblContainer createContainer(LayoutManager l);
    public abstract CeblContainer createContainer(int alignment);
    public abstract CeblContainer createContainer(int alignment, Object param);

    public CeblComponent createPaddedComponent(
        CeblComponent c,
        int top, int bottom, int left, int right) {
        // The wrapper is a container made with alignment 0 and filled by edge name. Each edge
        // holds a new Padder whose width and height both equal that edge's value; for example, top
        // 5 puts a 5 by 5 padder to the north, and c takes the center.
        CeblContainer p = createContainer(0);
        p.add(createPadding(top, top), "North");
        p.add(createPadding(bottom, bottom), "South");
        p.add(createPadding(left, left), "West");
        p.add(createPadding(right, right), "East");
        p.add(c, "Center");
        return p;
    }
    /**
     * insets must be non-null; its four fields map one-to-one onto the four edge arguments.
     */
    public CeblComponent createPaddedComponent(CeblComponent c, Insets insets) {
        return createPaddedComponent(c, insets.top, insets.bottom, insets.left, insets.right);
    }

    public CeblComponent createDelimitedComponent(CeblComponent c, int placement) {
        // c fills the center of a container made with alignment 0, and exactly one delimiter is
        // then added on a single edge.
        CeblContainer p = createContainer(0);
        p.add(c, "Center");
        // Only NORTH, EAST and WEST select a side; every other value, including unknown ones, puts
        // the delimiter south. North and south edges use delimiter type HORIZONTAL, east and west
        // edges use type VERTICAL.
        switch (placement) {
            case GridBagConstraints.NORTH: p.add(createDelimiter(GridBagConstraints.HORIZONTAL), "North"); break;
            case GridBagConstraints.EAST: p.add(createDelimiter(GridBagConstraints.VERTICAL), "East"); break;
            case GridBagConstraints.WEST: p.add(createDelimiter(GridBagConstraints.VERTICAL), "West"); break;
            default:
                p.add(createDelimiter(GridBagConstraints.HORIZONTAL), "South");
                break;
        }
        return p;
    }

    public abstract CeblComponent createBordered(
        CeblComponent main,
        CeblComponent title,
        boolean doubled);

    public abstract CeblComponent createBordered(
        CeblComponent main,
        boolean doubled);

    public abstract CeblComponent createBordered(
        CeblComponent main,
        CeblComponent title,
        Insets insets,
        boolean doubled);

    public abstract CeblComponent createBordered(
        CeblComponent main,
        Insets insets,
        boolean doubled);

    public abstract CeblComponent createBordered(
        CeblComponent main,
        CeblComponent[] title);

    public abstract CeblComponent createBordered(
        CeblComponent main,
        String titlePos,
        String titleJust,
        CeblComponent[] title);

    /**
     * The title string becomes a type-7 label with 2-pixel insets on every side and a border that
     * is not doubled, built through the four-argument abstract form.
     */
    public CeblComponent createBordered(CeblComponent main, String title) {
        return createBordered(main, createLabel(7, title), new Insets(2,2,2,2), false);
    }

    public abstract CeblComponent createBordered(CeblComponent main, String titlePos, String titleJust);

    public abstract CeblComponent createDelimiter(int type);
    public abstract CeblComponent createThinDelimiter(int type);
    public abstract CeblComponent createDelimiter(int type, int width);
    public abstract CeblComponent createDelimiter(int type, int height, int width);

    public abstract CeblComponent createBlankComponent();

    public abstract CeblComponent createImageComponent(Image image);
    public abstract CeblComponent createImageComponent(Image image, boolean fillInside);
    public abstract CeblComponent createImageComponent(String location);

    public abstract CeblContainer createOkayCancelContainer(
        String okayLabel, String cancelLabel,
        ActionListener okay, ActionListener cancel);

    public abstract CeblContainer createDelimitedPairContainer(
        String label,
        CeblComponent componentLeft,
        CeblComponent componentRight,
        int secretSpace,
        int lineThickness);

    public abstract CeblContainer createHorizontalPairContainer(
        String label,
        CeblComponent componentLeft,
        CeblComponent componentRight,
        int secretSpace,
        int alignment);

    public CeblContainer createHorizontalPairContainer(
        String label,
        CeblComponent componentLeft,
        CeblComponent componentRight) {
        // secretSpace defaults to NONE and alignment to 0 here, unlike the horizontal and vertical
        // container shortcuts, which use alignment CENTER.
        return createHorizontalPairContainer(label, componentLeft, componentRight, GridBagConstraints.NONE, 0);
    }

    public abstract CeblContainer createHorizontalContainer(
        String label,
        CeblComponent[] components,
        int secretSpace,
        int alignment,
        int lineThickness
    );

    public CeblContainer createHorizontalContainer(
        String label,
        CeblComponent[] components,
        int secretSpace,
        int alignment) {
        // Adds lineThickness 0; this form and both shorter horizontal forms end in the abstract
        // five-argument method.
        return createHorizontalContainer(label, components, secretSpace, alignment, 0);
    }

    public CeblContainer createHorizontalContainer(String label, CeblComponent[] components) {
        // The defaults are secretSpace NONE and alignment CENTER, plus lineThickness 0 through the
        // four-argument form.
        return createHorizontalContainer(label, components, GridBagConstraints.NONE, GridBagConstraints.CENTER);
    }
    /**
     * Like the two-argument form, but keeps the caller's lineThickness instead of 0.
     */
    public CeblContainer createHorizontalContainer(String label, CeblComponent[] components, int lineThickness) {
        return createHorizontalContainer(label, components, GridBagConstraints.NONE, GridBagConstraints.CENTER, lineThickness);
    }

    public abstract CeblContainer createVerticalContainer(
        String label,
        CeblComponent[] components,
        boolean leftShuffle,
        int secretSpace,
        int alignment,
        int lineThickness);

    public CeblContainer createVerticalContainer(
        String label,
        CeblComponent[] components,
        int secretSpace,
        int alignment) {
        // Supplies leftShuffle true and lineThickness 0. Among the vertical shortcuts, only the
        // three-argument boolean form lets the caller set leftShuffle.
        return createVerticalContainer(label, components, true, secretSpace, alignment, 0);
    }

    public CeblContainer createVerticalContainer(String label, CeblComponent[] components) {
        return createVerticalContainer(label, components, GridBagConstraints.NONE, GridBagConstraints.CENTER);
    }

    public CeblContainer createVerticalContainer(CeblComponent[] components) {
        // Passes a null label, so the subclass must handle a vertical container with no title.
        return createVerticalContainer(null, components, GridBagConstraints.NONE, GridBagConstraints.CENTER);
    }

    public CeblContainer createVerticalContainer(
        String label,
        CeblComponent[] components,
        boolean leftShuffle) {
        return createVerticalContainer(label, components, leftShuffle, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0);
    }
    /**
     * lineWidth is passed through as lineThickness; for example, (label, comps, 2) gives
     * leftShuffle true, secretSpace NONE, alignment CENTER and lineThickness 2.
     */
    public CeblContainer createVerticalContainer(
        String label,
        CeblComponent[] components,
        int lineWidth) {
        return createVerticalContainer(label, components, true, GridBagConstraints.NONE, GridBagConstraints.CENTER, lineWidth);
    }

    public abstract CeblProgressBar createProgressBar();
    public abstract HTMLLabel createHTMLDisplay(String htmlText);
    public abstract HTMLLabel createHTMLDisplay(String htmlText, int cellSpacing);
    public abstract HTMLLabel createHTMLDisplay(String htmlText, String topic);
    public abstract HTMLLabel createHTMLDisplay(String htmlText, String topic, int cellSpacing);
    public abstract HTMLLabel createHTMLLabel(String htmlText, int desiredWidth);
    public abstract HTMLLabel createHTMLLabel(String htmlText, String backgroundImage, int desiredWidth);
    /**
     * Creates the shared help window if none exists yet and registers it as the label's hypertext
     * listener, so link events from the label reach that window.
     */
    public HTMLLabel createHelpLinkedHTMLLabel(String htmlText, int desiredWidth) {
        HTMLLabel hl = createHTMLLabel(htmlText, desiredWidth);
        HelpWindow hw = getHelpWindow();
        hl.addHyperTextListener(hw);

        return hl;
    }

    // Creates a scrolling label in the given space
    public abstract CeblLabel createScrollingLabel(String label, int width);

    // Creates a label of the given type
    public abstract CeblLabel createLabel(int type, String string, int alignment);
    public CeblLabel createLabel(int type, String string) {
        // Alignment CENTER is the default used by every label overload that omits it.
        return createLabel(type, string, GridBagConstraints.CENTER);
    }
    public CeblLabel createWordWrapLabel(String label) {
        return createWordWrapLabel(label, GridBagConstraints.WEST);
    }
    public abstract CeblLabel createWordWrapLabel(String label, int type);

    // Creates a label of the default type
    public CeblLabel createLabel(String string) {
        // Type 4 is the default label type; word-wrap labels default to type WEST instead.
        return createLabel(4, string, GridBagConstraints.CENTER);
    }
    public CeblLabel createLabel(String string, int alignment) {
        return createLabel(4, string, alignment);
    }
    /**
     * Each call returns a new Padder rather than a shared instance.
     */
    public CeblComponent createPadding(int width, int height) {
        return new Padder(width, height);
    }

    /**
     * The checkbox shortcuts fill in a null ItemListener, state false and a null label wherever
     * those are omitted.
     */
    public CeblCheckbox createCheckbox(String label) {
        return createCheckbox(label, false, null);
    }
    public CeblCheckbox createCheckbox() {
        return createCheckbox(null, false, null);
    }
    public CeblCheckbox createCheckbox(String label, boolean state) {
        return createCheckbox(label, state, null);
    }
    public CeblCheckbox createCheckbox(boolean state) {
        return createCheckbox(null, state, null);
    }

    public abstract CeblCheckbox createCheckbox(String label, boolean state, ItemListener il);

    public CeblCheckboxGroup createCheckboxGroup(
        String[] names,
        int selectedItem,
        int alignment) {
        return createCheckboxGroup(names, selectedItem, alignment, null);
    }
    /**
     * A null label component is passed, so the group is built without a label.
     */
    public CeblCheckboxGroup createCheckboxGroup(
        String[] names,
        int selectedItem,
        int alignment,
        ItemListener il) {
        return createCheckboxGroup(null, names, selectedItem, alignment, il);
    }
    public abstract CeblCheckboxGroup createCheckboxGroup(
        CeblComponent label,
        String[] names,
        int selectedItem,
        int alignment,
        ItemListener il);
    public abstract ItemEventGenerator createCheckboxGroup(
        ItemEventGenerator generator,
        CeblCheckbox[] boxes,
        ItemListener il);

    public abstract CeblTabbedPane createTabbedPane();

    /**
     * Adds one tab per entry in tabs, pairing panels[i] with tabs[i]. panels needs at least
     * tabs.length entries, or an ArrayIndexOutOfBoundsException is thrown; for example, 3 tabs
     * with 2 panels fails at i = 2. Extra panels are ignored.
     */
    public CeblTabbedPane createTabbedPane(CeblComponent[] panels, String[] tabs) {
        CeblTabbedPane ctp = createTabbedPane();
        for (int i = 0; i < tabs.length; i++) {
            ctp.add(panels[i], tabs[i]);
        }
        return ctp;
    }


    public BasicTable createBasicTable(
        String[] columnNames,
        int[] cellTypes,
        double[] cellWidthPercentages,
        int rowCount) {
        // allowResizes defaults to false.
        return createBasicTable(
            columnNames,
            cellTypes,
            cellWidthPercentages,
            rowCount,
            false);
    }

    public abstract BasicTable createBasicTable(
        String[] columnNames,
        int[] cellTypes,
        double[] cellWidthPercentages,
        int rowCount,
        boolean allowResizes);

    public abstract Image loadImage(String location);

    public abstract Image fullyLoadImage(
        IOBase ioObject,
        String imageLocation,
        Dimension imageSize) throws IOException;

    public abstract Image fullyLoadImage(String imageLocation, Dimension imageSize)
        throws IOException;

    public abstract Image loadImage(String location, Component sisterComponent);

    /**
     * This routine creates a splash screen for the named application.
     */
    public abstract SplashWindow createSplashWindow(String applicationName);

    /**
     * Shows a dialog with the given message and okay and cancel buttons.
     * Returns true if the okay button was pressed - false if the cancel
     * button was pressed.
     */
    public abstract boolean showOkayCancelDialog(Frame f, String title, String message);
    /**
     * Shows a dialog with the given component and okay and cancel buttons.
     * Returns true if the okay button was pressed - false if the cancel
     * button was pressed.
     */
    public abstract boolean showOkayCancelDialog(Frame f, String title, CeblComponent c);

    /**
     *  This routine creates a CeblScrollBar.
     *
     *  @param orientation VERTICAL / HORIZONTAL
     *  @param position the current setting of the scrollbar
     *  @param visibleAmount the amount of the scrollbar occupied by the
     *          scroll clicker
     *  @param minimum the minimum value of the range
     *  @param maximum the maximum value of the range
     *
     *  @return the new scrollbar.
     */
    public abstract CeblScrollBar createScrollBar(
        int orientation,
        int position,
        int visibleAmount,
        int minimum,
        int maximum);

    /**
     *  This routine creates a scroll-bar component with numbers to each side of it.
     *
     *  @param numberOrientation placement of the numbers
     *  @param barOrientation VERTICAL / HORIZONTAL
     *  @param value the current setting of the scrollbar
     *  @param visibleAmount the amount of the scrollbar occupied by the
     *          scroll clicker
     *  @param minimum the minimum value of the range
     *  @param maximum the maximum value of the range
     *
     *  @return the new scrollbar.
     */
    public abstract CeblScrollBar createNumberedScrollBar(
            int numberOrientation,
            int barOrientation,
            int value,
            int visibleAmount,
            int minimum,
            int maximum);
    /**
     * This is a convenience routine which creates a numbered scrollbar
     * with visibleAmount=1 and minimum=0.
     */
    public CeblScrollBar createNumberedScrollBar(
            int numberOrientation,
            int barOrientation,
            int value,
            int maximum) {
        // The caller's value and maximum keep their meaning in the six-argument form; for example,
        // (n, b, 5, 100) becomes value 5, visibleAmount 1, minimum 0 and maximum 100.
        return createNumberedScrollBar(numberOrientation,
            barOrientation, value, 1, 0, maximum);
    }


    /**
     * Returns the names of the fonts available from the default toolkit.
     */
    public String[] getFontList() { return Toolkit.getDefaultToolkit().getFontList(); }
    public abstract FontRequestor createFontRequestor(String fontName);
    public abstract FontRequestor createFontRequestor(String fontName, Font f);

    protected abstract HelpWindow createHelpWindowImpl();
    /**
     * The first call asks the subclass through createHelpWindowImpl and caches the result, and
     * later calls return the cached window. If the hook returns null, nothing is cached and the
     * next call asks again.
     */
    public HelpWindow getHelpWindow() {
        if (myHelpWindow_ == null) {
            myHelpWindow_ = createHelpWindowImpl();
        }
        return myHelpWindow_;
    }

    /**
     * monitorName defaults to null.
     */
    public InformationWindow createInformationWindow(
        String informationLocation, String windowTitle, String mainTitle) {
        return createInformationWindow(informationLocation, windowTitle, mainTitle, null);
    }
    public abstract InformationWindow createInformationWindow(
        String informationLocation, String windowTitle, String mainTitle, String monitorName);

    /**
     * Does nothing unless help is enabled and c implements HelpGenerator. Otherwise the shared
     * help window, created on first use, is added as c's help listener before hp is set as its
     * provider.
     */
    public void attachHelp(CeblComponent c, HelpProvider hp) {
        if (helpEnabled_ && (c instanceof HelpGenerator)) {
            ((HelpGenerator) c).addHelpListener(getHelpWindow());
            ((HelpGenerator) c).setHelpProvider(hp);
        }
    }

    /**
     * Applies the same checks as the HelpProvider form, wrapping topic and helpLocation in a new
     * BasicHelpProvider on each call.
     */
    public void attachHelp(CeblComponent c, String topic, String helpLocation) {
        if (helpEnabled_ && (c instanceof HelpGenerator)) {
            ((HelpGenerator) c).addHelpListener(getHelpWindow());
            ((HelpGenerator) c).setHelpProvider(new BasicHelpProvider(topic, helpLocation));
        }
    }
}
