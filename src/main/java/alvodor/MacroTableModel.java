package alvodor;

import javax.swing.table.AbstractTableModel;

final class MacroTableModel
  extends AbstractTableModel
{
  MacroTableModel(VirtualMediaDialog dialog)
  {
    owner = dialog;
  }
  
  private VirtualMediaDialog owner;
  
  public final int getColumnCount()
  {
    return owner.columnNames.length;
  }
  
  @Override
  public final String getColumnName(int column)
  {
    return owner.columnNames[column];
  }
  
  @Override
  public final void setValueAt(Object value, int row, int column)
  {
    Record record;
    if (((record = (Record)owner.entries.get(row)) != null) && (column == 0)) {
      if (record.writeMode == 1) {
        record.writeMode = 0;
      } else {
        record.writeMode = 1;
      }
    }
  }
  
  public final Object getValueAt(int row, int column)
  {
    Record record;
    int state = (record = (Record)owner.entries.get(row)).writeMode;
    if (!record.writable) {
      state = -1;
    }
    if (column == 1) {
      return owner.deviceTypeLabels[record.deviceType];
    }
    if (column == 2) {
      return record.path;
    }
    if (column == 0) {
      return new Integer(state);
    }
    return "test";
  }
  
  public final int getRowCount()
  {
    return owner.entries.size();
  }
  
  @Override
  public final boolean isCellEditable(int row, int column)
  {
    Record record = (Record)owner.entries.get(row);
    if ((column == 0) && (record.writable)) {
      return true;
    }
    return false;
  }
}
