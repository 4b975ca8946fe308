package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * The server list: the devices found on the network, the address and port
 * to connect to, and the buttons that open a session on the device (Login),
 * its configuration, its exit macro and its firmware upgrade.
 */
public final class ServerListFrame extends JFrame {
    ControlPanel configPanel;
    ExitMacroDialog exitMacroDialog;
    boolean running = true;
    Vector servers = new Vector();
    Object[] columnNames = { "Name", "IP" };
    ItemTableModel serverModel = new ItemTableModel(this, servers);
    JButton loginButton = new JButton("Login");
    JTextField ipField = new JTextField();
    JTextField portField = new JTextField();
    private JTable serverTable = new JTable(serverModel);
    private JButton[] deviceButtons = { new JButton("Configuration"), new JButton("Exit Macro"), new JButton("Upgrade Firmware") };
    private boolean refreshRequested;

    public ServerListFrame() {
        super("JavaClient");
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new SettingsWindowCloseAdapter(this));
        addWindowListener(new SettingsWindowAdapter(this));
        getContentPane().setLayout(null);
        JScrollPane scrollPane = new JScrollPane(serverTable);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(15, 15, 360, 170);
        serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        serverTable.getSelectionModel().addListSelectionListener(new ServerSelectionListener(this));
        serverTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "next");
        serverTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "previous");
        serverTable.getActionMap().put("next", new FocusTransferAction(this, true));
        serverTable.getActionMap().put("previous", new FocusTransferAction(this, false));
        JButton refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new ToolbarActionForwarder(this));
        getContentPane().add(refreshButton);
        refreshButton.setBounds(385, 15, 150, 25);
        JLabel ipLabel = new JLabel("IP Address:");
        getContentPane().add(ipLabel);
        ipLabel.setBounds(15, 197, 80, 22);
        getContentPane().add(ipField);
        ipField.setBounds(95, 197, 150, 22);
        JLabel portLabel = new JLabel("Port:");
        getContentPane().add(portLabel);
        portLabel.setBounds(260, 197, 40, 22);
        getContentPane().add(portField);
        portField.setBounds(300, 197, 75, 22);
        loginButton.addActionListener(new SettingsOkListener(this));
        getContentPane().add(loginButton);
        loginButton.setBounds(385, 196, 150, 25);
        deviceButtons[0].addActionListener(new SettingsConfirmListener(this));
        deviceButtons[1].addActionListener(new SettingsSaveListener(this));
        deviceButtons[2].addActionListener(new ServerActionListener(this));
        for (int i = 0; i < deviceButtons.length; i++) {
            getContentPane().add(deviceButtons[i]);
            deviceButtons[i].setBounds(385, 60 + 33 * i, 150, 25);
        }
        JButton exitButton = new JButton("Exit");
        exitButton.addActionListener(new SettingsCancelListener(this));
        getContentPane().add(exitButton);
        exitButton.setBounds(385, 160, 150, 25);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "login");
        getRootPane().getActionMap().put("login", new SettingsApplyAction(this));
        ipField.setText(ClientFrame.globalSettings.getServer());
        portField.setText(ClientFrame.globalSettings.getPort());
        ClientFrame.componentRegistry.register(this);
        setSize(560, 270);
        setLocationRelativeTo(null);
        new BroadcastDiscoveryThread(this, this).start();
    }

    /** Login stays on: while a session is open it shows its main window again, once one is lost it opens a new one. */
    final void updateButtons(boolean connected) {
        loginButton.setEnabled(!connected);
    }

    /** False once after "Refresh": the list is emptied before the next broadcast. */
    final boolean keepServers(boolean keep) {
        boolean result = keep || !refreshRequested;
        refreshRequested = false;
        return result;
    }

    final void updateServers(DiskInfo server) {
        for (int i = 0; i < servers.size(); i++) {
            if (((DiskInfo) servers.get(i)).address.equals(server.address)) {
                servers.set(i, server);
                serverModel.fireTableDataChanged();
                return;
            }
        }
        servers.add(server);
        serverModel.fireTableDataChanged();
    }

    final void selectServer(int row) {
        if (row >= 0 && row < servers.size()) {
            ipField.setText(((DiskInfo) servers.get(row)).address);
        }
    }

    // Connects to the address and port of the fields and logs in; the main window stays hidden.
    private boolean openSession() {
        if (ClientFrame.session.connected) {
            return true;
        }
        String host = ipField.getText();
        String port = portField.getText();
        ClientFrame.globalSettings.setServer(host);
        ClientFrame.globalSettings.setPort(port);
        int portNumber;
        try {
            portNumber = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            CommonUtils.showMessage(this, "Cannot connect to server.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        if (!ClientFrame.session.connect(host, portNumber)) {
            return false;
        }
        if (!ClientFrame.session.login(ClientFrame.globalSettings.getUser(), ClientFrame.globalSettings.getPassword())) {
            ClientFrame.session.disconnect();
            return false;
        }
        ClientFrame.getInstance().refreshSession();
        for (int i = 0; i < 100 && !ClientFrame.session.connected; i++) {
            CommonUtils.sleepQuietly(50);
        }
        return true;
    }

    /** Login: the device's screen in the main window; an open session's window is shown again and its frames asked for anew. */
    static void login(ServerListFrame frame, ActionEvent event) {
        boolean open = ClientFrame.session.connected;
        if (frame.openSession()) {
            frame.setVisible(false);
            ClientFrame.getInstance().setVisible(true);
            if (open) {
                ClientFrame.session.refresh();
            }
        }
    }

    static void exit(ServerListFrame frame, ActionEvent event) {
        saveServer(frame, null);
        quit(frame);
    }

    /** Configuration: the device sends its configuration, which opens in the ControlPanel. */
    static void requestConfiguration(ServerListFrame frame, ActionEvent event) {
        if (frame.openSession()) {
            ClientFrame.session.sendAuthData(0, null, null);
        }
    }

    /** Exit Macro: the device sends the macro names, the chosen one goes back. */
    static void chooseExitMacro(ServerListFrame frame, ActionEvent event) {
        if (frame.openSession()) {
            frame.exitMacroDialog = new ExitMacroDialog(frame, true);
            // the answer to the dialog's own request may come before it is kept here
            ClientFrame.session.sendStatusRequest();
            frame.exitMacroDialog.setVisible(true);
            frame.exitMacroDialog = null;
        }
    }

    /** Upgrade Firmware: the chosen file goes to the device. */
    static void upgradeFirmware(ServerListFrame frame, ActionEvent event) {
        String path = ClientFrame.chooseFile(frame, 1, 0);
        if (path == null || !frame.openSession()) {
            return;
        }
        try {
            byte[] data = Files.readAllBytes(Paths.get(path));
            ClientFrame.getInstance().startUpgrade(data, data.length);
        } catch (Exception e) {
            CommonUtils.showMessage(frame, e.toString(), "Message", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Refresh: the list is emptied and filled again by the discovery. */
    static void refresh(ServerListFrame frame, ActionEvent event) {
        frame.refreshRequested = true;
    }

    static void saveServer(ServerListFrame frame, WindowEvent event) {
        ClientFrame.globalSettings.setServer(frame.ipField.getText());
        ClientFrame.globalSettings.setPort(frame.portField.getText());
        ClientFrame.globalSettings.saveSettings();
    }

    static void quit(ServerListFrame frame) {
        frame.running = false;
        if (ClientFrame.session.connected) {
            ClientFrame.session.disconnect();
        }
        ClientFrame.unloadHook();
        System.exit(0);
    }
}
