package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PngChangeListener implements ChangeListener {
	private CustomizeControlPanelDialog owner;

	PngChangeListener(CustomizeControlPanelDialog o) {
		this.owner = o;
	}

	public final void stateChanged(ChangeEvent evt) {
		CustomizeControlPanelDialog.onFormatChanged(this.owner, evt);
	}
}
