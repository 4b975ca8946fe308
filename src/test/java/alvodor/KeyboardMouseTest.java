package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Keyboard, mouse, toolbar commands, snapshot and the customised toolbar. */
class KeyboardMouseTest {
    private static ClientFrame frame;

    @BeforeAll
    static void session() throws Exception {
        DeviceHarness.startDevice("token=T0K3N", "header=0,0,1,0,0,0,0,0,0");
        frame = DeviceHarness.launch("ConnID=T0K3N");
    }

    private static void command(String name) throws Exception {
        DeviceHarness.command(frame, name);
    }

    private static void key(int id, int code, int location) {
        frame.inputController.handleKeyEvent(new KeyEvent(frame.screenPanel, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED, location), Locale.US, true);
    }

    @Test
    void typedKeysAndCtrlAltDelReachTheDevice() throws Exception {
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.KEY_LOCATION_RIGHT);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Q, KeyEvent.KEY_LOCATION_STANDARD);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_Q, KeyEvent.KEY_LOCATION_STANDARD);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, KeyEvent.KEY_LOCATION_RIGHT);
        DeviceHarness.waitFor("key pressed code=0xe5 RightShift\nkey pressed code=0x14 Q\nkey released code=0x14 Q\nkey released code=0xe5 RightShift");
        command("CadCmd");
        DeviceHarness.waitFor("key pressed code=0xe0 LeftCtrl\nkey pressed code=0xe2 LeftAlt\nkey pressed code=0x4c Delete\n"
                + "key released code=0x4c Delete\nkey released code=0xe2 LeftAlt\nkey released code=0xe0 LeftCtrl");
    }

    @Test
    void pressesWaitForTheNextReleaseOrHalfASecond() throws Exception {
        ClientFrame.session.queueKey(1, 0x04);
        ClientFrame.session.queueKey(0, 0x05);
        CommonUtils.sleepQuietly(200);
        assertFalse(DeviceHarness.output.toString().contains("code=0x5 B"));
        ClientFrame.session.queueKey(1, 0x05);
        DeviceHarness.waitFor("key released code=0x4 A\nkey pressed code=0x5 B\nkey released code=0x5 B");
    }

    @Test
    void pointerFollowsTheZoom() throws Exception {
        CommonUtils.sleepQuietly(1000);
        ClientFrame.session.sendMouseEvent(new MouseEvent(frame.screenPanel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 100 + ClientFrame.session.offsetX, 50 + ClientFrame.session.offsetY, 1, false));
        DeviceHarness.waitFor("pointer mask=0x01 x=100 y=50");
        command("Zoom50");
        CommonUtils.sleepQuietly(1500);
        int width = frame.screenPanel.getWidth();
        int height = frame.screenPanel.getHeight();
        assertTrue(width < 500 && height < 400, width + "x" + height);
        ClientFrame.session.sendMouseEvent(new MouseEvent(frame.screenPanel, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_MASK, 100, 50, 1, false));
        DeviceHarness.waitFor("pointer mask=0x00 x=" + (100 * 800 / width) + " y=" + (50 * 600 / height));
        command("Zoom100");
    }

    @Test
    void toolbarCommandsReachTheDeviceAndTheWindow() throws Exception {
        command("AUTO_SYNC");
        DeviceHarness.waitFor("auto sync done");
        command("CaliMouse");
        DeviceHarness.waitFor("calibrate mouse");
        command("NumLock");
        DeviceHarness.waitFor("key pressed code=0x53 NumLock\nkey released code=0x53 NumLock");
        command("PowerControl");
        DeviceHarness.waitFor("power on");
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                frame.toolbar.handleAction(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "ManualMS"));
                frame.toolbar.handleAction(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "LocalShare_Remote"));
            }
        });
        DeviceHarness.waitFor("mouse sync mode 1");
        DeviceHarness.waitFor("share mode 2");
        command("Gray");
        assertTrue(ClientFrame.session.frameRenderer.grayScale);
        command("Gray");
        command("ToggleOsd");
        assertFalse(frame.toolbar.isVisible());
        command("ToggleOsd");
        assertTrue(frame.toolbar.isVisible());
    }

    @Test
    void snapshotAndCustomisedToolbar() throws Exception {
        File folder = Files.createTempDirectory("snap").toFile();
        ClientFrame.globalSettings.setSnapshotPath(folder.getPath());
        ClientFrame.globalSettings.setSnapFormat(1);
        CommonUtils.sleepQuietly(1000);
        command("Snapshot");
        File[] shots = folder.listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png"));
        BufferedImage shot = ImageIO.read(shots[0]);
        assertEquals(800, shot.getWidth());
        assertEquals(0xFF0000, shot.getRGB(10, 10) & 0xFFFFFF);

        ClientFrame.globalSettings.setSnapshotPath(".");
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                CustomizeControlPanelDialog dialog = new CustomizeControlPanelDialog(frame, true, ClientFrame.globalSettings);
                dialog.selectedItems[0] = false;
                dialog.iconCheck.setSelected(true);
                CustomizeControlPanelDialog.onOk(dialog, null);
                frame.toolbar.rebuildButtons();
            }
        });
        assertFalse(frame.toolbar.toolBar.isAncestorOf(frame.toolbar.buttons[0].button));
        ClientFrame.globalSettings.saveSettings();
        Options restarted = new Options();
        assertEquals(0, restarted.buttonVisibles[0]);
        assertTrue(restarted.iconMode);
    }
}
