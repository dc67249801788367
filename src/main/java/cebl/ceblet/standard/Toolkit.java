package cebl.ceblet.standard;

import cebl.ceblet.Ceblet;
import cebl.ceblet.CebletStore;
import cebl.ceblet.CebletStoreFactory;
import cebl.ceblet.Nop;

/**
 * The ceblets every program has.
 */
public class Toolkit {

	/**
	 * A new store holding the standard ceblets: arithmetic and comparison, logging, constants,
	 * the readers of typed input, the file prompt and the frequency writer.
	 */
	public static CebletStore createStandardCebletStore() {
		CebletStore store = CebletStoreFactory.createEmpty();
		Ceblet[] ceblets = { new Divide(), new Equals(), new LogCeblet(), new Nop(), new EmptyDoubleArrayConstant(),
				new StringReader(), new IntegerReader(), new DoubleReader(), new StringArrayReader(), new IntegerArrayReader(),
				new DoubleArrayReader(), new SimpleOptionReader(), new DiskFilePrompt(), new FrequencyInfoWriter() };
		for (int i = 0; i < ceblets.length; i++)
			store.addCeblet(ceblets[i]);
		return store;
	}
}
