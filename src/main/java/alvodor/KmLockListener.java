package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KmLockListener implements ActionListener {
    private MessageBoard owner;

    KmLockListener(MessageBoard board) {
        this.owner = board;
    }

    public final void actionPerformed(ActionEvent event) {
        MessageBoard.handleKmLock(owner, event);
    }
}
