/*
 * Supplies the standard GUI-related ceblets: several LabelReader variants, two HTML text ceblets,
 * a GCF_ObjectShower, a ceblet that hands out the runtime's GuiComponentFactory, and a
 * DefaultViewer ceblet built from DefaultViewerCreator. HTMLLabel and HTMLDisplay follow the same
 * pattern. setInputs stores the text and two flags, and start then reports occupied, waiting, or
 * occupied followed by finished from a short-lived Pause thread. The GuiComponentFactory ceblet
 * captures the factory when its instance is created and returns it from every perform call. Class
 * objects needed for signatures are resolved lazily through classForName and cached in a static
 * field.
 */
package cebl.ceblet.standard;

import cebl.awt.GuiComponentFactory;
import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.AbstractCebletInstance;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.NullOutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleCebletInstance;
import cebl.ceblet.SimpleInputDescriptor;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.util.CebletFactory;
import cebl.ceblet.util.SimpleCebletMaker;

import java.awt.BorderLayout;

public class GuiCebletFactory implements CebletFactory
{
   public Ceblet[] createCeblets()	
   {
      // Each LabelReader gets a distinct name plus an int argument passed straight to its
      // constructor; the returned array keeps the order written here.
      Ceblet[] ceblets = {
            new LabelReader("Label", 4), 
	                    new LabelReader("HiliteLabel", 5),
            new LabelReader("SmallHeadingLabel", 2), 
            new LabelReader("NormalHeadingLabel", 1), 
            new LabelReader("BigHeadingLabel", 0), 
            new LabelReader("SmallLabel", 7), 
						new HTMLLabel(), 
            new HTMLDisplay(), 
            new GCF_ObjectShower(), 
            new GuiComponentFactoryCeblet(), 
            SimpleCebletMaker.makeSimpleCeblet("DefaultViewer", 
						"Creates a default viewer.", 
						new DefaultViewerCreator())
         };
      return ceblets;
   }

//-----------------------------------------------------------------------------

	static class HTMLLabel extends AbstractCeblet
	{
		/**
		 * Inputs arrive in this order: the text, the wait flag, then the can-move-forward flag;
		 * the ceblet produces no output.
		 */
		static final Signature DEFAULT_SIGNATURE = new Signature(
			new SimpleInputDescriptor(new Class[]{String.class, Boolean.class, Boolean.class}), 
			new NullOutputDescriptor()
		);

		public Signature getDefaultSignature() {return DEFAULT_SIGNATURE;}

		public CebletInstance createCebletInstance(RuntimeEnvironment re)
		{
			return new Instance(re.getGuiComponentFactory());
		}

		public String getName() {return "HTMLLabel";}

		static class Instance extends AbstractComponentCebletInstance
		{
			GuiComponentFactory guiFactory;
			cebl.awt.types.HTMLLabel label_;
			
			boolean wait_ = false;
			boolean canMoveForward_;
			
			public Instance(GuiComponentFactory guiFactory)
			{
				setLayout(8);
				this.guiFactory = guiFactory;
				label_ = guiFactory.createHTMLLabel("", 100);
				add(label_);
			}
			
			/**
			 * Inputs are read by position, matching DEFAULT_SIGNATURE; a value of the wrong type
			 * throws ClassCastException, and a null flag throws NullPointerException on unboxing.
			 */
			public void setInputs(Object[] inputs) throws InputException
			{
				label_.setText((String) inputs[0]);
				wait_ = ((Boolean) inputs[1]).booleanValue();
				canMoveForward_ = ((Boolean) inputs[2]).booleanValue();
				// Listeners are told to revalidate because the new text can change the component's
				// size.
				fireRevalidateGuiEvent();
			}

			public Object getOutput() {return null;}

			public void init() {}

			/**
			 * The flags from the last setInputs choose the outcome. With canMoveForward false the
			 * instance reports occupied and never finishes on its own. With wait true it reports
			 * waiting. Otherwise it reports occupied, and Pause fires finished about 300 ms later.
			 * For example, inputs ("Hi", false, true) give occupied, then finished.
			 */
			public synchronized void start()
			{
				if (!canMoveForward_)
					fireOccupiedEvent();
				else if (wait_)
					fireWaitingEvent();
				else
				{
					fireOccupiedEvent();
					Pause p = new Pause(this);
					p.start();
				}
			}

			// Fires the finished event after a short delay on its own thread.
			static class Pause extends Thread
			{
				private final Instance instance;

				Pause(Instance instance) {this.instance = instance;}
				
					public void run()
					{
				// An interrupt is swallowed, so the finished event simply arrives early rather
				// than being skipped.
				try {Thread.sleep(300);} catch (InterruptedException e) {}
				try
				{
					instance.fireFinishedEvent();
				}
				catch (Exception e)
				{
					instance.fireErrorEvent(e.toString());
					e.printStackTrace();
				}
					}
			}

			public void stop() {}
			
			public String toString()
			{
				String s  = "Label ceblet instance.\n";
				return s;
			}
		}
	}

//-----------------------------------------------------------------------------

	static class HTMLDisplay extends AbstractCeblet
	{
		static final Signature DEFAULT_SIGNATURE = new Signature(
			new SimpleInputDescriptor(new Class[]{String.class, Boolean.class, Boolean.class}), 
			new NullOutputDescriptor()
		);

		public Signature getDefaultSignature() {return DEFAULT_SIGNATURE;}

		public CebletInstance createCebletInstance(RuntimeEnvironment re)
		{
			return new Instance(re.getGuiComponentFactory());
		}

		public String getName() {return "HTMLDisplay";}

		static class Instance extends AbstractComponentCebletInstance
		{
			GuiComponentFactory guiFactory;

			cebl.awt.types.HTMLLabel label_;

			boolean wait_ = false;
			boolean canMoveForward_;
			
			public Instance(GuiComponentFactory guiFactory)
			{
				// Unlike HTMLLabel, the display is added at BorderLayout.CENTER so it takes the
				// container's central region; the rest of the instance behaves like
				// HTMLLabel.Instance.
				setLayout(0);
				this.guiFactory = guiFactory;
				label_ = guiFactory.createHTMLDisplay("", 100);
				add(label_, BorderLayout.CENTER);
			}
			
			public void setInputs(Object[] inputs) throws InputException
			{
				label_.setText((String) inputs[0]);
				wait_ = ((Boolean) inputs[1]).booleanValue();
				canMoveForward_ = ((Boolean) inputs[2]).booleanValue();
				fireRevalidateGuiEvent();
			}

			public Object getOutput() {return null;}

			public void init() {}

			/**
			 * Same three-way choice as HTMLLabel.Instance.start: stay occupied, wait, or finish
			 * after the 300 ms pause.
			 */
			public synchronized void start()
			{
				if (!canMoveForward_)
					fireOccupiedEvent();
				else if (wait_)
					fireWaitingEvent();
				else
				{
					fireOccupiedEvent();
					Pause p = new Pause(this);
					p.start();
				}
			}

			// Fires the finished event after a short delay on its own thread.
			static class Pause extends Thread
			{
				private final Instance instance;

				Pause(Instance instance) {this.instance = instance;}
				
					public void run()
					{
				try {Thread.sleep(300);} catch (InterruptedException e) {}
				try
				{
					instance.fireFinishedEvent();
				}
				catch (Exception e)
				{
					instance.fireErrorEvent(e.toString());
					e.printStackTrace();
				}
					}
			}

			public void stop() {}
			
			public String toString()
			{
				String s  = "HTML Display instance.\n";
				return s;
			}
		}
	}

	//-----------------------------------------------------------------------------

   static Class guiComponentFactoryClass;

   /**
    * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so the call can run
    * inside static field initializers such as SIGNATURES.
    */
   static Class classForName(String name)
   {
	   try{return Class.forName(name);}
	   catch(ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
   }

	static class GuiComponentFactoryCeblet extends AbstractCeblet
	{
		static final String NAME = "GuiComponentFactory";
		static final String DESCRIPTION = "Returns the current GuiComponentFactory";
		/**
		 * The single signature takes no inputs and outputs a GuiComponentFactory; the ternary
		 * resolves the Class once and reuses the cached value on later class loads.
		 */
		static final Signature[] SIGNATURES =
			{
				new Signature(new Class[]{}, guiComponentFactoryClass == null? (guiComponentFactoryClass = classForName("cebl.awt.GuiComponentFactory")) : guiComponentFactoryClass)
			};
	
		public Signature[] getPossibleSignatures() {return SIGNATURES;}
		public Signature getDefaultSignature() {return SIGNATURES[0];}

		public String getName() {return NAME;}

		public CebletInstance createCebletInstance(RuntimeEnvironment re)
		{
			// The factory is fetched from the runtime environment at creation time, so each
			// instance is tied to the environment that created it.
			return new Instance(re.getGuiComponentFactory());
		}
	
		static class Instance extends AbstractCebletInstance implements SimpleCebletInstance
		{
			Object output_;
			public Instance(Object output) {output_ = output;}
	
			/**
			 * Ignores its inputs and always returns the factory captured in the constructor.
			 */
			public Object perform(Object[] inputs) {return output_;}
	
			public void stop() {}
		}
	}//class GuiComponentFactoryCeblet

}//class GuiCebletFactory
