package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImageActionForwarder implements ActionListener {
	private ExitMacroDialog owner;

	ImageActionForwarder(ExitMacroDialog o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		ExitMacroDialog.access$100(this.owner, evt);
	}
}
