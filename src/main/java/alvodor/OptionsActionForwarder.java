package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionsActionForwarder implements ActionListener {
	private LoginDialog owner;

	OptionsActionForwarder(LoginDialog o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		LoginDialog.onOk(this.owner, evt);
	}
}
