package alvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The device configuration editor, its file, the password and IP range rules, the firmware upgrade. */
class ConfigurationTest {
    private static void choose(final File file) throws Exception {
        JFileChooser chooser = null;
        long end = System.currentTimeMillis() + 10000;
        while (chooser == null && System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    chooser = DeviceHarness.find(((JDialog) window).getContentPane(), JFileChooser.class);
                }
            }
            CommonUtils.sleepQuietly(50);
        }
        final JFileChooser found = chooser;
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                found.setSelectedFile(file);
                found.approveSelection();
            }
        });
    }

    @Test
    void theConfigurationIsEditedSentBackExportedAndImported() throws Exception {
        DeviceHarness.startDevice("token=T0K3N", "firmware=1");
        ClientFrame frame = DeviceHarness.launch("ConnID=T0K3N");
        DeviceHarness.serverList();
        ClientFrame.session.sendAuthData(0, null, null);
        final ControlPanel panel = DeviceHarness.window(ControlPanel.class);
        final DefaultListModel users = (DefaultListModel) DeviceHarness.field(ControlPanel.class, panel, "users");
        final DefaultListModel ranges = (DefaultListModel) DeviceHarness.field(ControlPanel.class, panel, "ranges");
        assertEquals("admin", users.get(0).toString());
        assertEquals("10.0.0.1 - 10.0.0.99", ranges.get(0).toString());
        File file = File.createTempFile("config", ".cfg");
        Thread export = new Thread() {
            public void run() {
                panel.exportActionPerformed(null);
            }
        };
        export.start();
        choose(file);
        export.join();
        assertTrue(file.length() > 13000);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                users.removeAllElements();
            }
        });
        Thread load = new Thread() {
            public void run() {
                panel.loadActionPerformed(null);
            }
        };
        load.start();
        choose(file);
        load.join();
        assertEquals(2, users.size());

        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                AccountRecord bob = new AccountRecord();
                bob.setUserName("bob");
                bob.setDisplayName("bob");
                bob.setDescription("");
                users.addElement(bob);
                try {
                    ((Map) DeviceHarness.field(ControlPanel.class, panel, "passwords")).put("bob", "Secret99");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                IpAddressRecord from = new IpAddressRecord();
                IpAddressRecord to = new IpAddressRecord();
                CommonUtils.resolveAddress("192.168.5.1", from);
                CommonUtils.resolveAddress("192.168.5.50", to);
                ranges.addElement(new KeyRange(from, to));
                DeviceHarness.button(panel, "OK").doClick();
            }
        });
        DeviceHarness.waitFor("password set for bob, 8 characters");
        DeviceHarness.waitFor("config: + user bob");
        DeviceHarness.waitFor("config: + IP filter range 192.168.5.1 - 192.168.5.50");
        CommonUtils.sleepQuietly(2000);
        assertFalse(frame.upgradeDialog.isShowing());

        final byte[] firmware = new byte[5000];
        Arrays.fill(firmware, (byte) 3);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                try {
                    ClientFrame.getInstance().startUpgrade(firmware, firmware.length);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        DeviceHarness.waitFor("firmware 5000 bytes, checksum 15000");
        DeviceHarness.waitForMessage("Failed to upgrade");
    }

    @Test
    void aConfigurationReadsBackAsItWasWritten() throws Exception {
        ConfigFile config = new ConfigFile();
        Field type = ConfigFile.class.getDeclaredField("productType");
        type.setAccessible(true);
        type.set(config, 33);
        Field tag = ConfigFile.class.getDeclaredField("tagValue");
        tag.setAccessible(true);
        tag.set(config, 16973);
        Field magic = ConfigFile.class.getDeclaredField("magicA");
        magic.setAccessible(true);
        magic.set(config, 17753);
        magic = ConfigFile.class.getDeclaredField("magicB");
        magic.setAccessible(true);
        magic.set(config, 20535);
        AccountRecord user = new AccountRecord();
        user.setUserName("admin");
        user.setDisplayName("Admin");
        user.setDescription("the first user");
        config.users.add(user);
        config.portA = 9000;
        config.optValueB = 7;
        config.tagValueA = 42;
        byte[] first = write(config);
        ConfigFile read = new ConfigFile();
        int pos = read.readHeader(first, 0);
        read.userCount = CommonUtils.readIntLE(first, pos);
        pos = read.readUsers(first, pos + 4, read.userCount);
        pos = read.readGeneralInfo(first, pos);
        pos = read.readNetInfo(first, pos);
        pos = read.readSecurityInfo(first, pos);
        pos = read.readCust(first, pos);
        pos = read.readAnms(first, pos);
        assertTrue(pos > 0);
        System.arraycopy(first, pos, read.lockBlockJ, 0, 24);
        read.totalLength = CommonUtils.readIntLE(first, pos + 24);
        assertEquals(first.length, read.readExtend(first, pos + 28));
        assertEquals("the first user", ((AccountRecord) read.users.get(0)).getDescription());
        assertEquals(42, read.tagValueA);
        assertArrayEquals(first, write(read));
    }

    private static byte[] write(ConfigFile config) {
        byte[] data = new byte[40000];
        int length = config.writeHeader(data, 0);
        length = config.writeUsers(data, length);
        length = config.writeGeneralInfo(data, length);
        length = config.writeNetInfo(data, length);
        length = config.writeSecurityInfo(data, length);
        length = config.writeAnms(data, length);
        length = config.writeCust(data, length);
        length += 24;
        length = config.writeExtend(data, length);
        return Arrays.copyOf(data, length);
    }

    @Test
    void passwordsKeepThePolicyAndRangesNeedValidAddresses() throws Exception {
        assertEquals("Password is too short, please try again.", AccountRecord.validatePassword("Ab1", 6, 7));
        assertEquals("Please make sure the Password contains at least one upper case.", AccountRecord.validatePassword("secret99", 6, 7));
        assertEquals("Please make sure the Password contains at least one lower case.", AccountRecord.validatePassword("SECRET99", 6, 7));
        assertEquals("Please make sure the Password contains at least one number.", AccountRecord.validatePassword("Secretly", 6, 7));
        assertNull(AccountRecord.validatePassword("Secret99", 6, 7));
        assertNull(AccountRecord.validatePassword("abc", 3, 0));

        final ChangePasswordDialog[] dialog = new ChangePasswordDialog[1];
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                dialog[0] = new ChangePasswordDialog(new JDialog(), "bob", 6, 7);
                try {
                    ((JPasswordField) DeviceHarness.field(ChangePasswordDialog.class, dialog[0], "newField")).setText("secret99");
                    ((JPasswordField) DeviceHarness.field(ChangePasswordDialog.class, dialog[0], "confirmField")).setText("secret99");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                ChangePasswordDialog.onOk(dialog[0], null);
            }
        });
        DeviceHarness.waitForMessage("Please make sure the Password contains at least one upper case.");
        assertNull(dialog[0].password);

        final IpFilterDialog[] filter = new IpFilterDialog[1];
        final String[][] tries = { { "10.0.0.300", "10.0.0.9" }, { "10.0.0.1", "10.0.0.9" } };
        final boolean[] confirmed = new boolean[2];
        for (int i = 0; i < tries.length; i++) {
            final String[] range = tries[i];
            final int attempt = i;
            DeviceHarness.onEdt(new Runnable() {
                public void run() {
                    filter[0] = new IpFilterDialog(new JDialog(), true);
                    filter[0].fromField.setText(range[0]);
                    filter[0].toField.setText(range[1]);
                    IpFilterDialog.onOk(filter[0], null);
                    confirmed[attempt] = filter[0].confirmed;
                }
            });
        }
        assertFalse(confirmed[0]);
        assertTrue(confirmed[1]);
        IpAddressRecord from = new IpAddressRecord();
        IpAddressRecord to = new IpAddressRecord();
        filter[0].getValues(from, to);
        assertEquals(1, from.address[0]);
        assertEquals("10.0.0.1 - 10.0.0.9", new KeyRange(from, to).toString());
        assertEquals("1::2:0:3:4:5:6", CommonUtils.formatIpv6(new int[] { 0x10000, 0x20000, 0x30004, 0x50006 }));
        IpAddressPanel host = new IpAddressPanel();
        ((JTextField) DeviceHarness.field(IpAddressPanel.class, host, "octetField1")).setText("1a");
        assertNull(host.getAddressStrict(true));
    }
}
