package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblTabbedPane;
import cebl.propertystore.PropertyStore;
import cebl.util.FrequencyInfoSummary;

import java.awt.GridLayout;

/**
 * Shows a FrequencyInfoSummary on two tabs, a frequency graph and its figures. The chosen tab and
 * each display's mode are kept in the view properties.
 */
public class FrequencyInfoSummaryComponent extends CeblPanel {

    static final String SELECTED_TAB_PROPERTY = "selected_display";

    SummaryDisplay[] displays_;

    CeblTabbedPane tabs_;

    PropertyStore ps_;

    public FrequencyInfoSummaryComponent(GuiComponentFactory guiFactory, FrequencyInfoSummary toDisplay, PropertyStore ps) {
        super(new GridLayout(1, 1));
        displays_ = new SummaryDisplay[] {
            new FrequencyInfoSummaryGraphComponent(guiFactory),
            new FrequencyInfoSummaryInfoArea(guiFactory) };
        String[] tags = new String[displays_.length];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = displays_[i].getTag();
        }
        tabs_ = guiFactory.createTabbedPane(displays_, tags);
        add((CeblComponent) tabs_);
        update(toDisplay, ps);
    }

    /**
     * Shows a new summary, keeping the modes of the one shown before.
     */
    public void update(FrequencyInfoSummary toDisplay, PropertyStore ps) {
        if (ps_ != null) {
            saveModes();
        }
        ps_ = ps;
        for (int i = 0; i < displays_.length; i++) {
            displays_[i].setToDisplay(toDisplay);
            displays_[i].setCurrentMode(ps == null ? 0 : ps.getInt(displays_[i].getTag(), 0));
            displays_[i].display();
        }
        if (ps != null) {
            tabs_.setSelectedIndex(ps.getInt(SELECTED_TAB_PROPERTY, 0));
        }
    }

    private void saveModes() {
        for (int i = 0; i < displays_.length; i++) {
            ps_.set(displays_[i].getTag(), displays_[i].getCurrentMode());
        }
        ps_.set(SELECTED_TAB_PROPERTY, tabs_.getSelectedIndex());
    }
}
