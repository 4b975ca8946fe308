package kvmdevice;

/**
 * STAND-IN: names of the device's key codes (USB HID usages), for its output.
 */
final class HidNames {
    private static final String[] named = {
        "0x28", "Enter", "0x29", "Escape", "0x2a", "Backspace", "0x2b", "Tab", "0x2c", "Space", "0x2d", "-", "0x2e", "=",
        "0x2f", "[", "0x30", "]", "0x31", "\\", "0x32", "#", "0x33", ";", "0x34", "'", "0x35", "`", "0x36", ",", "0x37", ".",
        "0x38", "/", "0x39", "CapsLock", "0x46", "PrintScreen", "0x47", "ScrollLock", "0x48", "Pause", "0x49", "Insert",
        "0x4a", "Home", "0x4b", "PageUp", "0x4c", "Delete", "0x4d", "End", "0x4e", "PageDown", "0x4f", "Right", "0x50", "Left",
        "0x51", "Down", "0x52", "Up", "0x53", "NumLock", "0x54", "Keypad /", "0x55", "Keypad *", "0x56", "Keypad -",
        "0x57", "Keypad +", "0x58", "Keypad Enter", "0x62", "Keypad 0", "0x63", "Keypad .", "0x64", "ISO \\", "0x65", "Menu",
        "0x87", "Ro", "0x88", "Katakana/Hiragana", "0x89", "Yen", "0x8a", "Henkan", "0x8b", "Muhenkan", "0x90", "Hangul",
        "0x91", "Hanja", "0xe0", "LeftCtrl", "0xe1", "LeftShift", "0xe2", "LeftAlt", "0xe3", "LeftGUI", "0xe4", "RightCtrl",
        "0xe5", "RightShift", "0xe6", "RightAlt", "0xe7", "RightGUI",
    };

    static String nameOf(int code) {
        if (code >= 0x04 && code <= 0x1D) return String.valueOf((char) ('A' + code - 0x04));
        if (code >= 0x1E && code <= 0x26) return String.valueOf((char) ('1' + code - 0x1E));
        if (code == 0x27) return "0";
        if (code >= 0x3A && code <= 0x45) return "F" + (code - 0x39);
        if (code >= 0x59 && code <= 0x61) return "Keypad " + (code - 0x58);
        String hex = "0x" + Integer.toHexString(code);
        for (int i = 0; i < named.length; i += 2) {
            if (named[i].equals(hex)) return named[i + 1];
        }
        return "?";
    }

    /** The code of a lower-case letter, digit or space, for the device's macros. */
    static int codeOf(char c) {
        if (c >= 'a' && c <= 'z') return 0x04 + c - 'a';
        if (c >= '1' && c <= '9') return 0x1E + c - '1';
        if (c == '0') return 0x27;
        return 0x2C;
    }
}
