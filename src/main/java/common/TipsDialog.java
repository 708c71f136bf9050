/*
 * Shows one entry of a fixed list of tips in a dialog and steps through it. The constructor and
 * both stepping buttons go through showTip, which wraps the index into range, so tipIndex always
 * names the tip on screen.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Shows one tip at a time; Next and Previous move through them.
 */
public final class TipsDialog extends JDialog {
    private static final String[] TIPS = {
        "File > Open reads a Moog Muse directory: its patch banks and sequence banks open in one window.",
        "Select a bank in a browser to show its 16 entries in the table of its kind.",
        "Double-click a name, or just type, to rename an entry. Names longer than 16 characters are cut.",
        "Insert puts an initial entry at the selection, Delete removes it and F5 initialises it. A bank always keeps 16 entries.",
        "Drag rows onto another table, even in another window, to copy them there.",
        "Every edit can be undone with Edit > Undo, and the menu tells which edit it undoes.",
        "File > Save Workspace remembers the open directories; File > Open Workspace opens them again.",
    };

    private final JTextArea text = new JTextArea(4, 36);
    private final JCheckBox showAtStartup = new JCheckBox("Show tips at start-up");
    /**
     * Set only through showTip, so it stays within 0 to TIPS.length - 1.
     */
    private int tipIndex;

    public TipsDialog(Frame owner, String title, boolean showAtStartup, int tipIndex) {
        // True makes the dialog modal, so showing it blocks its caller until it closes.
        super(owner, title, true);
        this.showAtStartup.setSelected(showAtStartup);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JButton previous = new JButton("Previous");
        // Reads the field, not the constructor parameter of the same name, so each click steps
        // from the tip now shown.
        previous.addActionListener(e -> showTip(this.tipIndex - 1));
        JButton next = new JButton("Next");
        next.addActionListener(e -> showTip(this.tipIndex + 1));
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(this.showAtStartup);
        buttons.add(previous);
        buttons.add(next);
        buttons.add(close);
        add(text, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Any starting index is accepted, since showTip wraps it; the text is set before pack so
        // the size fits a tip.
        showTip(tipIndex);
        pack();
        setLocationRelativeTo(owner);
    }

    private void showTip(int newIndex) {
        // floorMod keeps the result non-negative: with 7 tips, Previous from 0 gives -1, which
        // maps to 6, and Next from 6 gives 7, which maps to 0.
        tipIndex = Math.floorMod(newIndex, TIPS.length);
        text.setText(TIPS[tipIndex]);
    }

    /**
     * The tip shown last: the next showing starts there.
     */
    public int getTipIndex() {
        return tipIndex;
    }

    public boolean isShowAtStartup() {
        return showAtStartup.isSelected();
    }
}
