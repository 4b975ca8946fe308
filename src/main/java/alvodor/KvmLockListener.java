package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KvmLockListener implements ActionListener {
    private MessageBoard owner;

    KvmLockListener(MessageBoard board) {
        this.owner = board;
    }

    public final void actionPerformed(ActionEvent event) {
        MessageBoard.handleKvmLock(owner, event);
    }
}
