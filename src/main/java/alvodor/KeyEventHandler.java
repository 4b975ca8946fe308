/*
 * Keyboard listener for the screen panel. It passes press, release and typed events to the
 * client's input controller along with the panel's input locale, then consumes them so Swing does
 * not handle them further. While a hook library is present, the top byte of the modifiers acts as
 * a tag: it is removed before the event is forwarded, and events without the expected tag are
 * consumed and dropped.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyEventHandler extends KeyAdapter
{
    private ScreenPanel owner;

    KeyEventHandler(ScreenPanel _owner) {
        owner = _owner;
    }

    // While the hook library is loaded, only events tagged in the high modifier byte are forwarded.
    @Override
    public final void keyPressed(KeyEvent keyevent) {
        if(ClientFrame.getHookLibrary() != null) {
            int modifiers = keyevent.getModifiersEx();
            // Only the low 24 bits are written back, so the tag byte never reaches the input
            // controller.
            keyevent.setModifiers(modifiers &  0xffffff);
            int tag = modifiers & ~0xffffff;
            // For example, modifiers 0xa5000040 give tag 0xa5000000 and the event is forwarded
            // with 0x40. Modifiers 0x00000040 give tag 0, and the event is dropped.
            if(tag != 0xa5000000) {
                keyevent.consume();
                return;
            }
        }
        ClientFrame.getInstance().inputController.handleKeyEvent(keyevent, owner.getInputContext().getLocale(), true);
        keyevent.consume();
    }

    @Override
    public final void keyReleased(KeyEvent keyevent) {
        if(ClientFrame.getHookLibrary() != null) {
            int modifiers = keyevent.getModifiersEx();
            keyevent.setModifiers(modifiers &  0xffffff);
            int tag = modifiers & ~0xffffff;
            if(tag != 0xa5000000) {
                keyevent.consume();
                return;
            }
        }
        ClientFrame.getInstance().inputController.handleKeyEvent(keyevent, owner.getInputContext().getLocale(), true);
        keyevent.consume();
    }

    @Override
    public final void keyTyped(KeyEvent keyevent) {
        if(ClientFrame.getHookLibrary() != null) {
            // Unlike the press and release handlers, this handler reads the tag through
            // getModifiers rather than getModifiersEx.
            int modifiers = keyevent.getModifiers();
            keyevent.setModifiers(modifiers &  0xffffff);
            int tag = modifiers & ~0xffffff;
            if(tag != 0xa5000000) {
                keyevent.consume();
                return;
            }
        }
        ClientFrame.getInstance().inputController.handleKeyEvent(keyevent, owner.getInputContext().getLocale(), true);
        keyevent.consume();
    }
}
