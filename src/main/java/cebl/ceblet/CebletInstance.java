package cebl.ceblet;

import cebl.ceblet.event.CebletInstanceStatusListener;

/**
 * One run of a Ceblet. It is either a SimpleCebletInstance, which works within one call, or an
 * EventBasedCebletInstance, which reports its progress by events.
 */
public interface CebletInstance {

	/** Asks a running instance to stop. */
	public void stop();

	/** Releases what the instance holds; it is not used again. */
	public void kill();

	public boolean isStoppable();

	/** The progress from 0 to 1, or -1 if not known. */
	public double getProgress();

	/** A name unique to this instance, under which displays file it. */
	public String getInstanceTag();

	public void addCebletInstanceStatusListener(CebletInstanceStatusListener l);

	public void removeCebletInstanceStatusListener(CebletInstanceStatusListener l);
}
