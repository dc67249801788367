/*
 * Checks that a worker user job processor that is told a job cannot be executed hands the job and
 * the reason to its error handler. It also checks that the job is not put back into the job
 * source. The job is first taken out with getNextJob, so an empty queue afterwards shows the job
 * was not returned.
 */
package cebl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import cebl.net.job.Job;
import cebl.net.job.JobQueue;
import cebl.net.job.SimpleJob;
import cebl.net.result.JobErrorHandler;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetID;
import cebl.net.util.NullNetEnvironment;

public class WorkerUserJobProcessorTest {

	/** Keeps the last job it is told could not be executed. */
	static class ErrorHandler extends AbstractNetObject implements JobErrorHandler {
		/**
		 * job_ and reason_ hold the arguments of the latest jobNotExecutable call and stay null
		 * until then; jobLost is ignored.
		 */
		Job job_;
		String reason_;

		public void jobLost(Job job) {}
		public void jobNotExecutable(Job job, String reason) {
			job_ = job;
			reason_ = reason;
		}
		public String getObjectID() { return "ErrorHandler"; }
	}

	/** A job that cannot be executed goes to the error handler and is not handed out again. */
	@Test
	public void jobThatCannotBeExecutedGoesOnlyToTheErrorHandler() {
		NullNetEnvironment environment = new NullNetEnvironment();
		JobQueue source = new JobQueue(environment);
		ErrorHandler handler = new ErrorHandler();
		// The first constructor argument is null; the test uses only the job source and the error
		// handler it sets next.
		WorkerUserJobProcessor processor = new WorkerUserJobProcessor(null, environment);
		processor.setJobSource(source);
		processor.setJobErrorHandler(handler);
		source.addJob(new SimpleJob("task", new NetID("client", "a")));
		// Taking the only job leaves the queue empty, so hasJobs at the end tells whether the
		// processor gave the job back.
		Job job = source.getNextJob();

		processor.jobNotExecutable(job, "reason");

		assertSame(job, handler.job_);
		assertEquals("reason", handler.reason_);
		assertFalse("the job went back to the source", source.hasJobs());
	}
}
