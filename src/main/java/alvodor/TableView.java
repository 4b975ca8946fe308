package alvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * The macro dialog: the user's macros (or, in the system view, the client's
 * command hotkeys), the keys of the selected macro, and the buttons that
 * record a hotkey or the macro's keys, play, delete and import macros.
 */
public final class TableView extends JDialog {
    int viewMode;
    int recordMode;
    JTable table = new JTable();
    HotkeyTableModel model = new HotkeyTableModel(this);
    KeyTableModel keyModel = new KeyTableModel();
    private long lastKeyTime;
    private static final String[] commands = { "Add", "Delete", "Hotkey", "Record", "Stop", "Play", "Import", "Close" };

    public TableView(ClientFrame frame) {
        super(frame, "Macro", false);
        getContentPane().setLayout(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter2(this));
        ButtonGroup views = new ButtonGroup();
        String[] viewNames = { "User", "System" };
        for (int i = 0; i < viewNames.length; i++) {
            JRadioButton view = new JRadioButton(viewNames[i], i == 0);
            view.setActionCommand(viewNames[i]);
            view.addActionListener(new ConfigActionListener(this));
            views.add(view);
            getContentPane().add(view);
            view.setBounds(15 + 90 * i, 10, 85, 22);
        }
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        configureTable(table, 1, 5);
        table.addMouseListener(new MouseClickAdapter(this));
        JScrollPane macroPane = new JScrollPane(table);
        getContentPane().add(macroPane);
        macroPane.setBounds(15, 40, 490, 200);
        JTable keyTable = new JTable(keyModel);
        JScrollPane keyPane = new JScrollPane(keyTable);
        getContentPane().add(keyPane);
        keyPane.setBounds(15, 250, 490, 110);
        Component[] focusable = { table, keyTable };
        for (int i = 0; i < commands.length; i++) {
            JButton button = new JButton(commands[i]);
            button.addActionListener(new ChannelActionListener(this));
            button.addKeyListener(new KeyForwardListener(this));
            button.addKeyListener(new ControllerKeyListener(this));
            getContentPane().add(button);
            button.setBounds(515, 40 + 33 * i, 95, 25);
        }
        for (int i = 0; i < focusable.length; i++) {
            focusable[i].addKeyListener(new KeyForwardListener(this));
            focusable[i].addKeyListener(new ControllerKeyListener(this));
        }
        refreshTable();
        ClientFrame.componentRegistry.register(this);
        setSize(630, 410);
        setLocationRelativeTo(frame);
    }

    final void refreshTable() {
        AppController store = AppController.getInstance();
        model.setRows(viewMode == 1 ? store.getScripts() : store.getMacros());
        keyModel.setRows(new Vector());
    }

    final void showMessage(String text) {
        CommonUtils.showMessage(this, text, "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    private MacroScript selectedMacro() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return null;
        }
        return (MacroScript) (viewMode == 1 ? AppController.getInstance().getScripts() : AppController.getInstance().getMacros()).get(model.resolveRow(row));
    }

    /** Records a key of the selected macro: mode 1 its hotkey (presses only), mode 3 its keys. */
    final void handleKey(KeyEvent event) {
        MacroScript macro = selectedMacro();
        if (macro == null) {
            return;
        }
        boolean pressed = event.getID() == KeyEvent.KEY_PRESSED;
        int code = KeyMapper.encodeKey(event.getKeyCode(), event);
        Vector events = (recordMode == 1) ? macro.keyEvents : macro.mouseEvents;
        if (code == 0 || (recordMode == 1 && !pressed)) {
            return;
        }
        WindowBounds key = new WindowBounds();
        key.top = code;
        key.bottom = pressed ? 0x8001 : 0x8002;
        long now = System.currentTimeMillis();
        key.left = events.isEmpty() ? 0 : (int) (now - lastKeyTime);
        lastKeyTime = now;
        events.add(key);
        event.consume();
        keyModel.setRows(macro.mouseEvents);
        int row = table.getSelectedRow();
        model.fireTableRowsUpdated(row, row);
    }

    final void close() {
        recordMode = 0;
        setVisible(false);
        ClientFrame.getInstance().focusActiveWindow();
    }

    /** The columns of a macro table: widths, the check box header and the playback mode editor. */
    static void configureTable(JTable table, int checkColumn, int comboColumn) {
        for (int i = 0; i < HotkeyTableModel.columns.length; i++) {
            TableColumn column = new TableColumn(i, HotkeyTableModel.columns[i].width);
            column.setHeaderValue(table.getModel().getColumnName(i));
            if (HotkeyTableModel.columns[i].width == 0) {
                column.setMinWidth(0);
                column.setMaxWidth(0);
            }
            table.addColumn(column);
        }
        table.getColumnModel().getColumn(checkColumn).setHeaderRenderer(new CheckBoxRenderer());
        table.getColumnModel().getColumn(checkColumn).setCellRenderer(table.getDefaultRenderer(Boolean.class));
        table.getColumnModel().getColumn(checkColumn).setCellEditor(table.getDefaultEditor(Boolean.class));
        table.getColumnModel().getColumn(comboColumn).setCellEditor(new DefaultCellEditor(new JComboBox(HotkeyTableModel.playbackModes)));
    }

    static void reportDuplicate(Component parent, MacroScript macro) {
        CommonUtils.showMessage(parent, "The hotkey of macro " + macro.name + " is used by another macro.", "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    /** The buttons: add, delete, record the hotkey or the keys, stop, play, import the device's macros, close. */
    static void onButton(TableView view, ActionEvent event) {
        String command = event.getActionCommand();
        AppController store = AppController.getInstance();
        MacroScript macro = view.selectedMacro();
        if (command.equals("Add") && view.viewMode == 0) {
            ProgressState added = new ProgressState();
            int n = store.getMacros().size() + 1;
            while (store.isNameTaken(store.getMacros(), added, "Macro " + n)) {
                n++;
            }
            added.name = "Macro " + n;
            store.getMacros().add(added);
            view.refreshTable();
            view.table.setRowSelectionInterval(view.model.getRowCount() - 1, view.model.getRowCount() - 1);
        } else if (command.equals("Delete") && macro != null && view.viewMode == 0) {
            store.getMacros().remove(macro);
            store.save();
            view.refreshTable();
        } else if ((command.equals("Hotkey") || command.equals("Record")) && macro != null) {
            view.recordMode = command.equals("Hotkey") ? 1 : 3;
            (view.recordMode == 1 ? macro.keyEvents : macro.mouseEvents).clear();
            view.keyModel.setRows(macro.mouseEvents);
            view.table.requestFocusInWindow();
        } else if (command.equals("Stop")) {
            view.recordMode = 0;
            store.save();
        } else if (command.equals("Play") && macro != null && view.viewMode == 0) {
            view.recordMode = 0;
            store.playMacro(ClientFrame.getInstance().toolbar, 100, store.getSpecialMacros().indexOf(macro));
        } else if (command.equals("Import")) {
            MacroEditDialog dialog = new MacroEditDialog(view);
            dialog.setMacros(store.deviceMacros);
            dialog.setSize(480, 400);
            dialog.setLocationRelativeTo(view);
            dialog.setVisible(true);
            view.refreshTable();
        } else if (command.equals("Close")) {
            view.close();
        }
    }

    /** The view: the user's macros or the command hotkeys. */
    static void onViewSelected(TableView view, ActionEvent event) {
        view.recordMode = 0;
        view.viewMode = event.getActionCommand().equals("System") ? 1 : 0;
        view.model.setActionsEditable(view.viewMode == 0);
        view.table.getColumnModel().getColumn(2).setHeaderValue(view.model.getColumnName(2));
        view.table.getTableHeader().repaint();
        view.refreshTable();
    }

    /** Shows the keys of the clicked macro. */
    static void handleClick(KeyTableModel keyModel, MouseEvent event) {
        TableView view = (TableView) SwingUtilities.getWindowAncestor((Component) event.getSource());
        MacroScript macro = view.selectedMacro();
        keyModel.setRows(macro == null ? new Vector() : macro.mouseEvents);
    }
}
