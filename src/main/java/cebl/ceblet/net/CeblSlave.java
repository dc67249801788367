package cebl.ceblet.net;

import cebl.ceblet.util.CebletEnvironment;
import cebl.net.Worker;
import cebl.net.util.DispatcherNetworkArchitecture;
import cebl.net.util.SimpleNetEnvironment;

import java.io.IOException;

/**
 * A worker registering with the dispatcher named in ./CeblNet.properties, performing ceblet tasks
 * (and simple tasks) in the given ceblet environment.
 */
public class CeblSlave {
	Worker worker_;

	public CeblSlave(CebletEnvironment environment) throws IOException {
		worker_ = DispatcherNetworkArchitecture.generateFromDefaultProperties().createWorker(
				new CebletTaskExecutor(environment), new SimpleNetEnvironment());
	}

	/** Starts registering and taking jobs. */
	public void begin() {
		worker_.begin();
	}
}
