package common.synth;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the table's header selects every row.
 */
final class HeaderMouseListener extends MouseAdapter {
	private final ItemTable table;

	HeaderMouseListener(ItemTable table) {
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		table.selectAll();
	}
}
