package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The launcher session against the device stand-in, and the login rules. */
class SessionTest {
    @BeforeAll
    static void device() throws Exception {
        DeviceHarness.startDevice("account=admin:secret", "token=T0K3N", "user=guest", "leds=3", "translate=Exit=Beenden");
    }

    @Test
    void launcherSessionShowsTheDevicePicture() throws Exception {
        ClientFrame frame = DeviceHarness.launch("ConnID=T0K3N");
        DeviceHarness.waitFor("login user=T0K3N accepted");
        CommonUtils.sleepQuietly(1500);
        assertEquals(0xFF0000, ClientFrame.session.framebuffer.getImage().getRGB(10, 10) & 0xFFFFFF);
        assertEquals(0x00FF00, ClientFrame.session.framebuffer.getImage().getRGB(110, 10) & 0xFFFFFF);
        assertEquals("800x600@60", frame.toolbar.modeLabel.getText());
        assertEquals("2", frame.toolbar.userCountLabel.getText());
        assertEquals("CapsLock On", DeviceHarness.button(frame.toolbar, "CapsLock").getToolTipText());
        assertEquals("Beenden", DeviceHarness.button(frame.toolbar, "Exit").getToolTipText());
        ClientFrame.globalSettings.saveSettings();
        assertTrue(new java.io.File("javaclient.dat").length() > 0);

        // keys and pointer go through the RC4 stream in order
        ClientFrame.session.queueKey(0, 0x04);
        ClientFrame.session.queueKey(1, 0x04);
        ClientFrame.session.sendPointerAt(501, 16, 5, -3);
        DeviceHarness.waitFor("key pressed code=0x4 A\nkey released code=0x4 A\npointer mask=0x41 x=5 y=-3");

        ClientFrame.exitOnClose = false;
        frame.releaseResources();
        DeviceHarness.waitFor("client ends the session (0xFF)");
    }

    @Test
    void aWrongPasswordEndsALauncherLogin() throws Exception {
        ClientFrame.exitOnClose = true;
        assertTrue(ClientFrame.session.connect("127.0.0.1", DeviceHarness.port));
        assertFalse(ClientFrame.session.login("admin", "wrong"));
        DeviceHarness.waitForMessage("Login Fail. Please try again.");
        DeviceHarness.waitFor("login user=admin refused");
    }

    @Test
    void theLoginDialogAsksAgainAfterAFailure() throws Exception {
        ClientFrame.exitOnClose = false;
        assertTrue(ClientFrame.session.connect("127.0.0.1", DeviceHarness.port));
        final boolean[] result = new boolean[2];
        Thread login = new Thread() {
            public void run() {
                result[0] = ClientFrame.session.login("", "");
                result[1] = true;
            }
        };
        login.start();
        String[][] tries = { { "admin", "wrong" }, { "admin", "secret" } };
        for (String[] attempt : tries) {
            final LoginDialog dialog = DeviceHarness.window(LoginDialog.class);
            final String[] typed = attempt;
            DeviceHarness.onEdt(new Runnable() {
                public void run() {
                    JTextField[] fields = { DeviceHarness.find(dialog.getContentPane(), JTextField.class), DeviceHarness.find(dialog.getContentPane(), javax.swing.JPasswordField.class) };
                    fields[0].setText(typed[0]);
                    fields[1].setText(typed[1]);
                }
            });
            DeviceHarness.click(DeviceHarness.button(dialog, "OK"));
            if (attempt[1].equals("wrong")) {
                DeviceHarness.waitForMessage("Login Fail. Please try again.");
                while (dialog.isShowing()) {
                    CommonUtils.sleepQuietly(50);
                }
            }
        }
        login.join(20000);
        assertTrue(result[1] && result[0]);
        DeviceHarness.waitFor("login user=admin accepted");
    }

    @Test
    void languagePacksTranslateEveryValueOfARowMenuItemsAndCombosAgain() throws Exception {
        java.io.ByteArrayOutputStream pack = new java.io.ByteArrayOutputStream();
        pack.write("ATEN-RESOURCE".getBytes());
        pack.write(new byte[] { 3, 3 });
        for (String text : new String[] { "Key", "English", "Deutsch", "Yes\1No", "Yes!\1No!", "Ja\1Nein" }) {
            pack.write(text.getBytes("UTF-8"));
            pack.write(0);
        }
        LanguageResources.getInstance().loadFromBytes(pack.toByteArray(), 0, pack.size());
        LanguageResources.getInstance().setLanguage(2);
        assertEquals("Nein", LanguageResources.getInstance().getString("No"));
        final JMenuItem item = new JMenuItem("No");
        final JComboBox combo = new JComboBox(new String[] { "Yes" });
        final ComponentTranslator translator = new ComponentTranslator();
        final JFrame window = new JFrame();
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                JMenu menu = new JMenu("Menu");
                menu.add(item);
                window.setJMenuBar(new JMenuBar());
                window.getJMenuBar().add(menu);
                window.getContentPane().add(combo);
                translator.register(window);
                translator.refresh(window);
            }
        });
        assertEquals("Nein", item.getText());
        assertEquals("Ja", combo.getItemAt(0));
        LanguageResources.getInstance().setLanguage(1);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                translator.refresh(window);
            }
        });
        assertEquals("Yes!", combo.getItemAt(0));
    }
}
