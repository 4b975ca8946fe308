/*
 * Mouse listener for dock buttons that reports right-clicks to the owning DockPanel and ignores
 * every other click.
 */
package alvodor;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class ButtonClickHandler extends MouseAdapter {
    private DockPanel owner;

    ButtonClickHandler(DockPanel _owner) {
        owner = _owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        super.mouseClicked(event);
        int modifiers = event.getModifiers();
        // The instanceof check keeps the cast from failing on other sources, and BUTTON3_MASK
        // selects the right mouse button.
        if((event.getSource() instanceof JButton) && (modifiers & InputEvent.BUTTON3_MASK) > 0) {
            owner.onButtonRightClick((JButton)event.getSource());
        }
    }
}
