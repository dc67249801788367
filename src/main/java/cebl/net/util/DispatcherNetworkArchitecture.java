/*
 * Builds workers and parasites that reach other nodes through one dispatcher at a fixed address
 * and port. The address comes from a constructor or from a properties file through
 * generateFromDefaultProperties. createWorker and createParasite then wire packet interfaces aimed
 * at that dispatcher into finders, a communication manager and job processors, and return the
 * assembled builder.
 */
package cebl.net.util;

import cebl.net.JobProcessor;
import cebl.net.LocalJobProcessor;
import cebl.net.MultiJobProcessor;
import cebl.net.NetworkArchitecture;
import cebl.net.Parasite;
import cebl.net.ParasiteBuilder;
import cebl.net.StandardWorkerCommunicationManager;
import cebl.net.Worker;
import cebl.net.WorkerBuilder;
import cebl.net.WorkerCommunicationManager;
import cebl.net.WorkerUserJobProcessor;
import cebl.net.communication.ConnectionlessServerSocketPacketInterface;
import cebl.net.communication.ConnectionlessSocketPacketInterface;
import cebl.net.communication.IndependentConnectionlessServerSocketPacketInterface;
import cebl.net.communication.PacketInterface;
import cebl.net.contact.ContactBasedWorkerFinder;
import cebl.net.contact.ContactFinder;
import cebl.net.contact.PacketFinder;
import cebl.net.contact.PacketFinderBasedJobFinder;
import cebl.net.contact.WorkerFinder;
import cebl.net.cs.CSContactFinder;
import cebl.net.cs.CSPacketFinder;
import cebl.net.job.JobFinder;
import cebl.net.job.TaskExecutor;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class DispatcherNetworkArchitecture implements NetworkArchitecture{

	/**
	 * Destination of the outgoing dispatcher packet interfaces created by createWorker and
	 * createParasite.
	 */
	InetAddress dispatcherAddress_;

	int dispatcherPort_;

	public DispatcherNetworkArchitecture(InetAddress dispatcherAddress,
			int dispatcherPort){
		dispatcherAddress_ = dispatcherAddress;
		dispatcherPort_ = dispatcherPort;
	}

	public DispatcherNetworkArchitecture(String dispatcherAddress,
			int dispatcherPort) throws UnknownHostException{
		// Resolves the name now, so an unresolvable host fails at construction rather than when a
		// worker or parasite is created.
		dispatcherAddress_ = InetAddress.getByName(dispatcherAddress);
		dispatcherPort_ = dispatcherPort;
	}

	public DispatcherNetworkArchitecture() throws UnknownHostException{
		// Falls back to a fixed host and the dispatcher package's default port.
		this("203.0.113.17", cebl.net.csdispatcher.Config.DEFAULT_DISPATCHER_PORT);
	}

	public DispatcherNetworkArchitecture(String dispatcherAddress)
			throws UnknownHostException{
		this(dispatcherAddress, cebl.net.csdispatcher.Config.DEFAULT_DISPATCHER_PORT);
	}

	/**
	 * Generates a dispatcher network ache from a dispatcher registry from the
	 * defaultly located (or located) properties file.
	 * 
	 * @return A dispatcher network ache to the defaultly located (or located)
	 *         dispatcher registry.
	 * @throws UnknownHostException
	 *             iff the dispatcher registry host can't be resolved.
	 * @see Config#DEFAULT_PROPERTIES_FILE_NAME
	 */
	public static final DispatcherNetworkArchitecture generateFromDefaultProperties() throws UnknownHostException{
		System.out.println("Attempting to build Dispatcher(registry) architecture from file:"+Config.DEFAULT_PROPERTIES_FILE_NAME);
		try{
			Properties p=new Properties();
			FileInputStream fis=new FileInputStream(Config.DEFAULT_PROPERTIES_FILE_NAME);
			try{
				p.load(fis);
			}
			finally{
				// Closing in finally releases the file even when load throws.
				fis.close();
			}
			String address=p.getProperty(Config.REGISTRY_HOST_PROPERTY_NAME,Config.DEFAULT_REGISTRY_HOST);
			address=address.trim();
			// A missing port property yields 4032, while a present but non-numeric one yields
			// DEFAULT_DISPATCHER_PORT instead; for example " 5000 " trims and parses to 5000.
			String portS=p.getProperty(Config.REGISTRY_PORT_PROPERTY_NAME,"4032");
			int port;
			try{
				port=Integer.parseInt(portS.trim());
			}
			catch(NumberFormatException e){
				port=cebl.net.csdispatcher.Config.DEFAULT_DISPATCHER_PORT;
			}
			System.out.println("Starting dispatcher architecture from:"+address+":"+port);
			// UnknownHostException is an IOException, so an unresolvable host read from the file
			// also ends in the catch below and returns the default architecture.
			return new DispatcherNetworkArchitecture(address,port);
		}
		catch(IOException e){
			//probably something along the lines of file can't be 
			//found and therefore it isn't 
			return new DispatcherNetworkArchitecture();
		}
	}		

	public Worker createWorker(TaskExecutor executor, NetEnvironment netEnvironment) throws IOException, UnknownHostException{
		// Outgoing packets go to the dispatcher and a server-side interface receives replies. The
		// resulting finder feeds a job finder, which is handed to the WorkerBuilder together with
		// a processor that runs the executor locally.
		PacketFinder cf =
				new CSPacketFinder(new ConnectionlessSocketPacketInterface(
						dispatcherAddress_, dispatcherPort_),
						new ConnectionlessServerSocketPacketInterface(),
						netEnvironment);
		JobFinder pf = new PacketFinderBasedJobFinder(cf, netEnvironment);
		return new WorkerBuilder(new LocalJobProcessor(executor, netEnvironment), pf, netEnvironment);
	}

	public Parasite createParasite(NetEnvironment netEnvironment) throws IOException, UnknownHostException{
		// Passes null as the local executor, so the result uses the distributed processor alone.
		return createParasite(null, netEnvironment);
	}

	/**
	 * Gives a stand alone parasite as well as (optionally) a local running
	 * executing system to this dispatcher network architecture.
	 */
	public Parasite createParasite(TaskExecutor localExecutor,
			NetEnvironment netEnvironment) throws IOException, UnknownHostException{
		// will be returning results from distributed jobs so must have receive
		// timeout to ensure the end is Not reached!
		PacketInterface cfIncomming =
				new IndependentConnectionlessServerSocketPacketInterface();
		// Set to 20000 ms, that is 20 seconds; the second incoming interface below uses the same
		// value.
		cfIncomming.setReceiveTimeout(20000);

		ContactFinder cf =
				new CSContactFinder(new ConnectionlessSocketPacketInterface(
						dispatcherAddress_, dispatcherPort_), cfIncomming, netEnvironment);

		WorkerFinder wf = new ContactBasedWorkerFinder(cf, netEnvironment);
		// A separate incoming interface for worker traffic, distinct from the one the contact
		// finder listens on.
		PacketInterface incomming =
				new IndependentConnectionlessServerSocketPacketInterface();
		incomming.setReceiveTimeout(20000);
		WorkerCommunicationManager communicationManager =
				new StandardWorkerCommunicationManager(incomming, wf, netEnvironment);
		JobProcessor dist1 = new WorkerUserJobProcessor(communicationManager, netEnvironment);
		JobProcessor processor;
		// With a local executor, both processors are combined in a MultiJobProcessor, the
		// distributed one first; with null, only the distributed processor is used.
		if(localExecutor != null){
			processor =
					new MultiJobProcessor(new JobProcessor[] { dist1,
							new LocalJobProcessor(localExecutor, netEnvironment) });
		}
		else{
			processor = dist1;
		}
		return new ParasiteBuilder(processor, netEnvironment);
	}
}
