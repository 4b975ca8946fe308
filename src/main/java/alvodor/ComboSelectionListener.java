package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class ComboSelectionListener implements ActionListener {
	private ClientFrame frame;

	ComboSelectionListener(ClientFrame f) {
		this.frame = f;
	}

	public final void actionPerformed(ActionEvent evt) {
		final int sel = ((JComboBox) evt.getSource()).getSelectedIndex();
		this.frame.runSpecialMacro(sel);
	}
}
