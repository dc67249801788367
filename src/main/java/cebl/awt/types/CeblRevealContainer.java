package cebl.awt.types;

/**
 * A container that can reveal or hide its component.
 */
public interface CeblRevealContainer extends CeblComponent
{
}
