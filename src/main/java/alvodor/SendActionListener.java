package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendActionListener implements ActionListener {
    private MessageBoard owner;

    SendActionListener(MessageBoard board) {
        this.owner = board;
    }

    public final void actionPerformed(ActionEvent event) {
        MessageBoard.handleSend(owner, event);
    }
}
