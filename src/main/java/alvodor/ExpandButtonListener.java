package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ExpandButtonListener extends MouseAdapter {
	private OnScreenKeyboard owner;

	ExpandButtonListener(OnScreenKeyboard o) {
		this.owner = o;
	}

	@Override
	public final void mouseClicked(MouseEvent evt) {
		this.owner.toggleExpanded();
	}
}
