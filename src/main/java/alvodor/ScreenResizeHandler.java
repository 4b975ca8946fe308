/*
 * On every resize, sets the screen panel's relative-mouse centre zone to the middle third in each
 * direction and puts its centre point in the middle of the panel.
 */
package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ScreenResizeHandler extends ComponentAdapter
{

    private ScreenPanel owner;

    ScreenResizeHandler(ScreenPanel _owner) {
        owner = _owner;
    }

    @Override
    public final void componentResized(ComponentEvent componentevent) {
        int width = owner.getWidth();
        int height = owner.getHeight();
        // For example, a 900x600 panel gives the zone (300,200,300,200) and the centre point
        // (450,300).
        owner.centerZone.setBounds(width / 3, height / 3, width / 3, height / 3);
        owner.centerPoint.setLocation(width / 2, height / 2);
    }
}
