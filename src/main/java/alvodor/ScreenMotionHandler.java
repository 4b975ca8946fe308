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
        MouseEvent mouseevent = inputEvent;
        ScreenPanel screen = owner;
        screen.handleMouse(mouseevent);
    }

    @Override
    public final void mouseMoved(MouseEvent inputEvent) {
        MouseEvent mouseevent = inputEvent;
        ScreenPanel screen = owner;
        screen.handleMouse(mouseevent);
    }
}
