package alvodor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public final class VirtualMediaDialog extends JDialog implements ActionListener {
    JButton addButton;
    final String[] columnNames = new String[]{"Write Mode", "Device Type", "Device Name/Path"};
    private JButton downButton;
    private JButton exitButton;
    private JButton mountButton;
    private JButton removeButton;
    private JScrollPane scrollPane;
    JTable table;
    private JButton upButton;
    Vector entries;
    String[] deviceTypes = new String[]{"ISO File", "Folder"};
    AbstractTableModel tableModel;
    String[] deviceTypeLabels = new String[]{"ISO File", "Folder"};

    public VirtualMediaDialog(Frame parent, boolean modal) {
        super(parent, true);
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.upButton = new JButton();
        this.downButton = new JButton();
        this.addButton = new JButton();
        this.removeButton = new JButton();
        this.mountButton = new JButton();
        this.exitButton = new JButton();
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle("Virtual Media Control");
        this.scrollPane.setBackground(Color.WHITE);
        this.table.setModel(new DefaultTableModel(new Object[0][], new String[0]));
        this.table.getTableHeader().setReorderingAllowed(false);
        this.scrollPane.setViewportView(this.table);
        this.table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.upButton.setIcon(new ImageIcon(this.getClass().getResource("/res/UpArrow.jpg")));
        this.upButton.addActionListener(new TableActionListener(this));
        this.downButton.setIcon(new ImageIcon(this.getClass().getResource("/res/DownArrow.jpg")));
        this.downButton.addActionListener(new TableDeleteListener(this));
        this.addButton.setText("Add");
        this.addButton.addActionListener(new TableMoveListener(this));
        this.removeButton.setText("Remove");
        this.removeButton.addActionListener(new TableEditListener(this));
        this.mountButton.setText("Mount");
        this.mountButton.addActionListener(new TableCommandListener(this));
        this.exitButton.setText("Exit");
        this.exitButton.addActionListener(new TableExportListener(this));
        GroupLayout layoutBuilder = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layoutBuilder);
        layoutBuilder.setHorizontalGroup(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createSequentialGroup().addContainerGap().add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createSequentialGroup().add(this.scrollPane, GroupLayout.PREFERRED_SIZE, 415, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, false).add(this.upButton, 0, 0, Short.MAX_VALUE).add(this.downButton, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)).addContainerGap(15, Short.MAX_VALUE)).add(layoutBuilder.createSequentialGroup().add(this.addButton, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.removeButton, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(this.mountButton, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE).addPreferredGap(LayoutStyle.UNRELATED).add(this.exitButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).add(33, 33, 33)))));
        layoutBuilder.linkSize(new Component[]{this.downButton, this.upButton}, GroupLayout.HORIZONTAL);
        layoutBuilder.setVerticalGroup(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createSequentialGroup().add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createSequentialGroup().add(30, 30, 30).add(this.upButton, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.downButton)).add(layoutBuilder.createSequentialGroup().addContainerGap().add(this.scrollPane, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createParallelGroup(GroupLayout.BASELINE, true).add(this.removeButton).add(this.mountButton).add(this.exitButton)).add(this.addButton)).addContainerGap(22, Short.MAX_VALUE)));
        layoutBuilder.linkSize(new Component[]{this.downButton, this.upButton}, GroupLayout.VERTICAL);
        this.pack();
        this.tableModel = new MacroTableModel(this);
        this.table.setModel(this.tableModel);
        this.table.getColumnModel().getColumn(0).setMinWidth(47);
        this.table.getColumnModel().getColumn(0).setPreferredWidth(47);
        this.table.getColumnModel().getColumn(1).setMinWidth(40);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(40);
        DefaultCellEditor editor = new DefaultCellEditor(new JCheckBox());
        TriStateCellRenderer rendererEditor = new TriStateCellRenderer(LanguageResources.getInstance().getString("Enable Write"));
        this.table.getColumn(this.columnNames[0]).setCellEditor(editor);
        this.table.getColumn(this.columnNames[0]).setCellRenderer(rendererEditor);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ClientFrame.componentRegistry.register(this);
        this.entries = new Vector();
        this.setLocationRelativeTo(parent);
    }

    final boolean hasDuplicate() {
        int size = this.entries.size();
        for (int i = 0; i < size; ++i) {
            Record a = (Record)this.entries.get(i);
            if (a.writeMode == 1) {
                for (int j = 0; j < size; ++j) {
                    Record b = (Record)this.entries.get(j);
                    if (j != i && b.writeMode == 1 && (a.path.startsWith(b.path) || b.path.startsWith(a.path))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void actionPerformed(ActionEvent evt) {
        Record record = null;
        if (evt.getActionCommand().equalsIgnoreCase("ISO")) {
            String path = ClientFrame.chooseFile(this, 2, 1);
            if (path != null) {
                record = new Record();
                record.deviceType = 0;
                record.path = path;
                record.writeMode = 0;
            }
        } else if (evt.getActionCommand().equalsIgnoreCase("Folder")) {
            String path = ClientFrame.chooseFile(this, 2, 2);
            if (path != null) {
                record = new Record();
                record.deviceType = 1;
                record.path = path;
                record.writeMode = 0;
                File folder = new File(path);
                if (folder.canWrite() && ClientFrame.getInstance().configState.shareMode == 2) {
                    record.writable = true;
                }
            }
        } else {
            record = new Record();
            record.deviceType = 2;
            record.path = "Host";
            record.writeMode = 0;
        }
        if (record != null) {
            this.entries.add(record);
            this.tableModel.fireTableDataChanged();
            if (this.entries.size() == 3) {
                this.addButton.setEnabled(false);
            }
        }
    }

    static void moveUp(VirtualMediaDialog dialog, ActionEvent event) {
        int selectedRow = dialog.table.getSelectedRow();
        int target = selectedRow - 1;
        if (selectedRow > 0) {
            Object selected = dialog.entries.get(selectedRow);
            Object other = dialog.entries.get(target);
            dialog.entries.set(target, selected);
            dialog.entries.set(selectedRow, other);
            dialog.tableModel.fireTableDataChanged();
            dialog.table.setRowSelectionInterval(target, target);
        }
    }

    static void moveDown(VirtualMediaDialog dialog, ActionEvent event) {
        int selectedRow = dialog.table.getSelectedRow();
        int target = selectedRow + 1;
        if (selectedRow >= 0 && target < dialog.entries.size()) {
            Object selected = dialog.entries.get(selectedRow);
            Object other = dialog.entries.get(target);
            dialog.entries.set(target, selected);
            dialog.entries.set(selectedRow, other);
            dialog.tableModel.fireTableDataChanged();
            dialog.table.setRowSelectionInterval(target, target);
        }
    }

    static void showAddMenu(VirtualMediaDialog dialog, ActionEvent event) {
        for (int i = 0; i < dialog.deviceTypes.length; ++i) {
            dialog.deviceTypeLabels[i] = LanguageResources.getInstance().getString(dialog.deviceTypes[i]);
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItem isoItem = new JMenuItem(dialog.deviceTypeLabels[0]);
        isoItem.setActionCommand("ISO");
        isoItem.addActionListener(dialog);
        menu.add(isoItem);
        JMenuItem folderItem = new JMenuItem(dialog.deviceTypeLabels[1]);
        folderItem.setActionCommand("Folder");
        folderItem.addActionListener(dialog);
        menu.add(folderItem);
        if (dialog.deviceTypeLabels.length > 2) {
            JMenu usbMenu = new JMenu(dialog.deviceTypeLabels[2]);
            JMenuItem usbItem = new JMenuItem("USB1");
            usbItem.setActionCommand("USB1");
            usbItem.addActionListener(dialog);
            usbMenu.add(usbItem);
            menu.add(usbMenu);
        }
        menu.show(dialog, dialog.addButton.getX() + dialog.addButton.getWidth(), dialog.addButton.getY());
    }

    static void removeSelected(VirtualMediaDialog dialog, ActionEvent event) {
        int selectedRow = dialog.table.getSelectedRow();
        if (selectedRow >= 0) {
            dialog.entries.remove(selectedRow);
            dialog.addButton.setEnabled(true);
        }
        dialog.tableModel.fireTableDataChanged();
    }

    static void mount(VirtualMediaDialog dialog, ActionEvent event) {
        if (dialog.entries.size() > 0) {
            int size = dialog.entries.size();
            boolean allExist = true;
            for (int i = 0; i < size; ++i) {
                Record record = (Record)dialog.entries.get(i);
                File file = new File(record.path);
                if (!file.exists()) {
                    CommonUtils.showMessage(dialog, "Can't open the image file.", "Message", JOptionPane.INFORMATION_MESSAGE);
                    allExist = false;
                    break;
                }
            }
            if (!allExist) {
                return;
            }
            if (dialog.hasDuplicate()) {
                JOptionPane.showMessageDialog(dialog, "Driver or path duplicate!");
                return;
            }
            // 1 means the device is busy, any other non-zero value means failure
            int result = VirtualMediaManager.getInstance().mount(dialog.entries);
            if (result == 1) {
                CommonUtils.showMessage(dialog, "Virtual device is in use.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (result != 0) {
                CommonUtils.showMessage(dialog, "Virtual device start failed.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            dialog.dispose();
        }
    }

    static void exit(VirtualMediaDialog dialog, ActionEvent event) {
        dialog.dispose();
    }
}
