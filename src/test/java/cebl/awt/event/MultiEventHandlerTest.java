package cebl.awt.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MultiEventHandlerTest {

	/** Records what it receives; it listens for quantities and hypertext both. */
	static class Recorder implements QuantityListener, HyperTextListener {
		final String name_;
		final List<String> log_;

		Recorder(String name, List<String> log) {
			name_ = name;
			log_ = log;
		}

		public void quantityInfoChanged(QuantityEvent e) {
			log_.add(name_ + ":quantity");
		}

		public void linkSelected(HyperTextEvent hte) {
			log_.add(name_ + ":link " + hte.getFileName());
		}

		public void newMetaTag(String name, String value) {
			log_.add(name_ + ":meta " + name + "=" + value);
		}
	}

	/**
	 * One list holds listeners of several kinds (as in CoolScrollableContainer and
	 * HTMLScrollableComponent): each event goes, in order of addition, to the listeners of its kind
	 * only, and a removed listener gets nothing more.
	 */
	@Test
	public void eachEventReachesOnlyTheListenersOfItsKind() {
		final List<String> log = new ArrayList<String>();
		MultiEventHandler handler = new MultiEventHandler();
		Recorder a = new Recorder("a", log);
		handler.addListener(a);
		handler.addListener(new QuantityListener() {
			public void quantityInfoChanged(QuantityEvent e) {
				log.add("q:quantity");
			}
		});
		handler.addListener(new HelpListener() {
			public void helpRequested(HelpEvent he) {
				log.add("h:help");
			}
		});

		handler.fireQuantityEvent(new QuantityEvent(this, 0));
		handler.fireLinkSelectedEvent(HyperTextEvent.generate(this, null, "index.html"));
		handler.fireNewMetaTag("topic", "Trees");
		assertEquals("[a:quantity, q:quantity, a:link index.html, a:meta topic=Trees]",
			log.toString());

		log.clear();
		handler.removeListener(a);
		handler.fireQuantityEvent(new QuantityEvent(this, 0));
		handler.fireNewMetaTag("topic", "Trees");
		assertEquals("[q:quantity]", log.toString());
	}
}
