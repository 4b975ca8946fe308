package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionForwarder implements ActionListener {
	private DockPanel owner;

	PanelActionForwarder(DockPanel o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		DockPanel.hideOnTimeout(this.owner);
	}
}
