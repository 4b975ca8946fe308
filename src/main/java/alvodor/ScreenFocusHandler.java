/*
 * When the screen panel gains focus, this asks for focus on it again and marks it focusable. Focus
 * loss does nothing.
 */
package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ScreenFocusHandler extends FocusAdapter
{

    private ScreenPanel owner;

    ScreenFocusHandler(ScreenPanel _owner) {
        owner = _owner;
    }

    @Override
    public final void focusGained(FocusEvent focusevent) {
        owner.requestFocus();
        owner.setFocusable(true);
    }

    @Override
    public final void focusLost(FocusEvent focusevent) {
    }
}
