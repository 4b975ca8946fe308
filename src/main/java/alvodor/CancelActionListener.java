package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private CustomizeControlPanelDialog owner;

	CancelActionListener(CustomizeControlPanelDialog o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		CustomizeControlPanelDialog.onCancel(this.owner, evt);
	}
}
