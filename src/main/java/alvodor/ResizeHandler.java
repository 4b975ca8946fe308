package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeHandler extends ComponentAdapter {
	private ClientFrame frame;

	ResizeHandler(ClientFrame f) {
		this.frame = f;
	}

	@Override
	public final void componentResized(ComponentEvent evt) {
		ClientFrame.handleComponentResized(this.frame, evt);
	}
}
