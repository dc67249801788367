package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblet;

/**
 * A ceblet asking the user for one value typed into a field, under a title; its instances are
 * AbstractSimpleInputReaderInstances.
 */
public abstract class AbstractSimpleInputReader extends AbstractCeblet {
}
