package alvodor;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

final class CheckBoxRenderer extends DefaultTableCellRenderer {
	private JCheckBox checkBox = new JCheckBox();
	private boolean allSelected = false;

	public final Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row, int column) {
		boolean allChecked = true;
		for (int i = 0, cnt = table.getModel().getRowCount(); i < cnt; i++) {
			Object cellv = table.getValueAt(i, column);
			if (!(cellv instanceof Boolean) || true != ((Boolean) cellv).booleanValue()) {
				allChecked = false;
				break;
			}
		}
		allSelected = allChecked;
		checkBox.setText((String) value);
		checkBox.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		checkBox.setBorderPainted(true);
		checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		checkBox.setHorizontalAlignment(SwingConstants.LEFT);
		checkBox.setEnabled(table.getRowCount() > 0);
		return checkBox;
	}

	public final boolean toggle() {
		allSelected = !checkBox.isSelected();
		checkBox.setSelected(allSelected);
		return allSelected;
	}
}
