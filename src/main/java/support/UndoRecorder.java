package support;

import common.synth.SynthModel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Records that a model was made from another one.
 */
public final class UndoRecorder {
    /**
     * Post an edit from one model to the other to the support; a significance of 0 posts an edit
     * that undo steps over.
     */
    public static void recordEdit(int significance, SynthModel from, SynthModel to, UndoableEditSupport support) {
        support.postEdit(new AbstractUndoableEdit() {
            @Override
            public String getPresentationName() {
                return "change " + from.getSynthType() + " to " + to.getSynthType();
            }

            @Override
            public boolean isSignificant() {
                return significance != 0;
            }
        });
    }
}
