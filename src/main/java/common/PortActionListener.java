package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.JMenuItem;

import common.synth.midi.MidiPort;

/**
 * For the selected frame, works out a MIDI port from the event and then refreshes the frame and
 * the menus.
 */
final class PortActionListener implements ActionListener {

    PortActionListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        // Without a selected frame the action does nothing.
        if (frame != null) {
            MidiPort port;
            Object menuItem = event.getSource();
            // A menu item carries its port in its "Port" client property; any other source picks
            // PRIMARY, or SECONDARY when Ctrl is held.
            if (menuItem instanceof JMenuItem) {
                port = (MidiPort) ((JMenuItem) menuItem).getClientProperty("Port");
            } else if ((event.getModifiers() & InputEvent.CTRL_MASK) == 0) {
                port = MidiPort.PRIMARY;
            } else {
                port = MidiPort.SECONDARY;
            }
            frame.refresh();
            app.updateMenus();
        }
    }

    private MainWindow app;

}
