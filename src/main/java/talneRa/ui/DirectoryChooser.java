package talneRa.ui;

import common.FileDialog;
import common.FileType;
import common.SynthType;
import common.TypedFileFilter;

import java.io.File;

/**
 * The file dialog of muse.factory: Moog Muse directories, and workspace files.
 */
public final class DirectoryChooser extends FileDialog
{

	@Override
	public boolean accepts(File file, FileType checkType)
	{
		return checkType == FileType.EMPTY ? file.isDirectory() : file.getName().endsWith(FileType.getExtension(checkType));
	}

	@Override
	protected void setFileType(FileType newType)
	{
		resetChoosableFileFilters();
		if (newType != FileType.EMPTY)
		{
			setFileFilter(new TypedFileFilter(newType));
		}
	}

	/**
	 * A Moog Muse directory is always written in the disk layout.
	 */
	public SynthType getSelectedSynthType()
	{
		return SynthType.MUSE_DISK_MODE;
	}
}
