/*
 * Holds one label, created by the factory at construction; setInputs changes its text and the wait
 * flag that start reads to choose between a waiting event and a timed finish run by the Pause
 * thread.
 */
package cebl.ceblet.standard;

import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblLabel;
import cebl.ceblet.AbstractComponentCebletInstance;
import cebl.ceblet.exceptions.InputException;

/**
 * Shows a text label. It either waits, or finishes by itself after a short pause.
 */
class LabelInstance extends AbstractComponentCebletInstance {
	GuiComponentFactory guiFactory;
	int size_;
	CeblLabel label_;
	boolean wait_ = false;
 	 
	public LabelInstance(GuiComponentFactory guiFactory, int size) {
		this.size_ = size;
		this.guiFactory = guiFactory;
		setLayout(8);
		label_ = guiFactory.createLabel(size_, "");
		add(label_);
	}
	
	
	public void setInputs(Object[] inputs) throws InputException {
		label_.setText((String) inputs[0]);
		wait_ = ((Boolean) inputs[1]).booleanValue();
		validate();
	}

	public Object getOutput() {
		return null;
	}

	public synchronized void start() {
		if (wait_) {
			fireWaitingEvent();
		} else {
			// Occupied is fired before the pause, so the ceblet counts as busy until Pause fires
			// finished about 300 ms later; an interrupt only ends the pause early.
			fireOccupiedEvent();
			Pause p = new Pause(this);
			p.start();
		}
	}
	
	static class Pause extends Thread {
		private final LabelInstance owner;
		 
		Pause(LabelInstance owner) {
			this.owner = owner;
		}
		 
		public void run() {
			try {
				sleep(300);
			} catch (InterruptedException e) {
				// do nothing
			}
		 
			try {
				// An exception from the finish event is reported through fireErrorEvent and
				// printed, so it does not end the thread silently.
				owner.fireFinishedEvent();
			} catch (Exception e) {
				owner.fireErrorEvent(e.toString());
				e.printStackTrace();
			}
		}
	}
	
	public void stop() {}
	
	public String toString() {
		String s = "Label ceblet instance.\n";
		return s;
	}

}
