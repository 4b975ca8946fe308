/*
 * Forwards each action event to its HotkeyDispatcher as a request to flush pending events,
 * ignoring the event's contents.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HotkeyTimeoutListener implements ActionListener {
    private HotkeyDispatcher hotkeyHandler;

    HotkeyTimeoutListener(HotkeyDispatcher handler) {
        this.hotkeyHandler = handler;
    }

    public final void actionPerformed(ActionEvent e) {
        this.hotkeyHandler.flushPendingEvents();
    }
}
