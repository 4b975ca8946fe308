/*
 * Passes each action event, along with its ChangePasswordDialog, to that dialog class's static
 * onOk handler.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordPrimaryActionListener implements ActionListener {
    private ChangePasswordDialog owner;

    PasswordPrimaryActionListener(ChangePasswordDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        ChangePasswordDialog.onOk(owner, event);
    }
}
