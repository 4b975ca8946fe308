package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelay implements ActionListener {
	private ActionPanel owner;

	ActionRelay(ActionPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		this.owner.actionPerformed(e);
	}
}
