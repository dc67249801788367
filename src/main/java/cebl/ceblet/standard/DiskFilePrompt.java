package cebl.ceblet.standard;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblFileNameInput;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.GuiComponentFactoryUser;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.exceptions.InputException;
import cebl.util.DiskFileHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Disk File Prompt Ceblet, which gives the file prompt a panel to display.
 * It is a panel with two controls for the user:
 * 
 * A cebl.awt.types.CeblLabel for the title.
 * A cebl.awt.types.CeblFileNameInput which gives the user a text field and button
 * to allow for a simple file browser.
 */
public class DiskFilePrompt extends AbstractCeblet
{

    /**
     * A string constant, the generic name of this ceblet.
     */
    static final String NAME = "DiskFilePrompt";

    /**
     * A class array, containing the input of this function, in java class objects.
     */
    static final Class[] INPUT_CLASSES = new Class[]{String.class};

    /**
     * The class of the output of this function.
     */
    static final Class OUTPUT_CLASS = cebl.util.IOHandler.class;

    /**
     * One String input, the title shown above the file field; the output is declared as an
     * IOHandler.
     */
    Signature defaultSignature = new Signature(INPUT_CLASSES,OUTPUT_CLASS);

    public DiskFilePrompt()
    {
    }

    public Signature getDefaultSignature()
    {
	return defaultSignature;
    }

    /**
     * Create an instance of this ceblet.
     *
     * @return  ceblet instance.
     */
    public CebletInstance createCebletInstance(RuntimeEnvironment re)
    {
	 // Each run gets its own instance, because the ceblet object itself holds no per-run state.
	 return new DiskFilePromptInstance();
    }

    /**
     * Returns the generic, unbranded name of this ceblet.
     */
    public String getName()
    {
	return NAME;
    }

    /**
     * The instance of an ceblet. A new one of these should be created every time
     * an ceblet has to run, since the ceblet itself cannot carry any instance data
     * (start time, incrementing counters, etc.)
     */
    class DiskFilePromptInstance
	extends AbstractComponentCebletInstance
	implements GuiComponentFactoryUser
    {
	GuiComponentFactory guiFactory;
	CeblFileNameInput fileBrowser_;
	CeblLabel titleLabel_;
	CeblContainer optionsContainer_;
	String title_;

	public DiskFilePromptInstance()
	{
	}

	/**
	 * init() must have run first, since this uses titleLabel_ and optionsContainer_, which init()
	 * creates.
	 */
	public void setInputs(Object[] inputs)
	throws InputException
	{
	    // Clearing first means calling this again replaces the file field instead of adding a
	    // second one.
	    optionsContainer_.removeAll();
	    title_ = (String) inputs[0];
	    titleLabel_.setText(title_);
	    titleLabel_.invalidate();
	    fileBrowser_ = guiFactory.createFileNameInput();
	    optionsContainer_.add(fileBrowser_,BorderLayout.CENTER);
	}

	public void setGuiComponentFactory(GuiComponentFactory guiFactory)
	{
	    this.guiFactory = guiFactory;
	}

	public Object getOutput()
	{
	    // fileBrowser_ is only created in setInputs, so that must have run before the output is
	    // read.
	    return new DiskFileHandler(fileBrowser_.getFile());
	}

	public void init()
	{
	    // setGuiComponentFactory must be called before init(), because every child here comes from
	    // guiFactory.
	    this.setLayout(new GridBagLayout());

	    //populate
	    CeblContainer c = guiFactory.createContainer(4);

	    // One constraints object serves all three children. gridx stays 0 and only fill changes,
	    // so the delimiter may stretch while the label and options area do not.
	    GridBagConstraints gbc = new GridBagConstraints();

	    gbc.gridx = 0;
	    gbc.fill = GridBagConstraints.NONE;
	    titleLabel_ = guiFactory.createLabel(2,"");
	    c.add(titleLabel_,gbc);

	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    c.add(guiFactory.createThinDelimiter(GridBagConstraints.HORIZONTAL),gbc);

	    gbc.fill = GridBagConstraints.NONE;
	    optionsContainer_ = guiFactory.createContainer(0);
	    c.add(optionsContainer_,gbc);

	    // These are fresh constraints, so the fill and grid values set above do not carry over to
	    // the outer block, which sits centred in this panel.
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.anchor = GridBagConstraints.CENTER;
	    this.add(c,gbc);
	}

	public void start()
	{
	    // Lays out the title and the file field added in setInputs before the instance reports it
	    // is waiting.
	    this.validate();
	    fireWaitingEvent();
	}

	public void stop()
	{

	}

	public String toString()
	{
	    String s  = "Disk file prompt ceblet instance.\n";
	    return s;
	}
    }
}
