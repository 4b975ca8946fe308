package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The on-screen keyboard: clicked keys, held keys, layouts, lock states, latched modifiers. */
class OnScreenKeyboardTest {
    private static ClientFrame frame;
    private static KeyboardPanel panel;

    @BeforeAll
    static void open() throws Exception {
        DeviceHarness.startDevice("token=T0K3N", "leds=3");
        frame = DeviceHarness.launch("ConnID=T0K3N");
        DeviceHarness.command(frame, "SoftkeyCmd");
        panel = frame.inputController.getOverlay().keyboard;
    }

    private static void click(final int x, final int y, final boolean pressed) throws Exception {
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                KeyboardPanel.handleButton(panel, new MouseEvent(panel, pressed ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false), pressed);
            }
        });
    }

    private static void tap(int x, int y) throws Exception {
        click(x, y, true);
        click(x, y, false);
    }

    @Test
    void clickedAndHeldKeysReachTheDevice() throws Exception {
        tap(17, 148);
        tap(61, 121);
        DeviceHarness.waitFor("key pressed code=0xe1 LeftShift\nkey pressed code=0x4 A\nkey released code=0x4 A\nkey released code=0xe1 LeftShift");
        click(88, 121, true);
        CommonUtils.sleepQuietly(800);
        click(88, 121, false);
        DeviceHarness.waitFor("key pressed code=0x16 S\nkey pressed code=0x16 S\nkey released code=0x16 S");
        assertTrue(((javax.swing.JLabel) DeviceHarness.field(KeyboardPanel.class, panel, "lockLabel")).getText().startsWith("NUM CAPS"));
    }

    @Test
    void anotherLayoutChangesTheKeys() throws Exception {
        assertEquals(1, panel.getLayoutIndex());
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                panel.layoutSelector.setSelectedIndex(7);
            }
        });
        assertEquals(18182, panel.slots[13].keyCode);
        tap(364, 67);
        DeviceHarness.waitFor("key pressed code=0x89 Yen\nkey released code=0x89 Yen");
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                panel.layoutSelector.setSelectedIndex(1);
            }
        });
        assertEquals(0, panel.slots[13].bounds.width);
    }

    @Test
    void modifiersLatchUntilClickedAgainAndClosingReleasesThem() throws Exception {
        tap(17, 148);
        tap(17, 148);
        DeviceHarness.waitFor("key pressed code=0xe1 LeftShift\nkey released code=0xe1 LeftShift");
        tap(20, 175);
        tap(90, 175);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                OnScreenKeyboard keyboard = frame.inputController.getOverlay();
                keyboard.getWindowListeners()[0].windowClosing(new WindowEvent(keyboard, WindowEvent.WINDOW_CLOSING));
            }
        });
        DeviceHarness.waitFor("key pressed code=0xe0 LeftCtrl\nkey pressed code=0xe2 LeftAlt\nkey released code=0xe2 LeftAlt\nkey released code=0xe0 LeftCtrl");
        assertTrue(!frame.inputController.getOverlay().isVisible());
    }
}
