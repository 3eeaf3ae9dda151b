/*
 * Implements ActionCallback with an onAction that does nothing.
 */
package ui.draw;

import app.ui.callbacks.ActionCallback;

public final class NoOpCallback implements ActionCallback {
    @Override
    public final void onAction() {
    }
}
