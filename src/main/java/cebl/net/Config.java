package cebl.net;

/**
 * <p>A collection of default net system constants.</p>
 */
public class Config
{
    /** a constant */
    public static final String REGISTER_PARASITE = "CSRP";
    /** a constant */
    public static final String REGISTER_WORKER = "CSRW";
    /** a constant */
    public static final String PARASITE_FOUND = "PFND";
    /** a constant */
    public static final String WORKER_FOUND = "FNDW";
    /** a constant */
    public static final String JOB_DIRECT = "DIRECTJOB";
    /** a constant */
    public static final String WORKER_DIRECT = "WDIRECT";
    /** a constant */
    public static final String GENERAL_CONNECTION = "GC";
    /** a constant */
    public static final String JOB_SEND = "JSOB";
    /** a constant */
    public static final String JOB_ACCEPTED = "JOBA";
    /** a constant */
    public static final String JOB_DECLINED = "DJOB";
    /** a constant */
    public static final String KILL_JOB = "KILLJOB";
    /** a constant */
    public static final String WORKER_ACKNOWLEDGE = "WACK";
    /** a constant */
    public static final String REGISTER_DISPATCHER_USER = "RDU";
    /** a constant */
    public static final String READY_FOR_JOB_ENQUIRE = "READY4JOB?";
    /** a constant */
    public static final String SEND_ME_JOB = "SENDMEJOB";
    /** a constant */
    public static final String REMOTE_RESULT = "RRESULT";
    /** a constant */
    public static final String JOB_ERROR = "JOBERROR";
    /** a constant */
    public static final String RESULT_RECEIVED = "RRECEIVED";
    
}// end of Config
