package alvodor;

import java.awt.event.KeyEvent;
import java.util.Locale;

/**
 * Sends keys to the device. The device's key codes are the USB HID usage codes;
 * the client's own pseudo keys (0x4600 Ctrl+Alt+Del, 0x47xx JIS/ISO/Hangul
 * keys) map to their HID usages too.
 */
public final class KeyMapper {

    // Java virtual keys and the device's key codes, in pairs
    static final int[] keyCodes;

    static {
        // USB HID usage codes for Java virtual keys. KATAKANA, HIRAGANA and ALPHANUMERIC all map
        // to 0x88.
        int[] pairs = {
            KeyEvent.VK_0, 0x27, KeyEvent.VK_ENTER, 0x28, KeyEvent.VK_ESCAPE, 0x29, KeyEvent.VK_BACK_SPACE, 0x2A,
            KeyEvent.VK_TAB, 0x2B, KeyEvent.VK_SPACE, 0x2C, KeyEvent.VK_MINUS, 0x2D, KeyEvent.VK_EQUALS, 0x2E,
            KeyEvent.VK_OPEN_BRACKET, 0x2F, KeyEvent.VK_CLOSE_BRACKET, 0x30, KeyEvent.VK_BACK_SLASH, 0x31,
            KeyEvent.VK_NUMBER_SIGN, 0x32, KeyEvent.VK_SEMICOLON, 0x33, KeyEvent.VK_QUOTE, 0x34, KeyEvent.VK_BACK_QUOTE, 0x35,
            KeyEvent.VK_COMMA, 0x36, KeyEvent.VK_PERIOD, 0x37, KeyEvent.VK_SLASH, 0x38, KeyEvent.VK_CAPS_LOCK, 0x39,
            KeyEvent.VK_PRINTSCREEN, 0x46, KeyEvent.VK_SCROLL_LOCK, 0x47, KeyEvent.VK_PAUSE, 0x48, KeyEvent.VK_INSERT, 0x49,
            KeyEvent.VK_HOME, 0x4A, KeyEvent.VK_PAGE_UP, 0x4B, KeyEvent.VK_DELETE, 0x4C, KeyEvent.VK_END, 0x4D,
            KeyEvent.VK_PAGE_DOWN, 0x4E, KeyEvent.VK_RIGHT, 0x4F, KeyEvent.VK_LEFT, 0x50, KeyEvent.VK_DOWN, 0x51,
            KeyEvent.VK_UP, 0x52, KeyEvent.VK_NUM_LOCK, 0x53, KeyEvent.VK_DIVIDE, 0x54, KeyEvent.VK_MULTIPLY, 0x55,
            KeyEvent.VK_SUBTRACT, 0x56, KeyEvent.VK_ADD, 0x57, KeyEvent.VK_NUMPAD0, 0x62, KeyEvent.VK_DECIMAL, 0x63,
            0x4708, 0x64, KeyEvent.VK_CONTEXT_MENU, 0x65, 0x4711, 0x87, KeyEvent.VK_ALPHANUMERIC, 0x88,
            KeyEvent.VK_KATAKANA, 0x88, KeyEvent.VK_HIRAGANA, 0x88, 0x4706, 0x89, KeyEvent.VK_CONVERT, 0x8A,
            KeyEvent.VK_NONCONVERT, 0x8B, 0x4712, 0x90, 0x4702, 0x91, KeyEvent.VK_CONTROL, 0xE0, KeyEvent.VK_SHIFT, 0xE1,
            KeyEvent.VK_ALT, 0xE2, KeyEvent.VK_WINDOWS, 0xE3, KeyEvent.VK_ALT_GRAPH, 0xE6,
        };
        // The extra slots fit the four ranges added below: 26 letters, 9 digits, 12 function keys
        // and 9 keypad digits, two ints each.
        keyCodes = new int[pairs.length + 2 * (26 + 9 + 12 + 9)];
        System.arraycopy(pairs, 0, keyCodes, 0, pairs.length);
        int n = pairs.length;
        // VK_A through VK_Z map to 0x04 through 0x1D. VK_1 through VK_9 map to 0x1E through 0x26,
        // with VK_0 listed above as 0x27.
        n = addRange(n, KeyEvent.VK_A, 26, 0x04);
        n = addRange(n, KeyEvent.VK_1, 9, 0x1E);
        n = addRange(n, KeyEvent.VK_F1, 12, 0x3A);
        addRange(n, KeyEvent.VK_NUMPAD1, 9, 0x59);
    }

    private static int addRange(int n, int firstKey, int count, int firstCode) {
        for (int i = 0; i < count; i++) {
            keyCodes[n++] = firstKey + i;
            keyCodes[n++] = firstCode + i;
        }
        return n;
    }

    /** Returns the device's code of a virtual key, 0 for a key it has none for. */
    static int encodeKey(int keyCode) {
        // Linear scan over the pairs; the first match wins.
        for (int i = 0; i < keyCodes.length; i += 2) {
            if (keyCodes[i] == keyCode) {
                return keyCodes[i + 1];
            }
        }
        return 0;
    }

    /** The device's code of a key; right-hand modifiers and the keypad Enter follow the event's location. */
    static int encodeKey(int keyCode, KeyEvent event) {
        int code = encodeKey(keyCode);
        // Left Ctrl, Shift, Alt and Windows (0xE0 to 0xE3) become the right-hand codes 0xE4 to
        // 0xE7. Keypad Enter becomes 0x58.
        if (event != null && event.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT && code >= 0xE0 && code <= 0xE3) {
            code += 4;
        } else if (event != null && event.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD && code == 0x28) {
            code = 0x58;
        }
        return code;
    }

    /** Sends a key: act 0 pressed, 1 released. */
    final void dispatch(int act, int keyCode, KeyEvent event, Locale locale) {
        int code = encodeKey(keyCode, event);
        // Keys without a code are dropped silently.
        if (code != 0) {
            ClientFrame.session.queueKey(act, code);
        }
    }

    final void setKeyState(int act, int keyCode) {
        dispatch(act, keyCode, null, null);
    }

    /** Presses and releases a special key; 0x4600 is Ctrl+Alt+Del. */
    final void pressAndRelease(int keyCode) {
        // 0x4600 has no entry in keyCodes, so it is expanded here into Ctrl, Alt and Delete.
        int[] keys = (keyCode == 0x4600) ? new int[] { KeyEvent.VK_CONTROL, KeyEvent.VK_ALT, KeyEvent.VK_DELETE } : new int[] { keyCode };
        for (int i = 0; i < keys.length; i++) {
            setKeyState(0, keys[i]);
        }
        // Keys are released in reverse order: Delete, then Alt, then Ctrl.
        for (int i = keys.length - 1; i >= 0; i--) {
            setKeyState(1, keys[i]);
        }
    }
}
