package cebl.awt.types;

import java.io.File;

/**
 * Input of a file name.
 */
public interface CeblFileNameInput extends CeblComponent
{
	public File getFile();
	public String getFileName();
	public String getPath();
}
