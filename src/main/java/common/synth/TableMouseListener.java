/*
 * Checks for the popup trigger on both press and release, because platforms differ on which of the
 * two events is the trigger.
 */
package common.synth;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes presses on to the table and shows its right-click menu.
 */
final class TableMouseListener extends MouseAdapter {
	private final ItemTable table;

	TableMouseListener(ItemTable table) {
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// handlePress runs first, so a right-click can change the selection before the menu reads
		// it.
		table.handlePress(e);
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			table.createPopupMenu(e).show(table, e.getX(), e.getY());
		}
	}
}
