/*
 * Mouse listener for the screen panel. Presses and releases go to ScreenPanel.handleMouse.
 * Entering the panel resets the session's key state and focuses the client's active window.
 */
package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScreenMouseHandler extends MouseAdapter
{

    private ScreenPanel owner;

    ScreenMouseHandler(ScreenPanel _owner) {
        owner = _owner;
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent) {
        ClientFrame.session.sendKeyReset();
        ClientFrame.getInstance().focusActiveWindow();
    }

    @Override
    public final void mousePressed(MouseEvent inputEvent) {
        owner.handleMouse(inputEvent);
    }

    @Override
    public final void mouseReleased(MouseEvent inputEvent) {
        owner.handleMouse(inputEvent);
    }
}
