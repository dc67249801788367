package cebl.awt.types;

/**
 * A check box.
 */
public interface CeblCheckbox extends CeblComponent, CheckboxAccessor
{
}
