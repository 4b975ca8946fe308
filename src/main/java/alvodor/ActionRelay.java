package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelay implements ActionListener {
	private ControlPanel owner;

	ActionRelay(ControlPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		this.owner.actionPerformed(e);
	}
}
