/*
 * Holds a synthesizer model whose content is an optional patch tree and an optional sequence tree.
 * Each tree sits in a field and, unless the type is MUSE_SYNTHESIZER, also as a child node of the
 * model. Trees come from a list of bank ids given to the constructor, from a directory scan in
 * loadFromDisk, or from tree edits through insert, add, setChildAt and the remove methods, which
 * update the fields as tree nodes come and go. refreshPatchAndSequenceTrees rebuilds the children
 * from the fields after each bulk change, and add keeps the children sorted by SortKeyComparator.
 * getSelectedEntry turns the clipboard context id and selected index into one bank entry, and
 * saveToDisk writes the present trees to the model's file.
 */
package talneRa;

import bank.patch.PatchBank;
import bank.patch.PatchBankId;
import bank.patch.PatchTree;
import bank.sequence.SequenceBank;
import bank.sequence.SequenceBankId;
import bank.sequence.SequenceTree;

import common.SynthType;
import common.ClipboardUtil;
import common.synth.SortKeyComparator;
import common.synth.SynthModel;
import common.synth.SynthNode;

import support.DiskUtil;
import support.UndoRecorder;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.UndoableEditSupport;

public class MuseSynth extends SynthModel
{
    /**
     * Clipboard flavor whose representation class is MuseSynth; both constructor paths store it in
     * flavors[0].
     */
    public static final DataFlavor MUSE_FLAVOR =
    		new DataFlavor( MuseSynth.class, "Muse Synth" );

    /**
     * Null means the model has no patch tree: hasPatches, countTrees and saveToDisk test this
     * field, while getPatchBank and getSelectedEntry use it without a check.
     */
    private PatchTree patches;
    /**
     * Null means the model has no sequence tree, tested the same way as patches.
     */
    private SequenceTree sequences;


	{
		// An instance initializer runs after the superclass constructor returns and before either
		// constructor body, so the name is set before refreshPatchAndSequenceTrees first runs.
		modelName = "Muse Synth Model";
		modelNameLength = modelName.length();
	}


	/**
	 * Builds a model with no trees yet: both fields start null, so the refresh leaves the child
	 * list empty, and the given synthType reaches the superclass alongside the fixed
	 * MUSE_SYNTHESIZER value.
	 */
	public MuseSynth(File synthFile, final SynthType synthType)
    {
        super(null, 0, SynthType.MUSE_SYNTHESIZER, synthFile, synthType);
        refreshPatchAndSequenceTrees();
        flavors[0] = MUSE_FLAVOR;
    }


    /**
     *  Class constructor
     */
    public MuseSynth(File synthFile, SynthType synthType,
    		final Vector patchList, final Vector sequenceList)
    {
        // Chaining first sets the flavor and the initializer state; each list is then read as
        // PatchBankId or SequenceBankId elements, and any other element type fails the cast with a
        // ClassCastException.
        this(synthFile, synthType);

        if (patchList != null)
        {
        	Iterator it = patchList.iterator();
        	while (it.hasNext())
        	{
        		final PatchBankId patchId = (PatchBankId) it.next();
        		// Only the first id creates the tree and sets modified, since hasPatches is true
        		// from then on; a null or empty list leaves hasPatches false. Example: ids P01 and
        		// P03 give one tree holding two banks.
        		if (hasPatches() == false)
        		{
        			if (patches == null)
        				patches = new PatchTree(this);
        			modified = true;
        		}
        		patches.add(new PatchBank(
        				patches, 0, patchId));
        	}
        }
        if (sequenceList != null)
        {
        	Iterator it = sequenceList.iterator();
        	while (it.hasNext())
        	{
        		final SequenceBankId sequenceId = (SequenceBankId) it.next();
        		if (hasSequences() == false)
        		{
        			if (sequences == null)
        				sequences = new SequenceTree(this);
        			modified = true;
        		}
        		sequences.add(new SequenceBank(
        				sequences, 0, sequenceId));
        	}
        }
        // The trees were built after the first refresh ran, so the children are rebuilt here to
        // include them.
        refreshPatchAndSequenceTrees();
    }


	/**
	 * Rebuilds the children from the two fields only, going through the overridden add so the list
	 * ends sorted and the fields are reassigned to the same trees. For the MUSE_SYNTHESIZER type
	 * nothing is added and the child list stays empty even when trees exist.
	 */
	private void refreshPatchAndSequenceTrees()
	{
        // Rebuild the child list from the patch and sequence trees
        children.clear();

        if (synthType != SynthType.MUSE_SYNTHESIZER)
        {
	        if (patches != null)
	        	add(patches);
	        if (sequences != null)
	        	add(sequences);
        }
	}


    @Override
    public Object clone()
    {
        // The new model starts with no trees; the trees are assigned after super.copyInto, and the
        // refresh comes last so the clone's child list is built from the cloned trees or stays
        // without them when they are null.
        final MuseSynth model = new MuseSynth(
        		file, synthType);
        super.copyInto(model);

        if (patches != null)
        	model.patches = (PatchTree) patches.clone();
    	else
    		model.patches = null;
        if (sequences != null)
        	model.sequences = (SequenceTree) sequences.clone();
    	else
    		model.sequences = null;

        model.refreshPatchAndSequenceTrees();
        return model;
    }


	@Override
	public final SynthNode getSelectedEntry()
	{
		// Context ids 140 to 155 pick patch banks P01 to P16 in order, and 156 to 171 pick
		// sequence banks S01 to S16; any other id returns null. The matching tree must be present,
		// since getBank is called on the field directly. The selected index counts from 1: context
		// 143 with index 1 gives entry 0 of bank P04.
		SynthNode entry = null;

        switch (ClipboardUtil.getContextId())
		{
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
		case 150:
		case 151:
		case 152:
		case 153:
		case 154:
		case 155:
		{
			final PatchBank pb;
			switch (ClipboardUtil.getContextId())
			{
			case 140: pb = patches.getBank(PatchBankId.P01); break;
			case 141: pb = patches.getBank(PatchBankId.P02); break;
			case 142: pb = patches.getBank(PatchBankId.P03); break;
			case 143: pb = patches.getBank(PatchBankId.P04); break;
			case 144: pb = patches.getBank(PatchBankId.P05); break;
			case 145: pb = patches.getBank(PatchBankId.P06); break;
			case 146: pb = patches.getBank(PatchBankId.P07); break;
			case 147: pb = patches.getBank(PatchBankId.P08); break;
			case 148: pb = patches.getBank(PatchBankId.P09); break;
			case 149: pb = patches.getBank(PatchBankId.P10); break;
			case 150: pb = patches.getBank(PatchBankId.P11); break;
			case 151: pb = patches.getBank(PatchBankId.P12); break;
			case 152: pb = patches.getBank(PatchBankId.P13); break;
			case 153: pb = patches.getBank(PatchBankId.P14); break;
			case 154: pb = patches.getBank(PatchBankId.P15); break;
			case 155: pb = patches.getBank(PatchBankId.P16); break;
			default: pb = null; break;
			}
			entry = pb.getEntry(ClipboardUtil.getSelectedIndex() - 1);
			break;
		}
		case 156:
		case 157:
		case 158:
		case 159:
		case 160:
		case 161:
		case 162:
		case 163:
		case 164:
		case 165:
		case 166:
		case 167:
		case 168:
		case 169:
		case 170:
		case 171:
		{
			final SequenceBank sb;
			switch (ClipboardUtil.getContextId())
			{
			case 156: sb = sequences.getBank(SequenceBankId.S01); break;
			case 157: sb = sequences.getBank(SequenceBankId.S02); break;
			case 158: sb = sequences.getBank(SequenceBankId.S03); break;
			case 159: sb = sequences.getBank(SequenceBankId.S04); break;
			case 160: sb = sequences.getBank(SequenceBankId.S05); break;
			case 161: sb = sequences.getBank(SequenceBankId.S06); break;
			case 162: sb = sequences.getBank(SequenceBankId.S07); break;
			case 163: sb = sequences.getBank(SequenceBankId.S08); break;
			case 164: sb = sequences.getBank(SequenceBankId.S09); break;
			case 165: sb = sequences.getBank(SequenceBankId.S10); break;
			case 166: sb = sequences.getBank(SequenceBankId.S11); break;
			case 167: sb = sequences.getBank(SequenceBankId.S12); break;
			case 168: sb = sequences.getBank(SequenceBankId.S13); break;
			case 169: sb = sequences.getBank(SequenceBankId.S14); break;
			case 170: sb = sequences.getBank(SequenceBankId.S15); break;
			case 171: sb = sequences.getBank(SequenceBankId.S16); break;
			default: sb = null; break;
			}
			entry = sb.getEntry(ClipboardUtil.getSelectedIndex() - 1);
			break;
		}
		}
		return entry;
	}


	@Override
	public final Vector getAuxiliaryNodes()
	{
		// A fresh empty Vector on each call, so a caller that fills it changes nothing in the
		// model.
		return new Vector();
	}


	/**
	 * @see SynthModel#getDisplayName()
	 */
	@Override
	public final String getDisplayName()
	{
    	return "Synthesizer";
	}


	public final boolean hasPatches()
	{
		// A present tree counts even when it holds no banks; only null gives false.
		if (patches != null)
			return true;
		return false;
	}


	public final boolean hasSequences()
	{
		if (sequences != null)
			return true;
		return false;
	}


	@Override
	public final boolean loadFromDisk(Component caller, boolean b_supressLogging)
	throws IOException
	{
		// b_return turns true when either tree ends up holding banks, and stays false when the
		// directory held neither kind.
		boolean b_return = false;
		Path muse_dir = Paths.get(file.getAbsolutePath());
		// Both fields are replaced before the scan starts, so if a DiskUtil call throws part way
		// the model keeps the new, partly filled trees and its child list is not rebuilt.
		patches = new PatchTree(null);
		sequences = new SequenceTree(null);
		// Build our tree
		for (Path dir : DiskUtil.findDirectories(muse_dir, "bank"))
		{
			// Check if this is a patch bank
			if (DiskUtil.listMatching("patch\\d\\d",
					dir.getParent().toFile()).length > 0)
			{
				// A directory counts as a patch bank when its parent holds an entry matching patch
				// followed by two digits; the same directory can also pass the sequence test below
				// and then lands in both trees.
				final PatchBankId patchId = PatchBankId.parse(
					DiskUtil.nameSubstring(dir, 2, 4));
				// Besides the bank itself, its bank directory is recorded as a path relative to
				// muse_dir.
				patches.add(
						new PatchBank(null, 0, patchId, dir));
				// There is a patch bank directory for
				// this bank, so check for patches
				patches.addBankPath(
					muse_dir.relativize(
						DiskUtil.getBankDirectory(dir)));
			}
			// Check if this is a sequence bank
			if (DiskUtil.listMatching("seq\\d\\d",
					dir.getParent().toFile()).length > 0)
			{
				final SequenceBankId sequenceId = SequenceBankId.parse(
					DiskUtil.nameSubstring(dir, 2, 4));
				sequences.add(
						new SequenceBank(null, 0, sequenceId, dir));
				// There is a sequence bank directory for this bank ...
				sequences.addBankPath(muse_dir.relativize(
					DiskUtil.getBankDirectory(dir)));
			}
		}
		// A tree that found no banks is dropped to null, so hasPatches and hasSequences report
		// only what the disk held and the refresh adds only trees with banks.
		if (patches.hasBanks() == true)
		{
			DiskUtil.loadContents(muse_dir, patches);
			b_return = true;
		}
		else
			patches = null;


		if (sequences.hasBanks() == true)
		{
			DiskUtil.loadContents(muse_dir, sequences);
			b_return = true;
		}
		else
			sequences = null;

		refreshPatchAndSequenceTrees();
		return b_return;
	}


    public static boolean isSynthModeAvailable()
    {
        return false;
    }


	@Override
	public final void saveToDisk()
    	throws IOException
    {
        // Each present tree saves to the model's file; modified is cleared only after both saves
        // return, so a save that throws leaves the model marked modified.
        if (hasPatches())
        	patches.save(file);
        if (hasSequences())
        	sequences.save(file);
        modified = false;
    }


	@Override
	public final void insert(SynthNode node, int childIndex)
	{
		// After the superclass insert, the node's type decides which field points at it; a node of
		// neither type changes no field.
		super.insert(node, childIndex);
        if (node instanceof PatchTree)
        {
        	patches = (PatchTree) node;
        	return;
        }
        if (node instanceof SequenceTree)
        	sequences = (SequenceTree) node;
	}


	@Override
	public String toString()
	{
        return "Moog Muse " + "Disk Mode File Tree";
	}


	/**
	 * @see SynthModel#cloneForType(SynthType)
	 */
	@Override
	public final MuseSynth cloneForType(
			SynthType newType)
	{
		// The new model gets this model's file and the new type but no trees, since the
		// two-argument constructor leaves both fields null; the change from this model to it is
		// passed to UndoRecorder with a new UndoableEditSupport on each call.
		MuseSynth model = new MuseSynth(
				this.file, newType);
		UndoRecorder.recordEdit(
				1,
				this, model, new UndoableEditSupport());
		return model;
	}


	public final boolean isSynthType(
			SynthType synthType)
	{
		if (this.synthType == synthType)
			return true;
		return false;
	}


	/**
	 * Returns null when the model has no patch tree.
	 */
	public final PatchTree getPatchTree()
	{
		return patches;
	}


	public final SequenceTree getSequenceTree()
	{
		return sequences;
	}


	/**
	 * Counts the trees present, from 0 to 2.
	 */
	public final int countTrees()
	{
		// Example: a model holding only a sequence tree returns 1.
		int treeCount = 0;
		if (hasPatches())
			treeCount++;
		if (hasSequences())
			treeCount++;
		return treeCount;
	}


	public final PatchBank getPatchBank(PatchBankId patchId)
	{
		// Precondition: hasPatches() is true, since the field is used without a null check.
		return patches.getBank(patchId);
	}


	public final SequenceBank getSequenceBank(
			SequenceBankId sequenceId)
	{
		// Precondition: hasSequences() is true, since the field is used without a null check.
		return sequences.getBank(sequenceId);
	}


	@Override
	public final void setChildAt(int index, SynthNode treeNode)
	{
		// After the replacement, the new node's type decides which field points to it.
		super.setChildAt(index, treeNode);
		setTreeFromNode(treeNode);
	}


	@Override
	public final void add(SynthNode treeNode)
	{
		super.add(treeNode);
		// Children are re-sorted by SortKeyComparator after every add, so a child's index can change.
		Collections.sort(this.children, new SortKeyComparator());
		// Setting the field after the sort works because the field refers to the node itself, not
		// to its index.
		setTreeFromNode(treeNode);
	}


	private void setTreeFromNode(SynthNode treeNode)
	{
        // Nodes of neither tree type leave both fields unchanged.
        if (treeNode instanceof PatchTree)
        	patches = (PatchTree) treeNode;
        else {
            if (treeNode instanceof SequenceTree)
            	sequences = (SequenceTree) treeNode;
        }
	}


	@Override
	public final SynthNode removeChildAt(
			int removeIndex)
	{
		SynthNode childNode = super.removeChildAt(
				removeIndex);
	    // Clearing the field that matches the removed child makes hasPatches or hasSequences false
	    // once its tree leaves the child list.
	    if (childNode instanceof PatchTree)
	    	patches = null;
	    else {
	        if (childNode instanceof SequenceTree)
	        	sequences = null;
	    }
		return childNode;
	}


	@Override
	public final boolean removeChild(Object treeNode)
	{
		boolean b_removed = super.removeChild(treeNode);
		// Fields are cleared only when the superclass reports a removal, so a node that was not a
		// child leaves them as they were.
		if (b_removed)
		{
		    if (treeNode instanceof PatchTree)
		    	patches = null;
		    else {
		        if (treeNode instanceof SequenceTree)
		        	sequences = null;
		    }
		}
		return b_removed;
	}
}
