package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlayerActionForwarder implements ActionListener {
	private ControlPanel owner;

	PlayerActionForwarder(ControlPanel o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		ControlPanel.fieldChanged(this.owner, evt);
	}
}
