package cebl.awt;

import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblFileNameInput;
import cebl.awt.types.CeblTextObject;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;

/**
 * Input of a file name: a title, a field for the name and a button that picks the file (its
 * directory and name) with a file dialog. The input is valid while the name is not empty.
 */
public class FileNameInput extends ValidInputPanel implements CeblFileNameInput, TextListener
{
	String path_;
	String title_;
	CeblTextObject nameField_;
	CeblButton browseButton_;

	public FileNameInput(GuiComponentFactory guiFactory, String title, String path, String initialName)
	{
		super(4);
		title_ = title;
		path_ = path;
		nameField_ = guiFactory.createTextField(initialName, 20, this);
		browseButton_ = guiFactory.createButton("Browse...", new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				browse();
			}
		});
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		add(guiFactory.createLabel(title + ":"), gbc);
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(nameField_, gbc);
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(browseButton_, gbc);
		checkValidity();
	}

	final void browse()
	{
		FileDialog fd = new FileDialog(Util.getParentFrame(this), title_, FileDialog.LOAD);
		fd.setDirectory(path_);
		fd.setFile(getFileName());
		fd.setVisible(true);
		if (fd.getFile() != null)
		{
			path_ = fd.getDirectory();
			nameField_.setText(fd.getFile());
			checkValidity();
		}
	}

	private void checkValidity()
	{
		fireValidityEvent(getFileName().length() != 0);
	}

	public void textValueChanged(TextEvent te)
	{
		checkValidity();
	}

	public File getFile()
	{
		return new File(path_, getFileName());
	}

	public String getFileName()
	{
		return nameField_.getText().trim();
	}

	/**
	 * The directory the file is in.
	 */
	public String getPath()
	{
		return path_;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		nameField_.setEnabled(enabled);
		browseButton_.setEnabled(enabled);
	}
}
