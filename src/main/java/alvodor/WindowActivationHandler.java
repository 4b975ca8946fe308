package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowActivationHandler extends WindowAdapter {
	private ClientFrame frame;

	WindowActivationHandler(ClientFrame f) {
		this.frame = f;
	}

	@Override
	public final void windowActivated(WindowEvent evt) {
		ClientFrame.handleWindowActivated(this.frame, evt);
	}

	@Override
	public final void windowClosing(WindowEvent evt) {
		ClientFrame.handleWindowClosing(this.frame, evt);
	}

	@Override
	public final void windowDeactivated(WindowEvent evt) {
		ClientFrame.handleWindowDeactivated(this.frame, evt);
	}
}
