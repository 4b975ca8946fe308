package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MessageBoardWindowListener extends WindowAdapter {
    private MessageBoard owner;

    MessageBoardWindowListener(MessageBoard board) {
        this.owner = board;
    }

    @Override
    public final void windowClosed(WindowEvent event) {
        MessageBoard.handleWindowEvent(owner, event);
    }
}
