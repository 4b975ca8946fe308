package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MountActionForwarder implements ActionListener {
	private ExitMacroDialog owner;

	MountActionForwarder(ExitMacroDialog o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		ExitMacroDialog.access$000(this.owner, evt);
	}
}
