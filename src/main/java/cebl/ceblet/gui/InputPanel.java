package cebl.ceblet.gui;

import cebl.awt.CeblPanel;
import cebl.awt.types.CeblComponent;
import cebl.ceblet.RuntimeEnvironment;

/**<p>A panel across which the user can supply the objects used as inputs
 * for running a ceblet instance.</p>
 *
 * <p>The lifecycle of these components should look like:</p>
 * <ul>
 * <li><b>created</b></li>
 * <li>{@link #begin begin()}</li>
 * <li>{@link #createInputs createInputs()}</li>
 * <li>{@link #end end()}</li>
 * <li>{@link #close close()}</li>
 * </ul>
 * 
 * <p>The {@link #createInputs createInputs()} method is expected
 * to return objects created from the data entered by the user into the 
 * InputPanel.</p>
 */
public interface InputPanel extends CeblComponent
{
	/**
	 * Last lifecycle step, after end().
	 */
	public void close();
	
	/**<p>Allow the panel to start, it's now going to be used as the panel
	 * to receive input. The panel reports changes of validity of the user
	 * supplied data through
	 * {@link InputPanel.Callback#inputValidityChanged inputValidityChanged}.</p>
	 */
	public void begin();
	
	/**<p>When this method is called the inputs for the 
	 * ceblet execution must be created from the data supplied by the
	 * user.</p>
	 */
	public Object[] createInputs(RuntimeEnvironment re);

	
	/**
	 * Called after createInputs(), before close().
	 */
	public void end();
	
	/**<p>Clients must supply an implementation of this interface in order
	 * to be told about the validity of the data supplied by the user.</p>
	 * <p>The calling code for these methods will be the methods of the 
	 * {@link InputPanel InputPanel}.</p>
	 */
	public interface Callback
	{
		/**<p>This is called when the validity of the data
		 * held in the panel changes.</p>
		 */
		public void inputValidityChanged(InputPanel forInterface, boolean valid);
	}
	
	/**
	 * Wraps one component with a validity fixed at construction, and never supplies any inputs.
	 */
	final static class SimpleInputPanel extends CeblPanel implements InputPanel
	{
		boolean valid_;
		Callback callback_;
		
		public SimpleInputPanel(Callback callback, CeblComponent component, boolean valid)
		{
			setLayout(0);
			add(component,"Center");
			valid_ = valid;
			callback_ = callback;
		}

		public void close()
		{
		}

		public void begin()
		{
			// The fixed validity is reported once, when the panel begins.
			callback_.inputValidityChanged(this,valid_);
		}
		
		public void end()
		{
		}
		
		public Object[] createInputs(RuntimeEnvironment re)
		{
			return new Object[0];
		}
	}
}
