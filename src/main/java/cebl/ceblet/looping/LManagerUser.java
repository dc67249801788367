package cebl.ceblet.looping;

/**
 * Marks the ceblet instances that have their passes run by an LManager.
 */
public interface LManagerUser {
}
