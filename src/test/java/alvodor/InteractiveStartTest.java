package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The serial rule, and the server list behind it: discovery, login, the end of the session. */
class InteractiveStartTest {
    private static ServerListFrame list;

    @BeforeAll
    static void serverList() throws Exception {
        DeviceHarness.startDevice("account=admin:secret", "name=Rack 7");
        AppConfig.discoveryAddress = "127.0.0.1";
        System.setProperty("discoveryPort", "" + DeviceHarness.udpPort);
        AppConfig.loadProductInfo();
        ClientFrame.loginMode = true;
        ClientFrame.exitOnClose = false;
        list = DeviceHarness.serverList();
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                list.setVisible(true);
            }
        });
    }

    @Test
    void theAboutBoxOpensAndCloses() throws Exception {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ClientFrame.getInstance().actionPerformed(new java.awt.event.ActionEvent(list, 0, "About"));
            }
        });
        AboutDialog about = DeviceHarness.window(AboutDialog.class);
        DeviceHarness.click(DeviceHarness.button(about, "OK"));
        long end = System.currentTimeMillis() + 5000;
        while (about.isShowing()) {
            assertTrue(System.currentTimeMillis() < end);
            CommonUtils.sleepQuietly(50);
        }
    }

    @Test
    void theSerialCheckRefusesWrongShapes() {
        assertFalse(SerialNumberDialog.isValidSerial(""));
        assertFalse(SerialNumberDialog.isValidSerial("ABCDEABCDEABCDEABCD"));
        assertFalse(SerialNumberDialog.isValidSerial("ABCDEABCDEABCDEZZZZZ"));
    }

    @Test
    void discoveryListsTheDevice() {
        DeviceHarness.waitFor("discovery request \"JavaClie\"");
        long end = System.currentTimeMillis() + 10000;
        while (list.servers.isEmpty() && System.currentTimeMillis() < end) {
            CommonUtils.sleepQuietly(50);
        }
        DiskInfo device = (DiskInfo) list.servers.get(0);
        assertEquals("Rack 7", device.name);
        assertEquals("127.0.0.1", device.address);
        assertEquals("127.0.0.1(0::1)", list.serverModel.getValueAt(0, 1));
        // names in the device's Unicode form come back whole
        byte[] name = java.util.Arrays.copyOf(CommonUtils.encodeText("\u4e02\u4ef1"), 20);
        assertEquals("\u4e02\u4ef1", CommonUtils.decodeText(name, 0, 20));
    }

    @Test
    void aLoginFromTheListOpensTheSessionAndLoginReturnsToItAfterExit() throws Exception {
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                list.ipField.setText("127.0.0.1");
                list.portField.setText("" + DeviceHarness.port);
            }
        });
        DeviceHarness.click(list.loginButton);
        final LoginDialog dialog = DeviceHarness.window(LoginDialog.class);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                DeviceHarness.find(dialog.getContentPane(), JTextField.class).setText("admin");
                DeviceHarness.find(dialog.getContentPane(), JPasswordField.class).setText("secret");
            }
        });
        DeviceHarness.click(DeviceHarness.button(dialog, "OK"));
        DeviceHarness.waitFor("login user=admin accepted");
        final ClientFrame frame = DeviceHarness.window(ClientFrame.class);
        assertFalse(list.isVisible());
        DeviceHarness.command(frame, "Exit");
        assertTrue(list.isVisible());
        DeviceHarness.click(list.loginButton);
        assertSame(frame, DeviceHarness.window(ClientFrame.class));
        assertFalse(list.isVisible());
        DeviceHarness.waitFor("video command 5");
        assertEquals(1, DeviceHarness.output.toString().split("login user=").length - 1);
        Options restarted = new Options();
        assertEquals("127.0.0.1", restarted.getServer());
        assertEquals("" + DeviceHarness.port, restarted.getPort());
        assertEquals("admin", restarted.getUser());
        assertEquals("secret", restarted.getPassword());
    }
}
