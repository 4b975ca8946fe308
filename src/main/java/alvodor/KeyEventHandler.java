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
        ScreenPanel screen = owner;
        if(ClientFrame.getHookLibrary() != null) {
            int i = keyevent.getModifiersEx();
            keyevent.setModifiers(i &  0xffffff);
            int j = i & ~0xffffff;
            if(j != 0xa5000000) {
                keyevent.consume();
                return;
            }
        }
        ClientFrame.getInstance().inputController.handleKeyEvent(keyevent, screen.getInputContext().getLocale(), true);
        keyevent.consume();
    }

    @Override
    public final void keyReleased(KeyEvent keyevent) {
        ScreenPanel screen = owner;
        if(ClientFrame.getHookLibrary() != null) {
            int i = keyevent.getModifiersEx();
            keyevent.setModifiers(i &  0xffffff);
            int j = i & ~0xffffff;
            if(j != 0xa5000000) {
                keyevent.consume();
                return;
            }
        }
        ClientFrame.getInstance().inputController.handleKeyEvent(keyevent, screen.getInputContext().getLocale(), true);
        keyevent.consume();
    }

    @Override
    public final void keyTyped(KeyEvent keyevent) {
        ScreenPanel screen = owner;
        if(ClientFrame.getHookLibrary() != null) {
            int i = keyevent.getModifiers();
            keyevent.setModifiers(i &  0xffffff);
            int j = i & ~0xffffff;
            if(j != 0xa5000000) {
                keyevent.consume();
                return;
            }
        }
        ClientFrame.getInstance().inputController.handleKeyEvent(keyevent, screen.getInputContext().getLocale(), true);
        keyevent.consume();
    }
}
