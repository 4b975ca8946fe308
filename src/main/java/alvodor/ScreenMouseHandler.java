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
        ClientFrame.session.sendIdleReset();
        ClientFrame.getInstance().focusActiveWindow();
    }

    @Override
    public final void mousePressed(MouseEvent inputEvent) {
        MouseEvent mouseevent = inputEvent;
        ScreenPanel screen = owner;
        screen.handleMouse(mouseevent);
    }

    @Override
    public final void mouseReleased(MouseEvent inputEvent) {
        MouseEvent mouseevent = inputEvent;
        ScreenPanel screen = owner;
        screen.handleMouse(mouseevent);
    }
}
