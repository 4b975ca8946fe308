package alvodor;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Asks for a user's new password twice; it is taken only when it keeps the
 * configuration's rules (minimum length, policy: 1 upper case, 2 lower case, 4 digit).
 */
public final class ChangePasswordDialog extends JDialog {
    String password;
    private JPasswordField newField = new JPasswordField();
    private JPasswordField confirmField = new JPasswordField();
    private int minLength;
    private int policy;

    ChangePasswordDialog(Dialog owner, String user, int minLength, int policy) {
        super(owner, "Change Password", true);
        this.minLength = minLength;
        this.policy = policy;
        getContentPane().setLayout(null);
        String[] strength = { "Strong", "Average", "Weak" };
        JLabel[] labels = { new JLabel("User: " + user), new JLabel("Password:"), new JLabel("Confirm:"),
            new JLabel("Policy: " + LanguageResources.getInstance().getString(strength[AccountRecord.passwordStrength(policy)])) };
        for (int i = 0; i < labels.length; i++) {
            getContentPane().add(labels[i]);
            labels[i].setBounds(20, 15 + 30 * i, 250, 22);
        }
        getContentPane().add(newField);
        newField.setBounds(110, 45, 170, 22);
        getContentPane().add(confirmField);
        confirmField.setBounds(110, 75, 170, 22);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new PasswordPrimaryActionListener(this));
        getContentPane().add(okButton);
        okButton.setBounds(60, 145, 90, 25);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new PasswordSecondaryActionListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(160, 145, 90, 25);
        CommonUtils.bindEscapeButton(getRootPane(), okButton, cancelButton);
        ClientFrame.componentRegistry.register(this);
        setSize(310, 220);
        setLocationRelativeTo(owner);
    }

    static void onOk(ChangePasswordDialog dialog, ActionEvent event) {
        String text = new String(dialog.newField.getPassword());
        if (!text.equals(new String(dialog.confirmField.getPassword()))) {
            CommonUtils.showMessage(dialog, "The passwords do not match.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String error = AccountRecord.validatePassword(text, dialog.minLength, dialog.policy);
        if (error != null) {
            CommonUtils.showMessage(dialog, error, "Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        dialog.password = text;
        dialog.dispose();
    }

    static void onCancel(ChangePasswordDialog dialog, ActionEvent event) {
        dialog.dispose();
    }
}
