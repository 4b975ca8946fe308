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
        ScreenPanel screen = owner;
        int i = screen.getWidth();
        int j = screen.getHeight();
        int k = i;
        ScreenPanel panel = owner;
        screen.centerZone.setBounds(k / 3, j / 3, k / 3, j / 3);
        panel.centerPoint.setLocation(k / 2, j / 2);
    }
}
