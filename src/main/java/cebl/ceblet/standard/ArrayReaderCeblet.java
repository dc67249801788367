package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblet;

/**
 * A ceblet asking the user for several values typed into a text area, under a title; its instances
 * are ArrayReaderCebletInstances.
 */
public abstract class ArrayReaderCeblet extends AbstractCeblet {
}
