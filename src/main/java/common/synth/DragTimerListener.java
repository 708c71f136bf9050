/*
 * Runs on each tick of the table's repeating drag timer; once dragEnded is set, it resets the
 * flag, clears the drag contents held by ClipboardUtil and stops the timer.
 */
package common.synth;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.ClipboardUtil;

final class DragTimerListener implements ActionListener {
    private ItemTable table;

    DragTimerListener(ItemTable table) {
	    this.table = table;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Once the drag has ended, clear the drag contents and stop the timer.
		if (table.dragEnded) {
			table.dragEnded = false;
			ClipboardUtil.endDrag();
			table.dragTimer.stop();
		}
	}
}
