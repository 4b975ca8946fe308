/*
 * Hides the given TableView when its window is closing, then returns focus to the ClientFrame
 * instance's active window.
 */
package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
    private TableView dialog;

    DialogCloseListener(TableView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        this.dialog.setVisible(false);
        ClientFrame.getInstance().focusActiveWindow();
    }
}
