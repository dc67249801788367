/*
 * Panel that places a SkylineComponent above a right-aligned button row whose single button writes
 * the plot as text to a log. The logger and name come through the LoggerUser and NameUser setters,
 * so they may be set after construction and are read only when the button is pressed.
 */
package cebl.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.util.Logger;
import cebl.util.StringUtil;
import cebl.util.types.LoggerUser;
import cebl.util.types.NameUser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pal.coalescent.SkylinePlot;

class SkylineViewer extends CeblPanel implements LoggerUser,NameUser {
    Logger logger=null;

    GuiComponentFactory guiFactory;
    SkylineComponent canvas;

    SkylinePlot toView_;
    String name=null;

    public void setName(String name_) {
        name=name_;
    }

    public void setLogger(Logger logger_) {
        logger=logger_;
    }

    public SkylineViewer(GuiComponentFactory guiFactory_,SkylinePlot toView) {
        guiFactory=guiFactory_;
        toView_=toView;

        setLayout(new BorderLayout());
        canvas=new SkylineComponent(toView_);
        add((CeblComponent) canvas,BorderLayout.CENTER);

        CeblContainer buttonContainer=guiFactory.createContainer(new FlowLayout(FlowLayout.RIGHT));
        CeblComponent logButton=guiFactory.createButton("log estimates",new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doLogEstimates();
            }
        });
        buttonContainer.add(logButton);

        add(buttonContainer,BorderLayout.SOUTH);
      }

    /**
     * writes estimates to the log window
     */
    void doLogEstimates() {
        // With no logger set the button does nothing. With one, it logs a blank line, then the
        // name and an underline of the name's length when a name exists, then the plot's toString
        // output.
        if (logger!=null) {
            logger.log("");
            if (name!=null) {
                logger.log(name);
                logger.log(StringUtil.space(name.length(),'-'));
            }
            logger.log(toView_.toString());
        }
    }
}
