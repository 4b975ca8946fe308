package alvodor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BlinkTimerListener
    implements ActionListener
{

    private ScreenPanel owner;

    BlinkTimerListener(ScreenPanel _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        ScreenPanel panel = owner;
        if(panel.blinkState == 0) {
            panel.blinkColor = Color.RED;
            panel.blinkState = 1;
        } else
        if(panel.blinkState == 1) {
            panel.blinkColor = Color.WHITE;
            panel.blinkState = 0;
        }
        if(panel.textWidth < 0)
            panel.repaint(0, 0, 200, 50);
        else
            panel.repaint(0, 0, panel.textWidth, 50);
    }
}
