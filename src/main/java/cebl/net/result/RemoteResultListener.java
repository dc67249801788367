package cebl.net.result;

/**
 * Registers with a parasite for its remote results. Nothing in this tree
 * sends it notifications yet, so it declares no methods.
 */
public interface RemoteResultListener
{
}
