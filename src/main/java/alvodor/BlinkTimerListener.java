/*
 * Timer callback that flips the screen panel's overlay colour between red and white on each tick,
 * then repaints only the top strip where the overlay label is drawn.
 */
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
        if(owner.blinkState == 0) {
            owner.blinkColor = Color.RED;
            owner.blinkState = 1;
        } else
        if(owner.blinkState == 1) {
            owner.blinkColor = Color.WHITE;
            owner.blinkState = 0;
        }
        // A negative width means drawLabel has not yet measured the current overlay text, so a
        // fixed 200-pixel-wide strip is repainted instead.
        if(owner.textWidth < 0)
            owner.repaint(0, 0, 200, 50);
        else
            owner.repaint(0, 0, owner.textWidth, 50);
    }
}
