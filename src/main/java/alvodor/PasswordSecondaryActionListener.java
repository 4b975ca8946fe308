/*
 * Passes each action event, along with its ChangePasswordDialog, to that dialog class's static
 * onCancel handler.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordSecondaryActionListener implements ActionListener {
    private ChangePasswordDialog owner;

    PasswordSecondaryActionListener(ChangePasswordDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        ChangePasswordDialog.onCancel(owner, event);
    }
}
