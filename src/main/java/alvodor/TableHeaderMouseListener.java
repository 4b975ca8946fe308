package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * A click on the "Select" header selects every macro, or none.
 */
final class TableHeaderMouseListener extends MouseAdapter {
    private MacroEditDialog dialog;

    TableHeaderMouseListener(MacroEditDialog owner) {
        dialog = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        JTableHeader header = (JTableHeader) event.getSource();
        int column = header.columnAtPoint(event.getPoint());
        if (column < 0 || dialog.table.convertColumnIndexToModel(column) != 1) {
            return;
        }
        boolean all = ((CheckBoxRenderer) header.getColumnModel().getColumn(column).getHeaderRenderer()).toggle();
        for (int row = 0; row < dialog.table.getRowCount(); row++) {
            dialog.table.setValueAt(Boolean.valueOf(all), row, column);
        }
        header.repaint();
        dialog.table.repaint();
    }
}
