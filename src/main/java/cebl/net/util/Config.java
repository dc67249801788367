package cebl.net.util;

/**
 * Some default times and information from which defaults can be obtained. This is
 * also contains the names of properties and defaults files.
 */
public class Config{

	/**
	 * The default port number for UDP servers
	 */
	public static final int DEFAULT_UDP_SERVER_PORT = 51001;

	/**
	 * The number of attempts made by a client in requesting a job
	 */
	public static final int NUMBER_OF_RECEIVE_JOB_ATTEMPTS = 3;

	/**
	 * The number of milliseconds between sending and receiving an object for
	 * the bandwidth calculations
	 */
	public static final long RESULT_TRANSMIT_TIMEOUT = 1200000;

	/**
	 * The milliseconds to wait between sending heartbeats
	 */
	public static final long HEARTBEAT_TIMEOUT = 90000;

	/**
	 * The length in milliseconds to wait between notifying job clients of
	 * number of jobs available
	 */
	public static final long MINIMUM_NOTIFY_NETWORK_DELAY = 10000;

	/**
	 * The amount of time in which a request is sent did it promptly get acked.
	 */
	public static final long PING_TIMEOUT = 180000;

	/**
	 * The amount of time in which a socket will attempt to resend data if
	 * nothing was returned.
	 */
	public static final long WAIT_TIME = 3000;

	/**
	 * The information returned about a job processor
	 */
	public static final ItemInfo JOB_PROCESSOR_INFO = new ItemInfo(
			"jobprocessor", "Job Processor", "Processes incomming jobs");

	/**
	 * The information returned about a job finder
	 */
	public static final ItemInfo JOB_FINDER_INFO = new ItemInfo("jobfinder",
			"Job Finder",
			"A mechanism for searching for potential jobs to process");

	/**
	 * The information returned about the clients list
	 */
	public static final ItemInfo CLIENTS_INFO = new ItemInfo("clients",
			"Task Client List",
			"Maintains a list the current clients that require jobs done");

	/**
	 * The information returned about the communicator list
	 */
	public static final ItemInfo COMMUNICATORS_INFO = new ItemInfo(
			"communicators", "Communication manager",
			"Maintains a list of the current active communications to other net entities");

	/**
	 * The information returned about the store of available jobs
	 */
	public static final ItemInfo JOBS_TO_BE_PROCESSED_INFO = new ItemInfo(
			"jobstobeprocessed", "Jobs To Be Processed",
			"A store of jobs that have yet to be processed");

	/**
	 * The information returned about the source of available jobs
	 */
	public static final ItemInfo JOB_SOURCE_INFO = new ItemInfo("jobstore",
			"Job Source", "A source of jobs");

	/**
	 * The information returned about the job error handler
	 */
	public static final ItemInfo JOB_ERROR_HANDLER_INFO = new ItemInfo(
			"errorhandler", "Job Error Handler", "How handles the errors...");

	/**
	 * The information returned about the set of jobs sent off for processing
	 */
	public static final ItemInfo JOBS_BEING_PROCESSED_INFO = new ItemInfo(
			"jobsprocessing", "Jobs Sent/Processing",
			"Jobs that are being processed");

	/**
	 * The information about the store of jobs that have been sent but have not
	 * been acknowledged
	 */
	public static final ItemInfo JOBS_SENT_BUT_NOT_CONFIRMED_INFO =
			new ItemInfo("jobssent", "Jobs Sent/Not Confirmed",
					"Jobs that have been sent off but are not yet confirmed to being processed");

	public static final ItemInfo WORKER_FINDER_INFO =
			new ItemInfo("workerfind",
					"Worker Finder",
					"The means by which to find workers");

	public static final ItemInfo WORKER_COMMUNICATIONS_INFO = new ItemInfo(
			"workercom", "Worker Communications",
			"The current communication pathways to known workers.");

	public static final ItemInfo NET_ENVIRONMENT_INFO =
			new ItemInfo("netenv",
					"Net Environment",
					"General information stuffs");

	public static final ItemInfo SYSTEM_SHUTDOWN_INFO =
			new ItemInfo("shutdown",
					"System Shutdown",
					"For shutting down computer");

	public static final ItemInfo MISC_INFO =
			new ItemInfo("misc",
					"Miscellaneous Information",
					"Moo? Cow!");

	/**
	 * Name of file to pickup properties from by default
	 */
	public static final String DEFAULT_PROPERTIES_FILE_NAME =
			"./CeblNet.properties";

	/**
	 * Name to pick up registry host forom
	 */
	public static final String REGISTRY_HOST_PROPERTY_NAME =
			"RegistryHost";

	/**
	 * Name of port for connecting to registry data port.
	 */
	public static final String REGISTRY_PORT_PROPERTY_NAME =
			"RegistryPort";

	/**
	 * Name of port for connecting to registry web port.
	 */
	public static final String REGISTRY_WEB_PORT_PROPERTY_NAME =
			"RegistryWebPort";

	/**
	 * The registry host used when none is configured.
	 */
	public static final String DEFAULT_REGISTRY_HOST = "203.0.113.17";

	public static final String CONTROLLER_IP = "203.0.113.17";

	public Config(){}

}
