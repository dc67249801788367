package cebl.ceblet.meta;

import cebl.ceblet.AbstractCeblet;
import cebl.ceblet.CebletInstance;
import cebl.ceblet.MetaCeblet;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;

/**
 * Base of the ceblets built by the parser. A meta ceblet has one signature, its meta signature,
 * and every instance it creates is a meta instance, whichever signature is asked for.
 */
public abstract class AbstractMetaCeblet extends AbstractCeblet implements MetaCeblet {

	public Signature getDefaultSignature() {
		return getMetaSignature();
	}

	public CebletInstance createCebletInstance(RuntimeEnvironment re) {
		return createMetaCebletInstance(re);
	}

	public CebletInstance createCebletInstance(Signature toUse, RuntimeEnvironment re) {
		return createMetaCebletInstance(re);
	}
}
