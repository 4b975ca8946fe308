package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

final class KeyboardDialogListener extends WindowAdapter {
	private OnScreenKeyboard owner;

	KeyboardDialogListener(OnScreenKeyboard o) {
		this.owner = o;
	}

	@Override
	public final void windowActivated(WindowEvent evt) {
		Locale clientLocale = this.owner.owner.getInputContext().getLocale();
		if (!this.owner.getInputContext().getLocale().equals(clientLocale)) {
			this.owner.getInputContext().selectInputMethod(clientLocale);
		}

	}

	@Override
	public final void windowDeactivated(WindowEvent evt) {
		WindowListener[] listeners = this.owner.owner.getWindowListeners();
		if (listeners != null && listeners.length > 0) {
			listeners[0].windowDeactivated(evt);
		}

	}
}
