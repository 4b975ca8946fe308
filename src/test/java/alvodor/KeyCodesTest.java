package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** The key-code table: virtual keys and the client's pseudo keys to device codes, and back to names. */
class KeyCodesTest {
    @Test
    void keysMapToTheirUsages() {
        int[][] pairs = { { KeyEvent.VK_A, 0x04 }, { KeyEvent.VK_Z, 0x1D }, { KeyEvent.VK_1, 0x1E }, { KeyEvent.VK_0, 0x27 }, { KeyEvent.VK_F12, 0x45 },
            { KeyEvent.VK_NUMPAD9, 0x61 }, { KeyEvent.VK_CONTROL, 0xE0 }, { KeyEvent.VK_ALT_GRAPH, 0xE6 }, { 0x4706, 0x89 }, { 0x4708, 0x64 },
            { 0x4711, 0x87 }, { 0x4712, 0x90 }, { 0x4702, 0x91 }, { KeyEvent.VK_F13, 0 } };
        for (int[] pair : pairs) {
            assertEquals(pair[1], KeyMapper.encodeKey(pair[0]), KeyEvent.getKeyText(pair[0]));
        }
    }

    @Test
    void codesNameTheirKeys() {
        assertEquals(KeyEvent.getKeyText(KeyEvent.VK_Q), HotkeyRegistry.getKeyName(0x14));
        assertEquals(KeyEvent.getKeyText(KeyEvent.VK_DELETE), HotkeyRegistry.getKeyName(0x4C));
        assertEquals("0x7f", HotkeyRegistry.getKeyName(0x7F));
    }
}
