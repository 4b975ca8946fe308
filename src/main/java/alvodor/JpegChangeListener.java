package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class JpegChangeListener implements ChangeListener {
	private CustomizeControlPanelDialog owner;

	JpegChangeListener(CustomizeControlPanelDialog o) {
		this.owner = o;
	}

	public final void stateChanged(ChangeEvent evt) {
		CustomizeControlPanelDialog.onFormatChanged(this.owner, evt);
	}
}
