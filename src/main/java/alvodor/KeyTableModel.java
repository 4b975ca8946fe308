/*
 * Read-only two-column table model for a list of key entries. Each row is a WindowBounds: top
 * holds the key code that HotkeyRegistry names, bottom selects a Pressed or Released prefix, and
 * left is shown as the time interval. setRows replaces the whole list and tells listeners to
 * reload.
 */
package alvodor;

import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public final class KeyTableModel extends AbstractTableModel {
    public static final ColumnSpec columns[] = {
        new ColumnSpec("Key", 100, SwingConstants.LEFT), new ColumnSpec("Time Interval", 80, SwingConstants.LEFT)
    };
    /**
     * This stays null until setRows is called, and getRowCount dereferences it. setRows must
     * therefore run before any table queries the model.
     */
    private Vector rows;

    public KeyTableModel() {
    }

    public final void setRows(Vector newRows) {
        rows = newRows;
        fireTableDataChanged();
    }

    public final int getRowCount() {
        return rows.size();
    }

    public final int getColumnCount() {
        return columns.length;
    }

    @Override
    public final String getColumnName(int index) {
        return columns[index].title;
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || rowIndex >= getRowCount())
            return "";
        WindowBounds event = (WindowBounds)rows.elementAt(rowIndex);
        switch(columnIndex) {
        case 0:
            String prefix;
            if (event.bottom == 32769)
                prefix = "Pressed ";
            else if (event.bottom == 32770)
                prefix = "Released ";
            else
                prefix = " ";
            return prefix + HotkeyRegistry.getKeyName(event.top);
        case 1:
            // The interval is boxed so the table can render it as a number.
            return new Integer(event.left);
        }
        return "";
    }
}
