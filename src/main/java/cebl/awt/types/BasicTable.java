package cebl.awt.types;

/**
 * A simple table of cells.
 */
public interface BasicTable extends CeblComponent
{
}
