package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionForwarder implements ActionListener {
	private ServerListFrame owner;

	ToolbarActionForwarder(ServerListFrame o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		ServerListFrame.refresh(this.owner, evt);
	}
}
