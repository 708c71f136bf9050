/*
 * Keeps the main window in step with internal frame events. Activation, deactivation, iconifying
 * and deiconifying only refresh the menus. A close also drops the window's references to the
 * closed frame and clears undo edits, app state and history.
 */
package common;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class FrameStateListener extends InternalFrameAdapter {

    FrameStateListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void internalFrameActivated(InternalFrameEvent e) {
        app.updateMenus();
    }

    @Override
    public final void internalFrameClosed(InternalFrameEvent e) {
        // Null the last and active frame references when they point at the closed frame, so the
        // main window keeps no reference to it.
        if (e.getInternalFrame() == app.lastFrame) {
            app.lastFrame = null;
        }
        if (e.getInternalFrame() == app.activeFrame) {
            app.activeFrame = null;
        }
        app.updateMenus();
        // Undo edits, app state and history are cleared on every close, whichever frame was
        // closed.
        app.undoManager.discardAllEdits();
        app.appState.reset();
        app.history.clear();
    }

    @Override
    public final void internalFrameClosing(InternalFrameEvent e) {
        // Do nothing
    }

    @Override
    public final void internalFrameDeactivated(InternalFrameEvent e) {
        app.updateMenus();
    }

    @Override
    public final void internalFrameDeiconified(InternalFrameEvent e) {
        app.updateMenus();
    }

    @Override
    public final void internalFrameIconified(InternalFrameEvent e) {
        app.updateMenus();
    }

    @Override
    public final void internalFrameOpened(InternalFrameEvent e) {
        // Do nothing
    }
    private MainWindow app;

}
