package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClickDelegate implements ActionListener {
    private ClientToolBar owner;

    ClickDelegate(ClientToolBar toolBar) {
        owner = toolBar;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.handleAction(e);
    }
}
