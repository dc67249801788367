package cebl.net;

/**
 * <p>Certain components in a network manager architecture follow several modes
 * of operation. A mode is a set of options, each of which is either true or false.</p>
 */
public class NetworkManagerMode
{
    /** Option constant */
    public static final int NETWORK = 1;
    /** Option constant */
    public static final int INCLUDE_LOCAL_JOB_CONTROLLER = 2;
    /** Option constant */
    public static final int SLAVE = 3;
    /** Option constant */
    public static final int NETPROF = 4;
    /** Option constant */
    public static final int LOCAL = 5;
    
    /** The high end option. */
    private static final int NUMBER_OF_OPTIONS = 5;
    
    /** The list of options. */
    private boolean[] options_;
    
    /** Creates a mode where all options are false: i.e., none are true. */
    public NetworkManagerMode()
    {
        // Option numbers 1..5 map to indices 0..4.
        options_ = new boolean[NUMBER_OF_OPTIONS];
        for(int i=0; i<options_.length; i++)
            options_[i] = false;
    }

    public NetworkManagerMode(int trueOption)
    {
        // Shortcut for a mode with a single true option.
        this(new int[]{trueOption});
    }
    
    /**
     * Creates a mode by choosing true option values.
     */
    public NetworkManagerMode(int[] trueOptions)
    {
        options_ = new boolean[NUMBER_OF_OPTIONS];
        for(int i=0; i<options_.length; i++)
            options_[i] = false;
        // Any option number outside 1..5 throws ArrayIndexOutOfBoundsException.
        for(int i=0; i<trueOptions.length; i++)
           setOption(trueOptions[i], true);
    }
    
    /**
     * Creates a mode by copying the options of a parent and then adding additional true or false options.
     * @param parentMode the mode to clone.
     * @param changeOptions an array of int about the local modification. A positive integer is used
     * to set option to true, the negative value to false.
     */
    public NetworkManagerMode(NetworkManagerMode parentMode, int[] changeOptions)
    {
        // The values are copied, so later changes to this mode leave the parent untouched.
        options_ = new boolean[NUMBER_OF_OPTIONS];
        for(int i=0; i<options_.length; i++)
            options_[i] = parentMode.options_[i];
        for(int i=0; i<changeOptions.length; i++)
        {
            // The sign picks the value; for example, {3, -2} sets SLAVE true and
            // INCLUDE_LOCAL_JOB_CONTROLLER false. A 0 falls to the else branch and throws.
            if(changeOptions[i] > 0)
                setOption(changeOptions[i], true);
            else
                setOption(-changeOptions[i], false);
        }
    }

    /**
     * Used by getModeCopy; the copy shares no array with toCopy.
     */
    protected NetworkManagerMode(NetworkManagerMode toCopy)
    {
        options_ = new boolean[NUMBER_OF_OPTIONS];
        for(int i=0; i<options_.length; i++)
            options_[i] = toCopy.options_[i];
    }
    
    /** Adjusts the truth of the particular option. */
    public void setOption(int optionNumber, boolean value)
    {
        // Option 1 maps to index 0.
        options_[optionNumber - 1] = value;
    }

    /** Asks the truth of the particular option. */
    public boolean isOption(int optionNumber) { return(options_[optionNumber -1]); }
    
    /** Copies the instance. */
    public NetworkManagerMode getModeCopy() { return(new NetworkManagerMode(this)); }
    
    /** Creates a preset local job controller mode. */
    public static final NetworkManagerMode getLocalMode()
    {
        // Only LOCAL and INCLUDE_LOCAL_JOB_CONTROLLER are true.
        NetworkManagerMode jmm = new NetworkManagerMode();
        jmm.setOption(LOCAL, true);
        jmm.setOption(INCLUDE_LOCAL_JOB_CONTROLLER, true);
        return(jmm);
    }

    /** Creates a mode suitable for slave job controllers. */
    public static final NetworkManagerMode getSlaveMode()
    {
        // Every option except LOCAL is true.
        NetworkManagerMode jmm = new NetworkManagerMode();
        jmm.setOption(NETPROF, true);
        jmm.setOption(NETWORK, true);
        jmm.setOption(SLAVE, true);
        jmm.setOption(INCLUDE_LOCAL_JOB_CONTROLLER, true);
        return(jmm);
    }

    /** Creates a mode with only the network option set. */
    public static final NetworkManagerMode getNetworkMode()
    {
        // Only NETWORK is true.
        NetworkManagerMode jmm = new NetworkManagerMode();
        jmm.setOption(NETWORK, true);
        return(jmm);
    }
    
} // end class
