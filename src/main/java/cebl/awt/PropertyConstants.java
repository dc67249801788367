package cebl.awt;

/**
 * The property names shared by the views. Their values are written out where used, so this
 * interface is left empty.
 */
public interface PropertyConstants
{
}
