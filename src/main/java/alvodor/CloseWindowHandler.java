package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowHandler extends WindowAdapter {
	private OnScreenKeyboard owner;

	CloseWindowHandler(OnScreenKeyboard o) {
		this.owner = o;
	}

	@Override
	public final void windowClosing(WindowEvent evt) {
		this.owner.keyboard.reset();
		this.owner.setVisible(false);
	}
}
