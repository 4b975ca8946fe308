package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseActionListener implements ActionListener {
	private CustomizeControlPanelDialog owner;

	BrowseActionListener(CustomizeControlPanelDialog o) {
		this.owner = o;
	}

	public final void actionPerformed(ActionEvent evt) {
		CustomizeControlPanelDialog.onBrowse(this.owner, evt);
	}
}
