package cebl.awt;

/**
 * The constants of the cebl toolkit (layouts, label types, placements). Their values are written
 * out as numbers where used, so this interface is left empty.
 */
public interface CoolConstants
{
}
