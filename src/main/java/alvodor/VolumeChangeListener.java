package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VolumeChangeListener implements ChangeListener {
	private CustomizeControlPanelDialog owner;

	VolumeChangeListener(CustomizeControlPanelDialog o) {
		this.owner = o;
	}

	public final void stateChanged(ChangeEvent evt) {
		CustomizeControlPanelDialog.access$400(this.owner, evt);
	}
}
