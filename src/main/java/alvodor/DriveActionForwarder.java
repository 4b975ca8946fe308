package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DriveActionForwarder implements ActionListener {
	private LoginDialog owner;

	DriveActionForwarder(LoginDialog o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		LoginDialog.onCancel(this.owner, evt);
	}
}
