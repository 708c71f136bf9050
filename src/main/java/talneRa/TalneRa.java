/*
 * Provides the application's main window for a synthesizer librarian: main constructs it, and its
 * overrides supply MainWindow with frames, dialogs, menu labels and capability answers. Frames
 * come from three factories: a disk-mode frame built from a bank selection dialog, a frame for a
 * chosen directory, and a synth frame over one static MuseSynth that is created on first use and
 * shared by each such frame. openFile and saveFile drive the directory choosers, the already-open
 * check, the recent file list and the busy indicator, while updateStatusBar and isExportEnabled
 * read the desktop's selected frame. Most capability queries return fixed values, and the export
 * and import actions only show a message.
 */
package talneRa;

import common.AppLog;
import common.SynthType;
import common.SynthWindow;
import common.MainWindow;
import common.License;
import common.TipsDialog;
import common.BusyIndicator;
import common.synth.Settings;
import common.synth.TableView;
import common.synth.slot.SynthSlot;
import common.FileDialog;

import support.Bootstrap;
import support.Startup;

import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import talneRa.ui.TableFrame;
import talneRa.ui.SynthFrame;
import talneRa.ui.NewDiskDialog;
import talneRa.ui.ModeSelectDialog;
import talneRa.ui.DirectoryChooser;

public class TalneRa extends MainWindow
{
	/**
	 * This is the main entry point of the application muse.factory
	 */
	public static void main(String[] args)
	{
		try {
			// Constructing the window starts the application. Any exception from construction is
			// only logged, and main then returns normally.
			new TalneRa();
		}
		catch (Exception e) {
			AppLog.logException("Unhandled Exception", e);
		}
	}
	
	// Define the synth that is the basis of this application
	private static MuseSynth museSynth = null;
	
	
	/**
	 * Class Constructor (the main application window)
	 */
	public TalneRa()
	{
        // menuController is inherited and is used right after the base constructor returns, before
        // either init call runs.
        super("muse.factory - Moog Muse Librarian", "muse.factory");

        menuController.refresh();
        Bootstrap.init();
        Startup.init();
	}
	

	@Override
	public final DirectoryChooser createFileDialog()
	{
		return new DirectoryChooser();
	}
	
	
    /**
     * @see MainWindow#createDiskModeWindow()
     */
    @Override
    protected final SynthFrame createDiskModeWindow()
	{
		NewDiskDialog newDiskDialog = new NewDiskDialog();
    	newDiskDialog.showDialog(this);
    	// Forces an immediate repaint of the main window before the dialog result is read.
    	paint(getGraphics());
    	// Cancel yields null, so callers must handle getting no frame.
    	if (newDiskDialog.isCancelled())
    		return null;
    	// The frame gets no file, the disk mode type, the banks chosen in the dialog, and browser
    	// and table flags taken from Settings rather than from parameters.
    	return new SynthFrame(
        		this, null, SynthType.MUSE_DISK_MODE, newDiskDialog.getSelectedPatches(),
        		newDiskDialog.getSelectedSequences(), tm, desktop,
        		MainWindow.windowSettings, MainWindow.windowLayout,
        		Settings.openPatchBrowser, Settings.openSequenceBrowser,
        		Settings.openPatchTable, Settings.openSequenceTable);
	}


    /**
     * Every file opens as MUSE_DISK_MODE; the four flags pass straight through, and unlike
     * createDiskModeWindow no bank selection is given.
     */
    @Override
    public final SynthFrame createWindowForFile(
    		final File synthFile, final boolean createPatchBrowser,
    		final boolean createSequenceBrowser,
    		final boolean createPatchTable, final boolean createSequenceTable)
    {
    	// This method is called by the base class to create the synth
    	// model as well as the window that presents it
    	return new SynthFrame(
        		this, synthFile, SynthType.MUSE_DISK_MODE, tm, desktop,
        		MainWindow.windowSettings, MainWindow.windowLayout,
        		createPatchBrowser, createSequenceBrowser, createPatchTable,
        		createSequenceTable);
    }


    @Override
    protected final SynthFrame createSynthWindow(
    		boolean b_initializePatchBrowser, boolean b_initializeSequenceBrowser,
        	boolean b_initializePatchTable, boolean b_initializeSequenceTable)
    {
    	// The model is created and initialized only on the first call, with a null file; later
    	// calls reuse it, so every synth frame works on the same instance.
    	if (museSynth == null)
    	{
			museSynth = new MuseSynth(null, SynthType.PROPHET_X_SYNTHESIZER);
			museSynth.initialize();
    	}
    	return new SynthFrame(
        		museSynth, this, tm, desktop,
        		MainWindow.windowSettings, MainWindow.windowLayout,
        		b_initializePatchBrowser, b_initializeSequenceBrowser,
        		b_initializePatchTable, b_initializeSequenceTable);
    }


	@Override
	protected final SynthWindow getAboutDialog()
	{
		return null;
	}


    /**
     * @see MainWindow#selectSynthMode(int)
     */
	@Override
	public final boolean selectSynthMode(int initialSelectedMode)
	{
		// Returns true unless the user cancelled, reading the result once setVisible(true)
		// returns.
		ModeSelectDialog dlg_ModeSelect = new ModeSelectDialog(this);
		// ... show our Mode select dialog with the appropriate option selected ...
		dlg_ModeSelect.setSelectedMode(initialSelectedMode);
		dlg_ModeSelect.setVisible( true );
		if ( dlg_ModeSelect.isCancelled() == false)
			return true;
		else
			return false;
	}


	@Override
	protected final boolean isDiskModeAllowed()
	{
		// Disk mode follows the license state, checked again on each call.
		if (License.isLicensed() == true)
			return true;
		else
			return false;
	}


	/**
	 * Upload, download and both export kinds are all reported unsupported.
	 */
	@Override
	protected final boolean supportsSynthUpload()
	{
		return false;
	}


	@Override
	protected final boolean supportsSynthDownload()
	{
		return false;
	}


	@Override
	protected final boolean supportsPatchExport()
	{
		return false;
	}


	@Override
	protected final boolean supportsSequenceExport()
	{
		return false;
	}


	@Override
	public final void exportPatches(MainWindow mainWindow)
	{
		// Each export and import action here shows the same information message over the given
		// window and changes no data.
		JOptionPane.showMessageDialog(mainWindow,
				"Export functions are not yet implemented",
				"muse.factory", JOptionPane.INFORMATION_MESSAGE);
	}


	@Override
	public final void exportSequences(MainWindow mainWindow)
	{
		JOptionPane.showMessageDialog(mainWindow,
				"Export functions are not yet implemented",
				"muse.factory", JOptionPane.INFORMATION_MESSAGE);
	}


	@Override
	public final void exportBanks(MainWindow mainWindow)
	{
		JOptionPane.showMessageDialog(mainWindow,
				"Export functions are not yet implemented",
				"muse.factory", JOptionPane.INFORMATION_MESSAGE);
	}


	@Override
	public final void exportAll(MainWindow mainWindow)
	{
		JOptionPane.showMessageDialog(mainWindow,
				"Export functions are not yet implemented",
				"muse.factory", JOptionPane.INFORMATION_MESSAGE);
	}


	@Override
	public final void importPatches(MainWindow mainWindow)
	{
		JOptionPane.showMessageDialog(mainWindow,
				"Export functions are not yet implemented",
				"muse.factory", JOptionPane.INFORMATION_MESSAGE);
	}


	@Override
	public final void importSequences(MainWindow mainWindow)
	{
		JOptionPane.showMessageDialog(mainWindow,
				"Export functions are not yet implemented",
				"muse.factory", JOptionPane.INFORMATION_MESSAGE);
	}


	@Override
	public final String getAboutText()
	{
		// The second line repeats the text of getBuildInfo, so a change to one needs the same
		// change in the other.
		return "muse.factory: the Moog Muse Librarian\n" +
			   "Build 0.1.00 - BETA - (C) 2026 Alex Sample" + "\n";
	}


	@Override
	public final String getAppName()
	{
		return "muse.factory";
	}


	@Override
	public final String getBuildInfo()
	{
		return "Build 0.1.00 - BETA - (C) 2026 Alex Sample";
	}


	@Override
	public final String getCopyActionName()
	{
		// The label comes from Swing's shared TransferHandler copy action, so the menu text
		// matches that action's name; cut and paste below work the same way.
		return (String) TransferHandler.getCopyAction().getValue(Action.NAME);
	}


	@Override
	public final String getCutActionName()
	{
		return (String) TransferHandler.getCutAction().getValue(Action.NAME);
	}


	@Override
	public final SynthType getAllTableType()
	{
		return SynthType.PX_ALL;
	}


	@Override
	public final SynthType getSynthType()
	{
		// createSynthWindow builds its shared model with this same type.
		return SynthType.PROPHET_X_SYNTHESIZER;
	}


	@Override
	public final String getHelpPath()
	{
		return "help/muse.hs";
	}


	@Override
	public final int getMaxFrameCount()
	{
		return 4;
	}


	@Override
	public final String getPasteActionName()
	{
		return (String) TransferHandler.getPasteAction().getValue(Action.NAME);
	}


	@Override
	public final String getSynthName()
	{
		return "Moog Muse";
	}


	@Override
	public final String getSecondarySynthName()
	{
		return "** No Secondary Synth";
	}


	@Override
	public final boolean isSecondarySynthSupported()
	{
		return false;
	}


	@Override
	public final void showTipsDialog()
	{
		// Instantiate our Tips dialog
		TipsDialog dlg_Tips = new TipsDialog(
				this, "muse.factory Tips and Tricks",
				Settings.tipsShowAtStartup, Settings.tipIndex);
		// ... show it ...
		dlg_Tips.setVisible( true );
		// ... retrieve its settings ...
		Settings.tipIndex = dlg_Tips.getTipIndex();
		// Both values go back into Settings, from which the next call takes its starting tip index
		// and show-at-startup choice.
		Settings.tipsShowAtStartup = dlg_Tips.isShowAtStartup();
	}


	/**
	 * Shows the selected window's synth and table information in the
	 * status bar, or clears the status bar when no window is given.
	 */
	@Override
	protected final void updateStatusBar(SynthWindow frame)
	{
		// Only the frame selected on the desktop writes status text; any other non-null frame
		// still refreshes the menus and toolbar, while null only clears the status bar.
		if (frame != null)
		{
			if (desktop.getSelectedFrame() == frame)
			{
				if (frame.getSynth() instanceof MuseSynth)
				{
					MuseSynth synth = (MuseSynth) frame.getSynth();
					// Title, status text and synth type are shown in that order, and only when the
					// frame's synth is a MuseSynth.
					statusBar.showInfo(frame.getDisplayTitle(true));
					statusBar.showInfo(synth.getStatusText());
					statusBar.showInfo(synth.getSynthType());
				}
				// An empty table shows a single space instead of its type name.
				if (!frame.isPrimaryTableEmpty())
					statusBar.setPrimaryText(frame.getPrimaryTable().getTable().getTableType().toString());
				else
					statusBar.setPrimaryText(" ");
				// The secondary text needs a secondary table that exists and is not empty.
				if (frame.hasSecondaryTable() && !frame.isSecondaryTableEmpty())
					statusBar.setSecondaryText(frame.getSecondaryTable().getTable().getTableType().toString());
				else
					statusBar.setSecondaryText(" ");
			}
			menuController.refresh();
			toolBarController.refresh();
			return;
		}
		statusBar.clear();
	}


	@Override
	public final void selectPrimarySynth()
	{
		if (museSynth != null)
		{
			SynthSlot slot = SynthSlot.PRIMARY;
		}
	}


    /**
     *  Overrides the base class implementation.
     */
    @Override
    protected final SynthWindow createAuxiliaryWindow()
    {
        return null;
    }


    /**
     * @see MainWindow#getSerialNumber()
     */
    @Override
    public final String getSerialNumber()
    {
        return "1764614905028";
    }


	/**
	 * @see MainWindow#getPublicKey()
	 */
	@Override
	public final String getPublicKey()
	{
		return "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004667d112444416a0e50502b5905ba7c3d3f7939e135d13bf9e2c96750G02818100928779a07c0deeea705afd2186b675e9ed9a215d473054f88b6adf7a0d01e2fb1bba1e116fd5baf32f10d74f46eb51a2866f64efd5f42b4ec6ffd9aae6d7eb18b2afaaf78048255984c21a2934fa12b0e0b1acc3b4d2e38cc2ca3e9e279400ae03RSA4102413SHA512withRSA2923b224c9eb68e40e0c003bb16fbe305c938d9eb0b167735be5d1937adeeccb0203010001";
	}


	/**
	 * @see MainWindow#isUpdateSupported()
	 */
	@Override
	public final boolean isUpdateSupported()
	{
		return false;
	}


	/**
	 * @see MainWindow#isExportEnabled()
	 */
	@Override
	public final boolean isExportEnabled()
	{
		// The selected frame, if any, must be a SynthWindow for this cast to succeed.
		SynthWindow synthFrame = (SynthWindow) desktop.getSelectedFrame();

		if (synthFrame != null && synthFrame.getActiveView() instanceof TableFrame)
		{
        	TableView tableFrame = (TableFrame) synthFrame.getActiveView();

        	// A table view showing all data, or all banks of either kind, disables export whatever
        	// the model holds.
        	switch ((tableFrame.getTable()).getTableType())
        	{
	        	// These tables do not support Export
	        	case ALL_DATA_TABLE:
	        	case PATCH_ALL_BANKS_TABLE:
	        	case SEQUENCE_ALL_BANKS_TABLE:
	        		return false;
        	}
        }
		// Otherwise export needs a patch tree that is present and not empty, and sequences alone
		// never enable it; the frame's synth must be a MuseSynth for the cast. Example: a patch
		// tree with banks shown in any other table gives true.
		if (synthFrame != null)
		{
			MuseSynth synth = (MuseSynth) synthFrame.getSynth();
	        if (synth != null)
	        {
	            if (synth.hasPatches() && synth.getPatchTree().isEmpty() == false)
	            	return true;
	        }
		}
		return false;
	}


	/**
	 * @see MainWindow#isImportEnabled()
	 */
	@Override
	public final boolean isImportEnabled()
	{
		return false;
	}


	/**
	 * @see MainWindow#isPrintSupported()
	 */
	@Override
	public final boolean isPrintSupported()
	{
		return false;
	}


	/**
	 * @see MainWindow#isSaveSupported()
	 */
	@Override
	public final boolean isSaveSupported()
	{
		return false;
	}


	/**
	 * @see MainWindow#isRevertSupported()
	 */
	@Override
	public final boolean isRevertSupported()
	{
		return false;
	}


	/**
	 * @see MainWindow#openFile(File, boolean, boolean, boolean, boolean)
	 */
	@Override
	public final SynthWindow openFile(
			File file, boolean createPatchBrowser,
			boolean createSequenceBrowser, boolean createPatchTable,
			boolean createSequenceTable)
	{
		SynthWindow synthFrame = null;
		paint(getGraphics());
        // Each return path below hides the busy indicator shown here.
        BusyIndicator.show(this);

		// If file is null, let the user choose the Moog Muse directory to open
		if ( file == null )
		{
	        // prepare the chooser
			final FileDialog chooser = new DirectoryChooser();
	        // The chooser starts in Settings.lastDirectory; Cancel returns null without opening
	        // anything.
	        if ( chooser.chooseDirectory(this, new File(Settings.lastDirectory),
	        		getAppName() + " - Select the Moog Muse directory to open") == false )
	        {
	            // User pressed Cancel
	            BusyIndicator.hide(this);
	            return null;
	        }
	        // The user clicked OK ...
            file = new File(chooser.getSelectedFile().getAbsolutePath());
		}

		paint(getGraphics());
		// ... if the synth file is already open, display a message ...
		if (isFileOpen(file))
		{
			final String question = "The file \"" + file.getName() + "\" is already open. Reload from file?";
	        // Only an explicit Yes reloads the existing frame instead of creating a second one. Any
	        // other answer, closing the question included, keeps the open frame as it is.
	        if (JOptionPane.showConfirmDialog(this,
	        		question, "muse.factory", JOptionPane.YES_NO_OPTION)
	        		!= JOptionPane.YES_OPTION )
	        {
	        	BusyIndicator.hide(this);
	        	return null;
	        }
	        // isFileOpen was true, so the existing frame is looked up and reloaded in place, then
	        // the file is added to the recent list and the menus are updated; currentDirectory is
	        // left unchanged on this path.
	        synthFrame = getFrameForFile(file);
		    synthFrame.reload(this, file);
			paint(getGraphics());
		    recentFiles.add(file.getAbsolutePath());

		    BusyIndicator.hide(this);
			// Update the Main Window menu bar
            updateMenus();
            return synthFrame;
		}

		// Only a newly opened file updates currentDirectory; getParentFile gives null for a path
		// with no parent part.
		currentDirectory = file.getParentFile();
        synthFrame = createWindowForFile(file, createPatchBrowser, createSequenceBrowser,
		        createPatchTable, createSequenceTable);

        // Add the window, then the file to the MRU list
        addFrame(synthFrame);
        recentFiles.add(file.getAbsolutePath());

		// The frame is raised and the status bar filled before selection, so a vetoed selection is
		// only logged and returns null while the frame stays added and listed among the recent
		// files.
		synthFrame.toFront();
        updateStatusBar(synthFrame);
		try {
			synthFrame.setSelected(true);
			BusyIndicator.hide(this);
			return synthFrame;
		}
		catch (PropertyVetoException e) {
			AppLog.logException("Application Error", e);
		}
		BusyIndicator.hide(this);
		return null;
	}


    /**
	 * @see MainWindow#saveFile(boolean)
	 */
	@Override
	public final void saveFile(boolean b_saveAs)
	{
        // With no selected frame, nothing is saved.
        SynthWindow synthFrame = (SynthWindow) desktop.getSelectedFrame();
        if (synthFrame != null)
        {
    		File outputFile = synthFrame.getSynth().getFile();
    		SynthType outputSynthType = synthFrame.getSynth().getSynthType();

    		// Save As, or an untitled frame, asks for a directory starting from the current file;
    		// Cancel writes nothing, and the chooser's synth type replaces the model's own.
    		if (b_saveAs || synthFrame.isUntitled())
    		{
    	        final DirectoryChooser chooser = new DirectoryChooser();
    	        if (chooser.chooseDirectory(synthFrame, outputFile,
    	        		MainWindow.getApplicationTitle() + " - Select the directory to save to") == false)
    	        {
    	        	return;
    	        }
    	        outputFile = chooser.getSelectedFile();
    	        outputSynthType = chooser.getSelectedSynthType();
    		}
    		// A plain save writes to the model's own file with its own type.
    		writeFile(outputFile, outputSynthType);
        }
	}


	/**
	 * @see MainWindow#getSynthShortName()
	 */
	@Override
	public final String getSynthShortName()
	{
		return "Moog Muse";
	}

}
