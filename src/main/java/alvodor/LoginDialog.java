package alvodor;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks for the user name and password of the device; the last user (and
 * the password, while "Save Password" is on) come from the settings.
 */
public final class LoginDialog extends JDialog {
	boolean cancelled = true;
	String username;
	String password;
	private JTextField userField = new JTextField();
	private JPasswordField passwordField = new JPasswordField();
	private JCheckBox saveCheck = new JCheckBox("Save Password");

	public LoginDialog(Frame parent) {
		super(parent, "Login", true);
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		JLabel userLabel = new JLabel("Username:");
		JLabel passwordLabel = new JLabel("Password:");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);
		getContentPane().add(userLabel);
		userLabel.setBounds(20, 20, 90, 20);
		getContentPane().add(userField);
		userField.setBounds(110, 20, 170, 22);
		getContentPane().add(passwordLabel);
		passwordLabel.setBounds(20, 52, 90, 20);
		getContentPane().add(passwordField);
		passwordField.setBounds(110, 52, 170, 22);
		getContentPane().add(saveCheck);
		saveCheck.setBounds(106, 80, 170, 22);
		getContentPane().add(okButton);
		okButton.setBounds(60, 115, 90, 25);
		okButton.addActionListener(new OptionsActionForwarder(this));
		getContentPane().add(cancelButton);
		cancelButton.setBounds(160, 115, 90, 25);
		cancelButton.addActionListener(new DriveActionForwarder(this));
		Options settings = ClientFrame.globalSettings;
		userField.setText(settings.getUser());
		saveCheck.setSelected(settings.isSavePassword());
		if (settings.isSavePassword()) {
			passwordField.setText(settings.getPassword());
		}
		CommonUtils.bindEscapeButton(getRootPane(), okButton, cancelButton);
		ClientFrame.componentRegistry.register(this);
		setSize(310, 190);
		setLocationRelativeTo(null);
	}

	static void onOk(LoginDialog dialog, ActionEvent event) {
		dialog.username = dialog.userField.getText();
		dialog.password = new String(dialog.passwordField.getPassword());
		Options settings = ClientFrame.globalSettings;
		settings.setUser(dialog.username);
		settings.setSavePassword(dialog.saveCheck.isSelected());
		settings.setPassword(dialog.saveCheck.isSelected() ? dialog.password : "");
		dialog.cancelled = false;
		dialog.dispose();
	}

	static void onCancel(LoginDialog dialog, ActionEvent event) {
		dialog.dispose();
	}
}
