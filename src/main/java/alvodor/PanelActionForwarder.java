package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionForwarder implements ActionListener {
	private ClientPanel owner;

	PanelActionForwarder(ClientPanel o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		ClientPanel.access$000(this.owner);
	}
}
