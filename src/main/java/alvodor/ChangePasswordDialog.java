package alvodor;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public final class ChangePasswordDialog extends JDialog {
    static void handlePrimary(ChangePasswordDialog dialog, ActionEvent event) {
    }

    static void handleSecondary(ChangePasswordDialog dialog, ActionEvent event) {
    }
}
