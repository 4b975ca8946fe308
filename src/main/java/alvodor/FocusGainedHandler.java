package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusGainedHandler extends FocusAdapter {
	private ClientFrame frame;

	FocusGainedHandler(ClientFrame f) {
		this.frame = f;
	}

	@Override
	public final void focusGained(FocusEvent evt) {
		ClientFrame.handleFocusGained(this.frame, evt);
	}

	@Override
	public final void focusLost(FocusEvent evt) {
	}
}
