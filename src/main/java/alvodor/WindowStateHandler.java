package alvodor;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

final class WindowStateHandler implements WindowStateListener {
	private ClientFrame frame;

	WindowStateHandler(ClientFrame f) {
		this.frame = f;
	}

	public final void windowStateChanged(WindowEvent evt) {
		ClientFrame.handleWindowStateChanged(this.frame, evt);
	}
}
