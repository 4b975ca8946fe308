/*
 * Forwards unit-scroll wheel events to the session while it is ready, with a flag that is true
 * when the units are positive. Block scrolls are ignored.
 */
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
        if(event.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL)
            return;
        int units = event.getUnitsToScroll();
        if(ClientFrame.session.ready)
            try {
                // Any exception from sending is dropped, so that wheel step is lost without
                // notice.
                ClientFrame.session.sendLocalMouseEvent(event, units > 0);
            }
            catch(Exception exception) {
            }
    }
}
