package cebl.awt.types;

/**
 * Something holding a text.
 */
public interface TextPropertyAccessor
{
	public String getText();
	public void setText(String text);
}
