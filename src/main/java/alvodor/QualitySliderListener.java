package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QualitySliderListener implements ChangeListener {
	private CustomizeControlPanelDialog owner;

	QualitySliderListener(CustomizeControlPanelDialog o) {
		this.owner = o;
	}

	public final void stateChanged(ChangeEvent evt) {
		CustomizeControlPanelDialog.onQualityChanged(this.owner, evt);
	}
}
