/*
 * A single check box renders every cell and is reconfigured on each call. Boolean values set only
 * the tick mark. The Integer values -1, 0 and 1 map to disabled and unticked, enabled and
 * unticked, and enabled and ticked. Any other value keeps the state left by the previous cell.
 * Colours follow the table's selection colours except on focused cells, which get the
 * look-and-feel focus border instead.
 */
package alvodor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

///
///==============================================================================
// class TriStateCellRenderer
///==============================================================================
///

public final class TriStateCellRenderer extends JCheckBox implements TableCellRenderer {

  public TriStateCellRenderer() {
    setOpaque(true);
    setBorder(cellBorder);
  }

  public TriStateCellRenderer(String aName) {
    setOpaque(true);
    setBorder(cellBorder);
    setText(aName);
  }

  //  TableCellRenderer Override

  public final Component getTableCellRendererComponent(JTable jtable,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean isFocused,
                                                       int row,
                                                       int column) {
    // The enabled state is not touched here, so it carries over from whichever cell was rendered
    // before.
    if (value instanceof Boolean) {
      setSelected(((Boolean) value).booleanValue());
    }
    if (value instanceof Integer) {
      int aValue = ((Integer)value).intValue();
      if (aValue == -1) {
        setEnabled(false);
        setSelected(false);
      } else if (aValue == 0) {
        setEnabled(true);
        setSelected(false);
      } else if (aValue == 1) {
        setEnabled(true);
        setSelected(true);
      }
    }
    // A selected cell that has focus keeps the normal colours; its focus shows through the border
    // instead.
    setBackground((isSelected && !isFocused)? jtable.getSelectionBackground() :  jtable.getBackground());
    setForeground((isSelected && !isFocused)? jtable.getSelectionForeground() : jtable.getForeground());
    setFont(jtable.getFont());
    // The border is reset on every call because the shared component would otherwise keep the
    // focus border.
    setBorder(isFocused ? UIManager.getBorder("Table.focusCellHighlightBorder") : cellBorder);
    return this;
  }

  //  Constant

  private static Border cellBorder = new EmptyBorder(1, 2, 1, 2);
}
