package cebl.net;

import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.SimpleServer;
import cebl.net.job.JobQueue;
import cebl.net.job.JobStore;
import cebl.net.job.SimpleJob;
import cebl.net.job.TaskClient;
import cebl.net.job.TaskClientManager;
import cebl.net.job.TaskExecutor;
import cebl.net.result.NetResultStore;
import cebl.net.result.RemoteResult;
import cebl.net.result.RemoteResultListener;
import cebl.net.result.RemoteResultListenerTool;
import cebl.net.util.ItemInfo;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetID;
import cebl.net.util.NetObject;
import cebl.net.util.Utils;

import java.io.IOException;

public class ParasiteBuilder
    implements NetResultStore, Parasite, NetObject
{
    JobProcessor processor_;
    NetEnvironment environment_;
    RemoteResultListenerTool listeners_ = new RemoteResultListenerTool();
    JobStore jobSource_;
    TaskClientManager clientHandler_ = new TaskClientManager();
    SimpleServer webServer_;
    HTTPMethodHandler overallMethodHandler_;

    // A random ID for this managed resource.
    final String id_ = "("+(int)(Math.random() * Integer.MAX_VALUE) + ")";

    /**
     * Generates a Parasite that performs tasks locally with the given executor.
     */
    public ParasiteBuilder(TaskExecutor executor, NetEnvironment environment){
        this(new LocalJobProcessor(executor, environment), environment);
    }

    public ParasiteBuilder(JobProcessor processor, NetEnvironment environment){
	processor_ = processor;
	environment_ = environment;

	// Job source is a queue of jobs posted to this.
        jobSource_ = new JobQueue(environment);

	overallMethodHandler_ = Utils.generateGeneralInformationHandler
	    ("Parasite Builder, sucking the resources of the world.",
	     "The main root of a parasite",
	     new ItemInfo[] {
		cebl.net.util.Config.JOB_PROCESSOR_INFO,
		cebl.net.util.Config.JOB_SOURCE_INFO,
		cebl.net.util.Config.NET_ENVIRONMENT_INFO
	    }, new NetObject[] {
		processor_, jobSource_, environment_
	    });

        try {
            webServer_ = new SimpleServer(overallMethodHandler_, false);
            System.out.println("Web server ... "+webServer_.getBaseURLString());
            processor_.setInformationURL(webServer_.getBaseURLString());
        }
        catch (IOException e) {
            environment_.printStackTrace(e);
            environment.error(this, "Could not open web server...");
        }
    }

    /**
     * Processor begins processing jobs and goes back for more when it finishes.
     */
    public void begin(){
	processor_.setJobSource(jobSource_);
	processor_.setResultDestination(this);
	processor_.beginProcessing();
        if(webServer_ != null)
            webServer_.begin();
    }

    public void kill(){
	processor_.kill();
        if(webServer_ != null)
            webServer_.kill();
    }

    /**
     * Hey, I'm a NetObject.
     */
    public String getObjectID(){
        return "Parasite Builder";
    }

    public HTTPMethodHandler getHTMLHandler(){
        return overallMethodHandler_;
    }

    /**
     * Adds a task to the processing pool and remember who to report it to.
     */
    public void postTask(Object t, String taskID, TaskClient tc){
	jobSource_.addJob(new SimpleJob(t, new NetID(tc.getUniqueID()+"", taskID)));
        clientHandler_.addClient(tc);
    }

    /**
     * The result has been sent back, give it to the client.
     */
    public void addResult(RemoteResult rr){
        NetID id = rr.getId();
        TaskClient tc = clientHandler_.getClient(id.getClientID());
        if(tc == null){
            System.err.println("Result received for unknown task:"+id);
            return;
        }
        tc.taskFinished(id.getItemID(), rr.getResult());
    }

    /**
     * Registers a listener for remote results.
     */
    public void addRemoteResultListener(RemoteResultListener rrl){
	listeners_.addListener(rrl);
    }

    public void removeRemoteResultListener(RemoteResultListener rrl){
	listeners_.removeListener(rrl);
    }
}
