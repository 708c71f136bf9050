/*
 * Builds a modal dialog over the main window that shows the serial number and takes a key. OK
 * passes the typed text to License.verify, which sets the licensed flag: a valid key shows thanks
 * and closes the dialog, and any other text shows an error and leaves it open. Cancel closes it
 * without verifying.
 */
package common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Help > Licence...: shows the serial number and takes a licence key.
 */
public final class LicenseDialog extends JDialog {
    /**
     * A key is the hexadecimal signature of the serial number: up to 512 digits.
     */
    private final LimitedTextField keyField = new LimitedTextField(512, "[^0-9A-Fa-f]", true);

    public LicenseDialog(MainWindow app, String appName) {
        super(app, appName + " Licence", true);
        JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
        fields.add(new JLabel("Serial number: " + app.getSerialNumber()));
        // The licence state is read once, when the dialog is built.
        fields.add(new JLabel(License.isLicensed() ? "This copy is licensed." : "Licence key:"));
        keyField.setColumns(40);
        fields.add(keyField);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // verify only records the key as verified; the key reaches the settings only through
            // License.activate.
            if (License.verify(app, keyField.getText())) {
                JOptionPane.showMessageDialog(this, "Thank you: " + appName + " is licensed.", getTitle(),
                        JOptionPane.INFORMATION_MESSAGE);
                dispose();
            } else {
                JOptionPane.showMessageDialog(this, "The licence key is not valid.", getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        // Enter in the key field presses OK.
        getRootPane().setDefaultButton(ok);
        add(fields, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(app);
    }
}
