package alvodor;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The macros and hotkeys: the user's macros, the macros the device sends,
 * and the client's own command hotkeys (Exit, Video Settings, Toolbar,
 * Mouse Calibration, Auto Sync, Show Local Cursor; MenuCommandTask modes 0-5).
 * Every macro is a ProgressState, which holds its hotkey in the form the
 * HotkeyDispatcher matches.
 */
public final class AppController {
    private static AppController instance;
    private static final String[] commandNames = { "Exit", "Video Settings", "Toolbar", "Mouse Calibration", "Auto Sync", "Show Local Cursor" };
    private static final int[] commandKeys = { KeyEvent.VK_F4, KeyEvent.VK_V, KeyEvent.VK_T, KeyEvent.VK_M, KeyEvent.VK_A, KeyEvent.VK_P };

    ClientFrame frame;
    int singleCursorMode;
    int pointerState = -1;
    boolean modified;
    private Vector macros = new Vector();
    private Vector commands;
    Vector deviceMacros = new Vector();
    private Vector hotkeys = new Vector();

    static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    final void setFrame(ClientFrame frame) {
        this.frame = frame;
    }

    /** The toggle of the local cursor starts again from the cursor mode. */
    final void setSelectedIndex(int index) {
        this.pointerState = index;
    }

    final void readState(ObjectInputStream s) throws IOException, ClassNotFoundException {
        macros = (Vector) s.readObject();
        commands = (Vector) s.readObject();
    }

    final void writeState(ObjectOutputStream s) throws IOException {
        s.writeObject(macros);
        s.writeObject(commands);
        modified = false;
    }

    final boolean isModified() {
        return modified;
    }

    /** Makes the command hotkeys (Ctrl+Alt+key) when none were stored. */
    final void initialize() {
        if (commands == null) {
            commands = new Vector();
            for (int i = 0; i < commandNames.length; i++) {
                ProgressState command = new ProgressState();
                command.name = commandNames[i];
                int[] keys = { KeyEvent.VK_CONTROL, KeyEvent.VK_ALT, commandKeys[i] };
                for (int k = 0; k < keys.length; k++) {
                    WindowBounds event = new WindowBounds();
                    event.top = KeyMapper.encodeKey(keys[k]);
                    event.bottom = 0x8001;
                    command.keyEvents.add(event);
                }
                commands.add(command);
            }
        }
        updateHotkeys();
    }

    /** Rebuilds the list the dispatcher matches: the commands, then the macros that have a hotkey. */
    final void updateHotkeys() {
        hotkeys.clear();
        hotkeys.addAll(commands);
        for (int i = 0; i < macros.size(); i++) {
            if (((MacroScript) macros.get(i)).keyEvents.size() > 0) {
                hotkeys.add(macros.get(i));
            }
        }
        for (int i = 0; i < hotkeys.size(); i++) {
            ProgressState hotkey = (ProgressState) hotkeys.get(i);
            int count = hotkey.keyEvents.size();
            hotkey.data = null;
            if (hotkey.getMode() != 0 && count > 0) {
                hotkey.data = new byte[2 + 4 * count];
                hotkey.data[0] = (byte) (4 * count);
                for (int k = 0; k < count; k++) {
                    WindowBounds event = (WindowBounds) hotkey.keyEvents.get(k);
                    CommonUtils.writeInt(hotkey.data, 2 + 4 * k, event.top | (event.bottom == 0x8002 ? 0x8000 : 0));
                }
            }
            hotkey.reset();
        }
    }

    final Vector<MacroScript> getHotkeys() {
        return hotkeys;
    }

    final Vector getScripts() {
        return commands;
    }

    final Vector getMacros() {
        return macros;
    }

    /** The macros of the "Macro List": the user's, then the device's. */
    final Vector<MacroScript> getSpecialMacros() {
        Vector<MacroScript> list = new Vector<MacroScript>(macros);
        list.addAll(deviceMacros);
        return list;
    }

    final void updateLanguage() {
        for (int i = 0; i < commands.size(); i++) {
            ((MacroScript) commands.get(i)).name = LanguageResources.getInstance().getString(commandNames[i]);
        }
    }

    final void save() {
        modified = true;
        updateHotkeys();
        ClientFrame.globalSettings.saveSettings();
    }

    /**
     * The device's macro list: a count, then per macro a 64-byte name, a key
     * count and per key its code (u16), 0x8001/0x8002 (u16) and interval (u32).
     */
    final void loadMacros(byte[] data, int offset) {
        deviceMacros.clear();
        int count = CommonUtils.readInt(data, offset);
        offset += 4;
        for (int i = 0; i < count; i++) {
            ProgressState macro = new ProgressState();
            macro.name = CommonUtils.readCString(data, offset, 64);
            int keys = CommonUtils.readInt(data, offset + 64);
            offset += 68;
            for (int k = 0; k < keys; k++) {
                WindowBounds event = new WindowBounds();
                event.top = CommonUtils.readShort(data, offset);
                event.bottom = CommonUtils.readShort(data, offset + 2);
                event.left = CommonUtils.readInt(data, offset + 4);
                macro.mouseEvents.add(event);
                offset += 8;
            }
            deviceMacros.add(macro);
        }
    }

    final void playMacro(ClientToolBar toolbar, int gap, int index) {
        play(getSpecialMacros().get(index), gap);
    }

    // Sends the macro's keys on their own thread; TimeCtrl keeps the recorded intervals.
    private static void play(final MacroScript macro, final int gap) {
        new Thread() {
            public void run() {
                for (int i = 0; i < macro.mouseEvents.size(); i++) {
                    WindowBounds event = (WindowBounds) macro.mouseEvents.get(i);
                    CommonUtils.sleepQuietly(macro.repeatCount == 1 ? event.left : gap);
                    ClientFrame.session.queueKey(event.bottom == 0x8002 ? 1 : 0, event.top);
                }
            }
        }.start();
    }

    final void runHotkey(int index) {
        if (index < commands.size()) {
            SwingUtilities.invokeLater(new MenuCommandTask(this, index));
        } else {
            play((MacroScript) hotkeys.get(index), 100);
        }
    }

    /** The key sent as Alt: AltGr, which some systems report instead of the right Alt. */
    final int getAltKeyCode() {
        return KeyEvent.VK_ALT_GRAPH;
    }

    final int getAltKeyLocation() {
        return KeyEvent.KEY_LOCATION_RIGHT;
    }

    /** No key is sent as Ctrl. */
    final int getCtrlKeyCode() {
        return -1;
    }

    final int getCtrlKeyLocation() {
        return -1;
    }

    /** True when a stored macro has the same hotkey as this one. */
    final boolean isHotkeyTaken(MacroScript macro) {
        for (int i = 0; i < macros.size(); i++) {
            MacroScript other = (MacroScript) macros.get(i);
            if (macro.keyEvents.size() > 0 && equalEvents(other.keyEvents, macro.keyEvents)) {
                return true;
            }
        }
        return false;
    }

    final boolean isNameTaken(Vector rows, MacroScript script, String name) {
        for (int i = 0; i < rows.size(); i++) {
            MacroScript other = (MacroScript) rows.get(i);
            if (other != script && name.equals(other.name)) {
                return true;
            }
        }
        return false;
    }

    static boolean equalEvents(Vector first, Vector second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            WindowBounds a = (WindowBounds) first.get(i);
            WindowBounds b = (WindowBounds) second.get(i);
            if (a.top != b.top || a.bottom != b.bottom) {
                return false;
            }
        }
        return true;
    }

    /** The pressed keys, joined with "+". */
    static String formatKeyEvents(Vector events) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < events.size(); i++) {
            WindowBounds event = (WindowBounds) events.get(i);
            if (event.bottom != 0x8002) {
                if (text.length() > 0) {
                    text.append('+');
                }
                text.append(HotkeyRegistry.getKeyName(event.top));
            }
        }
        return text.toString();
    }
}
