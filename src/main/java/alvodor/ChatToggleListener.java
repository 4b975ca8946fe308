package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChatToggleListener implements ActionListener {
    private MessageBoard owner;

    ChatToggleListener(MessageBoard board) {
        this.owner = board;
    }

    public final void actionPerformed(ActionEvent event) {
        MessageBoard.handleChatToggle(owner, event);
    }
}
