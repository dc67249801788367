package cebl.util;

/**
 * A set of included items (such as the genes of a genome). It declares no operations yet: no
 * caller reads one.
 */
public interface InclusionSet
{
}
