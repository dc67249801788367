package cebl.awt.types;

/**
 * Marks a container that is a window of its own.
 */
public interface WindowAccessor
{
}
