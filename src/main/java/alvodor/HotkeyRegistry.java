package alvodor;

import java.awt.event.KeyEvent;

/**
 * Names of the device's key codes: the inverse of KeyMapper's table.
 */
final class HotkeyRegistry {
    static String getKeyName(int code) {
        for (int i = 0; i < KeyMapper.keyCodes.length; i += 2) {
            if (KeyMapper.keyCodes[i + 1] == code) {
                return KeyEvent.getKeyText(KeyMapper.keyCodes[i]);
            }
        }
        return "0x" + Integer.toHexString(code);
    }
}
