package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class KeyboardWindowListener extends WindowAdapter {
	private OnScreenKeyboard owner;

	KeyboardWindowListener(OnScreenKeyboard o) {
		this.owner = o;
	}

	@Override
	public final void windowClosing(WindowEvent evt) {
		this.owner.keyboard.reset();
		this.owner.setVisible(false);
	}
}
