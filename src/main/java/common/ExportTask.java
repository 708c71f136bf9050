/*
 * Task whose work happens in finish, where it exports the first part and, when enabled, the second
 * part of every desktop frame; execute does nothing.
 */
package common;

import javax.swing.JInternalFrame;

final class ExportTask extends AppTask {

    ExportTask(ExportHelper caller, MainWindow main) {
        super(main);
        this.owner = caller;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final void finish() {
        JInternalFrame[] frames = this.owner.app.desktop.getAllFrames();
        DocumentFrame frame;
        for (int i = 0; i < frames.length; i++) {
            // Every internal frame is taken to be a DocumentFrame; any other type fails this cast.
            frame = (DocumentFrame) frames[i];
            // Each part goes to ExportHelper.export as a name and data pair; the second part needs
            // to exist and to be enabled.
            if (frame.hasFirstPart()) {
                ExportHelper.export(frame.getFirstName(), frame.getFirstData());
            }
            if (frame.hasSecond() && frame.isSecondEnabled()) {
                ExportHelper.export(frame.getSecondName(), frame.getSecondData());
            }
        }
    }
    private ExportHelper owner;
}
