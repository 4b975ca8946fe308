package alvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

/**
 * The device configuration editor. It opens with the configuration the device
 * sent, one tab for each section ConfigFile reads and writes; OK writes the
 * controls back into the ConfigFile (and sends the new passwords), after
 * which ClientFrame sends the block. A configuration file can be exported
 * and imported, encrypted with the configuration's key.
 */
public final class ControlPanel extends JDialog implements ActionListener {
    JTabbedPane tabs = new JTabbedPane();
    JPanel errorPanel = new JPanel();
    JLabel errorLabel = new JLabel();
    boolean dirty;
    private ConfigFile config;
    private boolean confirmed;
    private Map passwords = new HashMap();
    private JButton okButton = new JButton("OK");
    private DefaultListModel users = new DefaultListModel();
    private DefaultListModel ranges = new DefaultListModel();
    private DefaultListModel macs = new DefaultListModel();
    private JList userList = new JList(users);
    private JList rangeList = new JList(ranges);
    private JList macList = new JList(macs);
    private IpAddressPanel hostAddress = new IpAddressPanel();
    private IpAddressPanel hostMask = new IpAddressPanel();
    private JCheckBox[] flags = new JCheckBox[2];
    private JCheckBox ipFilter = new JCheckBox("IP Filter");
    private JCheckBox macFilter = new JCheckBox("MAC Filter");
    private JComboBox modeBox = new JComboBox(new String[] { "0", "1", "2", "3" });
    private JTextField keyField = new JTextField();
    private JTextField[] numbers = new JTextField[29];
    private JCheckBox[] options = new JCheckBox[16];

    ControlPanel(ServerListFrame owner, boolean modal, ConfigFile config) {
        super(owner, "Configuration", modal);
        this.config = config;
        tabs.setModel(new TabSelectionModel(this));
        JPanel userTab = listTab(userList, new String[] { "Add", "Edit", "Delete", "Password" },
                new ActionListener[] { new BfFifthActionHandler(this), new BfFourthActionHandler(this), new BfThirdActionHandler(this), new BfSecondActionHandler(this) });
        userList.addListSelectionListener(new BfSelectionForwarder(this));
        tabs.addTab("User", userTab);

        JPanel general = new JPanel(new GridLayout(0, 2, 4, 4));
        general.add(new JLabel("IP Address"));
        general.add(hostAddress);
        general.add(new JLabel("Subnet Mask"));
        general.add(hostMask);
        String[] generalNames = { "Port", "HTTP Port", "Max Connections", "Max Sessions" };
        ActionListener[] generalListeners = { new PanelPrimaryActionListener(this), new PanelSecondaryActionListener(this), new PanelTertiaryActionListener(this), new PanelQuaternaryActionListener(this) };
        addNumbers(general, 0, generalNames, generalListeners);
        flags[0] = new JCheckBox("Flag");
        flags[0].addItemListener(new ItemChangeListener(this));
        flags[1] = new JCheckBox("Mode Flag");
        flags[1].addItemListener(new ControlPanelItemStateListener(this));
        general.add(flags[0]);
        general.add(flags[1]);
        general.add(new JLabel("Mode"));
        general.add(modeBox);
        modeBox.addActionListener(new PlayerActionForwarder(this));
        general.add(new JLabel("Key"));
        general.add(keyField);
        keyField.addActionListener(new BfActionHandler(this));
        tabs.addTab("General", wrap(general));

        JPanel network = new JPanel(new GridLayout(2, 1));
        JPanel rangeTab = listTab(rangeList, new String[] { "Add", "Edit", "Delete", "Up", "Down", "Sort" },
                new ActionListener[] { new ActionPanelActionListener1400(this), new ActionPanelActionListener1500(this), new ActionPanelActionListener1600(this),
                    new ActionPanelActionListener1700(this), new ActionPanelActionListener1800(this), new SortActionListener(this) });
        rangeTab.add(ipFilter, BorderLayout.NORTH);
        ipFilter.addActionListener(new FilterActionListener(this));
        JPanel macTab = listTab(macList, new String[] { "Add", "Edit", "Delete", "Up", "Down" },
                new ActionListener[] { new ActionPanelActionListener1900(this), new ActionPanelActionListener2000(this), new ActionPanelActionListener2100(this),
                    new ActionPanelActionListener2200(this), new ActionPanelActionListener2300(this) });
        macTab.add(macFilter, BorderLayout.NORTH);
        macFilter.addActionListener(new ActionRelay(this));
        network.add(rangeTab);
        network.add(macTab);
        tabs.addTab("Network", network);

        JPanel security = new JPanel(new GridLayout(0, 2, 4, 4));
        addNumbers(security, 4, new String[] { "Time", "Value A", "Value B", "Value C", "Value D", "Value E", "Value F", "Value G" },
                new ActionListener[] { new ControlPanelFirstActionListener(this), new ControlPanelThirdActionListener(this), new ControlPanelSixthActionListener(this),
                    new ControlPanelActionListener(this), new FirstActionDelegate(this), new ThirdActionDelegate(this), new FourthActionDelegate(this), new FifthActionDelegate(this) });
        tabs.addTab("Security", wrap(security));

        JPanel custom = new JPanel(new GridLayout(0, 2, 4, 4));
        addNumbers(custom, 12, new String[] { "Value A", "Value B", "Value C", "Value D", "Value E", "Value F", "Value G", "Value H", "Value I" },
                new ActionListener[] { new ControlPanelSecondActionListener(this), new ControlPanelFourthActionListener(this), new ControlPanelFifthActionListener(this),
                    new SettingsActionListener2(this), new BfActionForwarder(this), new SixthActionDelegate(this), new SecondActionDelegate(this),
                    new ControlPanelOnSecondListener(this), new PanelCommandListener(this) });
        addOptions(custom, 0, new String[] { "Sound", "Scroll", "Scale", "Screen", "Keyboard", "Toolbar" },
                new ActionListener[] { new SoundActionListener(this), new ScrollActionListener(this), new ScaleActionListener(this), new ScreenActionListener(this),
                    new KeyboardActionListener(this), new ToolbarActionListener(this) });
        tabs.addTab("Customization", wrap(custom));

        JPanel anms = new JPanel(new GridLayout(0, 2, 4, 4));
        addNumbers(anms, 21, new String[] { "Minimum Password Length", "Password Policy", "Value B", "Value C", "Value D", "Value E" },
                new ActionListener[] { new BfCommandForwarder(this), new BfDockListener(this), new BfEventForwarder(this), new BfMenuForwarder(this),
                    new BfRefreshForwarder(this), new BfUpdateForwarder(this) });
        addOptions(anms, 6, new String[] { "Menu", "Option", "Record", "Settings", "Button", "Chat", "Connect", "Disconnect", "Login", "Exit" },
                new ActionListener[] { new MenuActionListener(this), new OptionActionListener(this), new RecordActionListener(this), new SettingsActionListener(this),
                    new ButtonActionListener(this), new ChatActionListener(this), new ConnectActionListener(this), new DisconnectActionListener(this),
                    new LoginActionListener(this), new ExitActionListener(this) });
        tabs.addTab("ANMS", wrap(anms));

        JPanel extend = new JPanel(new GridLayout(0, 2, 4, 4));
        addNumbers(extend, 27, new String[] { "Value A", "Value B" },
                new ActionListener[] { new ControlPanelFirstActionListener2(this), new ControlPanelSecondActionListener2(this) });
        tabs.addTab("Extend", wrap(extend));

        JPanel buttons = new JPanel();
        String[] names = { "Export", "Import", "Reset", "Refresh", "Help", "Cancel" };
        ActionListener[] listeners = { new ExportActionListener(this), new LoadActionListener(this), new ResetActionListener(this),
            new RefreshActionListener(this), new HelpActionListener(this), new CloseActionListener(this) };
        okButton.addActionListener(new SaveActionListener(this));
        buttons.add(okButton);
        for (int i = 0; i < names.length; i++) {
            JButton button = new JButton(names[i]);
            button.addActionListener(listeners[i]);
            buttons.add(button);
        }
        errorPanel.add(errorLabel);
        errorPanel.setVisible(false);
        errorLabel.setForeground(Color.RED);
        errorLabel.addPropertyChangeListener("text", new PropertyChangeRelay(this));
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(errorPanel, BorderLayout.NORTH);
        bottom.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        loadFields();
        updateButtons();
        ClientFrame.componentRegistry.register(this);
        setSize(640, 520);
        setLocationRelativeTo(owner);
    }

    private static JPanel wrap(JPanel fields) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(fields, BorderLayout.NORTH);
        return panel;
    }

    private static JPanel listTab(JList list, String[] names, ActionListener[] listeners) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
        for (int i = 0; i < names.length; i++) {
            JButton button = new JButton(names[i]);
            button.addActionListener(listeners[i]);
            buttons.add(button);
        }
        panel.add(wrap(buttons), BorderLayout.EAST);
        return panel;
    }

    private void addNumbers(JPanel panel, int first, String[] names, ActionListener[] listeners) {
        for (int i = 0; i < names.length; i++) {
            numbers[first + i] = new JTextField();
            numbers[first + i].addActionListener(listeners[i]);
            panel.add(new JLabel(names[i]));
            panel.add(numbers[first + i]);
        }
    }

    private void addOptions(JPanel panel, int first, String[] names, ActionListener[] listeners) {
        for (int i = 0; i < names.length; i++) {
            options[first + i] = new JCheckBox(names[i]);
            options[first + i].addActionListener(listeners[i]);
            panel.add(options[first + i]);
        }
    }

    // The values of the configuration, one for each number field.
    private int[] values() {
        ConfigFile c = config;
        return new int[] { c.portA, c.portB, c.maxConnections, c.maxSessions, c.annTime, c.annValueA, c.annValueB, c.annValueC, c.annValueD, c.annValueE, c.annValueF,
            c.annValueG, c.extValueA, c.extValueB, c.extValueC, c.extValueD, c.extValueE, c.extValueF, c.extValueG, c.extValueH, c.extValueI, c.optValueA, c.optValueB,
            c.cryptValueB, c.cryptValueC, c.cryptValueD, c.cryptValueE, c.tagValueA, c.tagValueB };
    }

    private byte[] optionValues() {
        ConfigFile c = config;
        return new byte[] { c.extFlagA, c.extFlagB, c.extFlagC, c.extFlagD, c.extFlagE, c.extFlagF, c.optFlagA, c.optFlagB, c.optFlagC, c.optFlagD, c.optFlagE,
            c.optFlagF, c.optFlagG, c.optFlagH, c.optFlagI, c.optFlagJ };
    }

    /** Shows the configuration in the controls. */
    private void loadFields() {
        users.clear();
        for (int i = 0; i < config.users.size(); i++) {
            users.addElement(config.users.get(i));
        }
        ranges.clear();
        for (int i = 0; i < config.ipRangeCount; i++) {
            ranges.addElement(new KeyRange(config.ipRangeStarts[i], config.ipRangeEnds[i]));
        }
        macs.clear();
        for (int i = 0; i < config.macCount; i++) {
            macs.addElement(new MacAddress(config.macAddresses[i]));
        }
        hostAddress.setAddress(config.hostAddress);
        hostMask.setAddress(config.hostMask);
        flags[0].setSelected(config.isFlagSet());
        flags[1].setSelected((config.modeB & 1) != 0);
        modeBox.setSelectedIndex(config.getMode());
        keyField.setText(CommonUtils.readCString(config.getKey(), 0, 64));
        ipFilter.setSelected(config.netX != 0);
        macFilter.setSelected(config.secX != 0);
        int[] values = values();
        for (int i = 0; i < numbers.length; i++) {
            numbers[i].setText("" + values[i]);
        }
        byte[] optionValues = optionValues();
        for (int i = 0; i < options.length; i++) {
            options[i].setSelected(optionValues[i] != 0);
        }
        dirty = false;
    }

    /** Writes the controls into the configuration; false, with the error shown, when a value is wrong. */
    private boolean saveFields() {
        int[] v = new int[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            try {
                v[i] = Integer.parseInt(numbers[i].getText().trim());
            } catch (NumberFormatException e) {
                errorLabel.setText(LanguageResources.getInstance().getString("Please enter a number."));
                numbers[i].requestFocusInWindow();
                return false;
            }
        }
        if (hostAddress.getAddressStrict(true) == null || hostMask.getAddressStrict(true) == null) {
            errorLabel.setText(LanguageResources.getInstance().getString("Invalid IP address."));
            return false;
        }
        ConfigFile c = config;
        c.users.clear();
        for (int i = 0; i < users.size(); i++) {
            c.users.add(users.get(i));
        }
        c.ipRangeCount = ranges.size();
        for (int i = 0; i < ranges.size(); i++) {
            ((KeyRange) ranges.get(i)).copyStartTo(c.ipRangeStarts[i]);
            ((KeyRange) ranges.get(i)).copyEndTo(c.ipRangeEnds[i]);
        }
        c.macCount = macs.size();
        for (int i = 0; i < macs.size(); i++) {
            ((MacAddress) macs.get(i)).copyAddressTo(c.macAddresses[i]);
        }
        System.arraycopy(hostAddress.getAddressStrict(true), 0, c.hostAddress, 0, 4);
        System.arraycopy(hostMask.getAddressStrict(true), 0, c.hostMask, 0, 4);
        c.setFlag(flags[0].isSelected());
        c.setModeFlag(flags[1].isSelected());
        c.setMode(modeBox.getSelectedIndex());
        c.setKey(keyField.getText().getBytes());
        c.netX = ipFilter.isSelected() ? 1 : 0;
        c.secX = macFilter.isSelected() ? 1 : 0;
        c.portA = v[0]; c.portB = v[1]; c.maxConnections = v[2]; c.maxSessions = v[3];
        c.annTime = v[4]; c.annValueA = v[5]; c.annValueB = v[6]; c.annValueC = v[7]; c.annValueD = v[8]; c.annValueE = v[9]; c.annValueF = v[10]; c.annValueG = v[11];
        c.extValueA = v[12]; c.extValueB = v[13]; c.extValueC = v[14]; c.extValueD = v[15]; c.extValueE = v[16]; c.extValueF = v[17]; c.extValueG = v[18];
        c.extValueH = v[19]; c.extValueI = v[20]; c.optValueA = v[21]; c.optValueB = v[22];
        c.cryptValueB = v[23]; c.cryptValueC = v[24]; c.cryptValueD = v[25]; c.cryptValueE = v[26]; c.tagValueA = v[27]; c.tagValueB = v[28];
        byte[] o = new byte[options.length];
        for (int i = 0; i < options.length; i++) {
            o[i] = (byte) (options[i].isSelected() ? 1 : 0);
        }
        c.extFlagA = o[0]; c.extFlagB = o[1]; c.extFlagC = o[2]; c.extFlagD = o[3]; c.extFlagE = o[4]; c.extFlagF = o[5];
        c.optFlagA = o[6]; c.optFlagB = o[7]; c.optFlagC = o[8]; c.optFlagD = o[9]; c.optFlagE = o[10]; c.optFlagF = o[11]; c.optFlagG = o[12];
        c.optFlagH = o[13]; c.optFlagI = o[14]; c.optFlagJ = o[15];
        return true;
    }

    /** Shows the editor; true when it was closed with OK. */
    final boolean showModal() {
        setVisible(true);
        return confirmed;
    }

    /** Extension 9: a message of the device for the editor. */
    final void receiveData(byte[] data, int offset) {
        errorLabel.setText(CommonUtils.readCString(data, offset, data.length - offset));
    }

    /** Extension 8: whether the device takes a configuration now. */
    final void setCapture(boolean capture) {
        okButton.setEnabled(capture);
    }

    /** A tab is left only with valid values in it. */
    final boolean canLeaveTab(int index) {
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != null && !numbers[i].getText().trim().matches("-?[0-9]+")) {
                errorLabel.setText(LanguageResources.getInstance().getString("Please enter a number."));
                return false;
            }
        }
        return true;
    }

    final void refreshTabs() {
        tabs.repaint();
    }

    final void updateButtons() {
        boolean selected = !userList.isSelectionEmpty();
        Component[] buttons = ((JPanel) ((JPanel) tabs.getComponentAt(0)).getComponent(1)).getComponents();
        JPanel column = (JPanel) buttons[0];
        for (int i = 1; i < column.getComponentCount(); i++) {
            column.getComponent(i).setEnabled(selected);
        }
    }

    private void changed() {
        dirty = true;
        errorLabel.setText("");
    }

    // --- users ---

    private AccountRecord selectedUser() {
        return (AccountRecord) userList.getSelectedValue();
    }

    private String askPassword(String user) {
        ChangePasswordDialog dialog = new ChangePasswordDialog(this, user, number(21), number(22));
        dialog.setVisible(true);
        return dialog.password;
    }

    private int number(int index) {
        try {
            return Integer.parseInt(numbers[index].getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Add: a new user with a name and a password that keeps the rules. */
    static void addUser(ControlPanel panel, ActionEvent event) {
        String name = JOptionPane.showInputDialog(panel, LanguageResources.getInstance().getString("User Name:"));
        if (name == null || name.trim().length() == 0) {
            return;
        }
        for (int i = 0; i < panel.users.size(); i++) {
            if (((AccountRecord) panel.users.get(i)).getUserName().equals(name)) {
                CommonUtils.showMessage(panel, "The user already exists.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        String password = panel.askPassword(name);
        if (password == null) {
            return;
        }
        AccountRecord user = new AccountRecord();
        int id = 0;
        for (int i = 0; i < panel.users.size(); i++) {
            id = Math.max(id, ((AccountRecord) panel.users.get(i)).getRecordId() + 1);
        }
        user.setRecordId(id);
        user.setUserName(name);
        user.setDisplayName(name);
        user.setDescription("");
        panel.users.addElement(user);
        panel.passwords.put(name, password);
        panel.changed();
    }

    /** Edit: the user's description. */
    static void editUser(ControlPanel panel, ActionEvent event) {
        AccountRecord user = panel.selectedUser();
        if (user != null) {
            String text = JOptionPane.showInputDialog(panel, LanguageResources.getInstance().getString("Description:"), user.getDescription());
            if (text != null) {
                user.setDescription(text);
                panel.userList.repaint();
                panel.changed();
            }
        }
    }

    /** Delete. */
    static void deleteUser(ControlPanel panel, ActionEvent event) {
        AccountRecord user = panel.selectedUser();
        if (user != null) {
            panel.users.removeElement(user);
            panel.passwords.remove(user.getUserName());
            panel.changed();
        }
    }

    /** Password: a new password for the user. */
    static void changePassword(ControlPanel panel, ActionEvent event) {
        AccountRecord user = panel.selectedUser();
        if (user != null) {
            String password = panel.askPassword(user.getUserName());
            if (password != null) {
                panel.passwords.put(user.getUserName(), password);
                panel.changed();
            }
        }
    }

    static void handleSelection(ControlPanel panel, ListSelectionEvent event) {
        panel.updateButtons();
    }

    // --- address lists ---

    private static void move(ControlPanel panel, JList list, int step) {
        DefaultListModel model = (DefaultListModel) list.getModel();
        int index = list.getSelectedIndex();
        if (index >= 0 && index + step >= 0 && index + step < model.size()) {
            Object item = model.remove(index);
            model.add(index + step, item);
            list.setSelectedIndex(index + step);
            panel.changed();
        }
    }

    // The range of the IpFilterDialog, or null when it was cancelled.
    private KeyRange askRange(KeyRange range) {
        IpFilterDialog dialog = new IpFilterDialog(this, true);
        IpAddressRecord from = new IpAddressRecord();
        IpAddressRecord to = new IpAddressRecord();
        if (range != null) {
            dialog.setValues(range.getStart(), range.getEnd());
        }
        if (!dialog.showAndConfirm()) {
            return null;
        }
        dialog.getValues(from, to);
        return new KeyRange(from, to);
    }

    /** IP filter: Add. */
    static void addRange(ControlPanel panel, ActionEvent event) {
        if (panel.ranges.size() >= 100) {
            return;
        }
        KeyRange range = panel.askRange(null);
        if (range != null) {
            panel.ranges.addElement(range);
            panel.changed();
        }
    }

    /** IP filter: Edit. */
    static void editRange(ControlPanel panel, ActionEvent event) {
        int index = panel.rangeList.getSelectedIndex();
        if (index >= 0) {
            KeyRange range = panel.askRange((KeyRange) panel.ranges.get(index));
            if (range != null) {
                panel.ranges.set(index, range);
                panel.changed();
            }
        }
    }

    /** IP filter: Delete. */
    static void deleteRange(ControlPanel panel, ActionEvent event) {
        if (panel.rangeList.getSelectedIndex() >= 0) {
            panel.ranges.remove(panel.rangeList.getSelectedIndex());
            panel.changed();
        }
    }

    static void moveRangeUp(ControlPanel panel, ActionEvent event) {
        move(panel, panel.rangeList, -1);
    }

    static void moveRangeDown(ControlPanel panel, ActionEvent event) {
        move(panel, panel.rangeList, 1);
    }

    // A MAC address as 12 hex digits (separators allowed), or null.
    private MacAddress askMac(MacAddress current) {
        String text = JOptionPane.showInputDialog(this, LanguageResources.getInstance().getString("MAC Address:"), current == null ? "" : current.toString());
        if (text == null) {
            return null;
        }
        String digits = text.replaceAll("[^0-9A-Fa-f]", "");
        if (digits.length() != 12) {
            CommonUtils.showMessage(this, "Invalid MAC address.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        byte[] address = new byte[6];
        CommonUtils.parseMacAddress(digits, address);
        return new MacAddress(address);
    }

    /** MAC filter: Add. */
    static void addMac(ControlPanel panel, ActionEvent event) {
        MacAddress mac = panel.macs.size() < 100 ? panel.askMac(null) : null;
        if (mac != null) {
            panel.macs.addElement(mac);
            panel.changed();
        }
    }

    /** MAC filter: Edit. */
    static void editMac(ControlPanel panel, ActionEvent event) {
        int index = panel.macList.getSelectedIndex();
        if (index >= 0) {
            MacAddress mac = panel.askMac((MacAddress) panel.macs.get(index));
            if (mac != null) {
                panel.macs.set(index, mac);
                panel.changed();
            }
        }
    }

    /** MAC filter: Delete. */
    static void deleteMac(ControlPanel panel, ActionEvent event) {
        if (panel.macList.getSelectedIndex() >= 0) {
            panel.macs.remove(panel.macList.getSelectedIndex());
            panel.changed();
        }
    }

    static void moveMacUp(ControlPanel panel, ActionEvent event) {
        move(panel, panel.macList, -1);
    }

    static void moveMacDown(ControlPanel panel, ActionEvent event) {
        move(panel, panel.macList, 1);
    }

    /** IP filter: the ranges in address order. */
    final void sortActionPerformed(ActionEvent e) {
        Object[] items = ranges.toArray();
        java.util.Arrays.sort(items, new java.util.Comparator() {
            public int compare(Object a, Object b) {
                byte[] x = ((KeyRange) a).getStart().address;
                byte[] y = ((KeyRange) b).getStart().address;
                for (int i = 0; i < 4; i++) {
                    if (x[i] != y[i]) {
                        return (x[i] & 0xFF) - (y[i] & 0xFF);
                    }
                }
                return 0;
            }
        });
        ranges.clear();
        for (int i = 0; i < items.length; i++) {
            ranges.addElement(items[i]);
        }
        changed();
    }

    // --- fields: Enter in a number field, a flag changed ---

    static void fieldChanged(ControlPanel panel, ActionEvent e) { panel.changed(); }
    static void handleItemStateChange(ControlPanel panel, ItemEvent e) { panel.changed(); }

    /** The MAC filter check box. */
    public final void actionPerformed(ActionEvent e) {
        changed();
    }

    /** The error text: its panel is shown while there is one. */
    public final void propertyChange(PropertyChangeEvent e) {
        errorPanel.setVisible(errorLabel.getText().length() > 0);
    }

    // --- buttons ---

    /** OK: the controls into the configuration and the new passwords to the device. */
    final void saveActionPerformed(ActionEvent e) {
        if (!saveFields()) {
            return;
        }
        Iterator names = passwords.keySet().iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            ClientFrame.session.sendAuthData(1, name.getBytes(), ((String) passwords.get(name)).getBytes());
        }
        confirmed = true;
        dispose();
    }

    final void closeActionPerformed(ActionEvent e) {
        dispose();
    }

    /** Reset: the controls as the configuration holds it, the new passwords dropped. */
    final void resetActionPerformed(ActionEvent e) {
        passwords.clear();
        loadFields();
    }

    final void refreshActionPerformed(ActionEvent e) {
        refreshTabs();
    }

    final void helpActionPerformed(ActionEvent e) {
        CommonUtils.showMessage(this, LanguageResources.getInstance().getString("Firmware Version:") + " " + config.getVersionString(), "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    // The sections of a configuration file: its name, the data, the checksum.
    private static int section(byte[] out, int pos, String name, byte[] data, int from, int length) {
        pos = ConfigFile.writeStrings(out, pos, new String[] { "Name=", name, "Ver=", "V200", "Type=", "Binary", "Len=", "" + length });
        CommonUtils.copyStringBytes("Data=", out, pos, 5);
        pos += 5;
        System.arraycopy(data, from, out, pos, length);
        pos += length;
        out[pos++] = 0;
        return ConfigFile.writeChecksum(out, pos, CipherUtil.sum(data, from, length));
    }

    /** Export: the configuration into a file, encrypted with its key. */
    final void exportActionPerformed(ActionEvent e) {
        if (!saveFields()) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        byte[] data = new byte[40000];
        int[] ends = new int[9];
        ends[0] = config.writeHeader(data, 0);
        ends[1] = config.writeUsers(data, ends[0]);
        ends[2] = config.writeGeneralInfo(data, ends[1]);
        ends[3] = config.writeNetInfo(data, ends[2]);
        ends[4] = config.writeSecurityInfo(data, ends[3]);
        ends[5] = config.writeAnms(data, ends[4]);
        ends[6] = config.writeCust(data, ends[5]);
        ends[7] = config.writeExtend(data, ends[6]);
        byte[] plain = new byte[50000];
        int pos = section(plain, 0, "Users", data, ends[0] + 4, ends[1] - ends[0] - 4);
        pos = section(plain, pos, "GeneralInfo", data, 0, ends[0]);
        String[] names = { "NetInfo", "SecurityInfo", "ANMS", "Cust", "Extend" };
        for (int i = 0; i < names.length; i++) {
            pos = section(plain, pos, names[i], data, ends[i + 1], ends[i + 2] - ends[i + 1]);
        }
        pos = section(plain, pos, "BigData", data, ends[6] + 4, ends[7] - ends[6] - 4);
        byte[] file = new byte[pos + 2000];
        int length = (int) CipherUtil.encodeHeader(plain, pos, file, 0, keyField.getText().getBytes());
        try {
            Files.write(chooser.getSelectedFile().toPath(), java.util.Arrays.copyOf(file, length));
        } catch (IOException ex) {
            CommonUtils.showMessage(this, ex.toString(), "Message", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Import: a configuration file, decrypted with the key. */
    final void loadActionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            File file = chooser.getSelectedFile();
            byte[] data = Files.readAllBytes(file.toPath());
            if (config.loadFile(4, data, data.length, keyField.getText()) <= 0) {
                CommonUtils.showMessage(this, "Invalid configuration file.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        } catch (Exception ex) {
            CommonUtils.showMessage(this, "Invalid configuration file.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        loadFields();
        dirty = true;
    }
}
