package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
	private CustomizeControlPanelDialog owner;

	OkActionListener(CustomizeControlPanelDialog o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		CustomizeControlPanelDialog.onOk(this.owner, evt);
	}
}
