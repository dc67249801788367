/*
 * Shows status messages in a panel: a list of ids above a text area holding the selected id's
 * history. Each id maps to its own StatusInstance of up to ten timestamped records, and the source
 * argument is not used. A status for an unseen id creates its record and lists the id. The text
 * area is refreshed only when that id is the one last shown through updateStats.
 */
package cebl.application;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblList;
import cebl.awt.types.CeblTextObject;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

public class StatusOutput extends CeblPanel implements StatusHandler {

    Hashtable statusInstances_=new Hashtable();
    CeblList statusObjectsChoice_;
    CeblTextObject infoTextField_;
    String currentID_=null;
    int maxNumberOfRecords_=10;
    
    public StatusOutput(final GuiComponentFactory guiFactory) {
        setLayout(4);
        statusObjectsChoice_=guiFactory.createList(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                updateStats();
            }                   
        });
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.fill=GridBagConstraints.BOTH;
        add(statusObjectsChoice_,gbc);
        infoTextField_=guiFactory.createTextArea(5,20);
        gbc.gridy++;
        gbc.weighty=0.5;
        add(infoTextField_,gbc);
    }
    
    public void addStatus(Object source,String id,String status) {
        // A Hashtable rejects a null id with NullPointerException.
        if (statusInstances_.containsKey(id)) {
            StatusInstance si=(StatusInstance)statusInstances_.get(id);
            si.addStatus(status);
        }
        else {
            StatusInstance si=new StatusInstance(maxNumberOfRecords_);
            si.addStatus(status);
            statusInstances_.put(id,si);
            statusObjectsChoice_.addElement(id);
        }
        // Other ids change silently; their text appears once they are selected.
        if ((currentID_!=null) && (currentID_.equals(id))) {
            updateStats();
        }
    }
    
    public void removeStatus(Object source,String id) {
        statusInstances_.remove(id);
        // A missing list entry is tolerated, and the text area keeps showing the last history.
        try {
            statusObjectsChoice_.removeElement(id);
        }
        catch (IllegalArgumentException iae) {
            // ignore this
        }
    }
    
    final void updateStats() {
        // With nothing selected this yields "null", so the lookup misses and the old text stays.
        currentID_=statusObjectsChoice_.getSelectedElement()+"";
        StatusInstance si=(StatusInstance)statusInstances_.get(currentID_);
        if (si!=null) {
            infoTextField_.setText(si.formStatusString());
        }
    }
}
