package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Macros: recording, playing, hotkeys, the device's list, the exit macro, persistence, duplicates. */
class MacroTest {
    private static ClientFrame frame;
    private static TableView view;

    @BeforeAll
    static void open() throws Exception {
        DeviceHarness.startDevice("token=T0K3N", "macro=greet:ok", "exitmacro=Logoff", "exitmacro=Lock");
        frame = DeviceHarness.launch("ConnID=T0K3N");
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                view = new TableView(frame);
            }
        });
    }

    private static void channel(final String command) throws Exception {
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                TableView.onButton(view, new ActionEvent(view, 0, command));
            }
        });
    }

    private static KeyEvent key(int id, int code) {
        return new KeyEvent(frame.screenPanel, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_STANDARD);
    }

    @Test
    void aRecordedMacroPlaysAndItsHotkeyRunsIt() throws Exception {
        channel("Add");
        channel("Record");
        int[] keys = { KeyEvent.VK_H, KeyEvent.VK_I };
        for (int code : keys) {
            view.handleKey(key(KeyEvent.KEY_PRESSED, code));
            view.handleKey(key(KeyEvent.KEY_RELEASED, code));
        }
        channel("Hotkey");
        view.handleKey(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL));
        view.handleKey(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Q));
        channel("Stop");
        channel("Play");
        DeviceHarness.waitFor("key pressed code=0xb H\nkey released code=0xb H\nkey pressed code=0xc I\nkey released code=0xc I");
        int before = DeviceHarness.output.length();
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL), Locale.US, true);
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Q), Locale.US, true);
        CommonUtils.sleepQuietly(1500);
        String played = DeviceHarness.output.substring(before);
        assertFalse(played.contains("LeftCtrl"), played);
        assertTrue(played.contains("key pressed code=0xb H"), played);

        // a command hotkey: Ctrl+Alt+T hides the toolbar
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL), Locale.US, true);
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT), Locale.US, true);
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_T), Locale.US, true);
        CommonUtils.sleepQuietly(500);
        assertFalse(frame.toolbar.isVisible());

        Vector<MacroScript> list = AppController.getInstance().getSpecialMacros();
        assertEquals("greet", list.get(list.size() - 1).name);
        AppController.getInstance().playMacro(frame.toolbar, 100, list.size() - 1);
        DeviceHarness.waitFor("key pressed code=0x12 O\nkey released code=0x12 O\nkey pressed code=0xe K");
    }

    @Test
    void aPartialHotkeyIsHeldAndLetGoByAnotherKey() throws Exception {
        int before = DeviceHarness.output.length();
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL), Locale.US, true);
        CommonUtils.sleepQuietly(300);
        assertFalse(DeviceHarness.output.substring(before).contains("LeftCtrl"));
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_B), Locale.US, true);
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_B), Locale.US, true);
        DeviceHarness.waitFor("key pressed code=0xe0 LeftCtrl\nkey pressed code=0x5 B\nkey released code=0x5 B");

        // a hotkey of one release runs on that key alone
        ProgressState hotkey = new ProgressState();
        hotkey.name = "on release";
        WindowBounds release = new WindowBounds();
        release.top = 0x1A;
        release.bottom = 0x8002;
        hotkey.keyEvents.add(release);
        WindowBounds played = new WindowBounds();
        played.top = 0x1B;
        played.bottom = 0x8002;
        hotkey.mouseEvents.add(played);
        AppController.getInstance().getMacros().add(hotkey);
        AppController.getInstance().updateHotkeys();
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_W), Locale.US, true);
        frame.inputController.handleKeyEvent(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_W), Locale.US, true);
        DeviceHarness.waitFor("key pressed code=0x1a W\nkey released code=0x1b X");
        AppController.getInstance().getMacros().remove(hotkey);
        AppController.getInstance().updateHotkeys();
    }

    @Test
    void macrosSurviveAWriteAndReadAndNamesAreNotTakenTwice() throws Exception {
        AppController store = AppController.getInstance();
        ProgressState macro = new ProgressState();
        macro.name = "kept";
        WindowBounds key = new WindowBounds();
        key.top = 0x04;
        key.bottom = 0x8001;
        macro.keyEvents.add(key);
        store.getMacros().add(macro);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        store.writeState(out);
        out.close();
        store.getMacros().clear();
        store.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        MacroScript read = (MacroScript) store.getMacros().lastElement();
        assertEquals("kept", read.name);
        assertTrue(AppController.equalEvents(macro.keyEvents, read.keyEvents));

        ProgressState other = new ProgressState();
        other.name = "other";
        other.keyEvents.add(key);
        assertTrue(store.isHotkeyTaken(other));
        assertTrue(store.isNameTaken(store.getMacros(), other, "kept"));
        assertFalse(store.isNameTaken(store.getMacros(), read, "kept"));
        HotkeyTableModel model = new HotkeyTableModel(view);
        Vector rows = new Vector();
        rows.add(read);
        rows.add(other);
        model.setRows(rows);
        model.setValueAt("kept", 1, 2);
        DeviceHarness.waitForMessage("Name \"kept\" already exits!");
        assertEquals("other", other.name);
    }

    @Test
    void theExitMacroComesFromTheDeviceAndGoesBack() throws Exception {
        final ServerListFrame[] list = { DeviceHarness.serverList() };
        // "Lock", then "None", which sends no name
        for (final int index : new int[] { 2, 0 }) {
            DeviceHarness.onEdt(new Runnable() {
                public void run() {
                    list[0].exitMacroDialog = new ExitMacroDialog(list[0], true);
                    ClientFrame.session.sendStatusRequest();
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (list[0].exitMacroDialog.macroBox.getItemCount() < 3) {
                assertTrue(System.currentTimeMillis() < end);
                CommonUtils.sleepQuietly(50);
            }
            CommonUtils.sleepQuietly(500);
            DeviceHarness.onEdt(new Runnable() {
                public void run() {
                    list[0].exitMacroDialog.macroBox.setSelectedIndex(index);
                    DeviceHarness.button(list[0].exitMacroDialog, "Save").doClick();
                }
            });
            DeviceHarness.waitFor("exit macro \"" + (index == 2 ? "Lock" : "") + "\"");
        }
    }
}
