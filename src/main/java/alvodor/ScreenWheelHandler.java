package alvodor;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class ScreenWheelHandler
    implements MouseWheelListener
{

    private ScreenPanel owner;

    ScreenWheelHandler(ScreenPanel _owner) {
        owner = _owner;
    }

    public final void mouseWheelMoved(MouseWheelEvent event) {
        MouseWheelEvent mouseeevent = event;
        if(event.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL)
            return;
        int i = mouseeevent.getUnitsToScroll();
        if(ClientFrame.session.ready)
            try {
                ClientFrame.session.sendLocalMouseEvent(mouseeevent, i > 0);
            }
            catch(Exception exception) {
            }
    }
}
