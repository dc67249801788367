package cebl.ceblet;

/**
 * A result that holds other results as a store, shown as a folder of its elements.
 */
public interface ResultGrouping extends Result, ElementStore {
}
