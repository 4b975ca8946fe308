/*
 * Runs once per start of the dispatcher's focus-check timer. If neither the client frame nor the
 * on-screen keyboard is active, it releases that keyboard's keys when visible, resets it and asks
 * the session for a key reset. It then stops the timer.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FocusCheckListener implements ActionListener {
    private HotkeyDispatcher hotkeyHandler;

    FocusCheckListener(HotkeyDispatcher handler) {
        this.hotkeyHandler = handler;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean shouldReset = true;
        if (ClientFrame.getInstance().isActive())
            shouldReset = false;
        if (this.hotkeyHandler.overlay != null && this.hotkeyHandler.overlay.isActive())
            shouldReset = false;
        if (shouldReset) {
            if (this.hotkeyHandler.overlay.isVisible())
                this.hotkeyHandler.overlay.keyboard.releaseAll();
            this.hotkeyHandler.overlay.keyboard.reset();
            ClientFrame.session.sendKeyReset();
        }
        this.hotkeyHandler.focusCheckTimer.stop();
    }
}
