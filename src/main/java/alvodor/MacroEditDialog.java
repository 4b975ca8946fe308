package alvodor;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public final class MacroEditDialog
  extends JDialog
{
  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");
  private JScrollPane scrollPane = new JScrollPane();
  JTable table = new JTable();
  Vector macros;
  AppController store = AppController.getInstance();
  private HotkeyTableModel tableModel;
  
  public MacroEditDialog(TableView view)
  {
    super(view, true);
    tableModel = new HotkeyTableModel(view);
    HotkeyTableModel.setEnableColumnLabel(1, "Select");
    okButton.setBounds(270, 332, 90, 25);
    cancelButton.setBounds(370, 332, 90, 25);
    okButton.addActionListener(new DialogOkListener(this));
    
    cancelButton.addActionListener(new DialogCancelListener(this));
    
    table.getTableHeader().setReorderingAllowed(false);
    table.setAutoCreateColumnsFromModel(false);
    table.setModel(tableModel);
    scrollPane.setSize(550, 150);
    scrollPane.getViewport().add(table);
    scrollPane.setBounds(15, 15, 445, 310);
    TableView.configureTable(table, 1, 5);
    getContentPane().setLayout(null);
    getContentPane().add(scrollPane);
    getContentPane().add(okButton);
    getContentPane().add(cancelButton);
    
    JTableHeader header = table.getTableHeader();
    header.addMouseListener(new TableHeaderMouseListener(this));
  }
  
  final void setMacros(Vector rows)
  {
    macros = rows;
    tableModel.setRows(macros);
  }
  
  static void cancel(MacroEditDialog dialog)
  {
    dialog.dispose();
  }
}
