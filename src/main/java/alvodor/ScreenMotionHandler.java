/*
 * Sends every mouse move and drag over the screen panel to ScreenPanel.handleMouse, the same path
 * that presses and releases take.
 */
package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ScreenMotionHandler extends MouseMotionAdapter
{

    private ScreenPanel owner;

    ScreenMotionHandler(ScreenPanel _owner) {
        owner = _owner;
    }

    @Override
    public final void mouseDragged(MouseEvent inputEvent) {
        owner.handleMouse(inputEvent);
    }

    @Override
    public final void mouseMoved(MouseEvent inputEvent) {
        owner.handleMouse(inputEvent);
    }
}
