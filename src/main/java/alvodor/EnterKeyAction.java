package alvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnterKeyAction extends AbstractAction {
    private MessageBoard owner;

    EnterKeyAction(MessageBoard board) {
        this.owner = board;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.sendMessage();
    }
}
