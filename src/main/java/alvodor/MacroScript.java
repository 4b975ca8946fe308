package alvodor;

import java.io.Serializable;
import java.util.Vector;

/**
 * A macro: its name, the hotkey that starts it (keyEvents) and the keys it
 * plays (mouseEvents), both lists of WindowBounds (top = key code, bottom =
 * 0x8001 pressed / 0x8002 released, left = milliseconds since the key before).
 * repeatCount is the playback mode (0 NoWait, 1 TimeCtrl); delay is 1 while a
 * table filter hides the macro.
 */
public class MacroScript implements Serializable {
    String name;
    Vector keyEvents = new Vector();
    Vector mouseEvents = new Vector();
    int repeatCount;
    int delay;
    private int mode = 1;

    /** 0 disabled, 1 enabled. */
    final int getMode() {
        return mode;
    }

    final void setMode(int mode, boolean changed) {
        this.mode = mode;
        if (changed) {
            AppController.getInstance().modified = true;
            AppController.getInstance().updateHotkeys();
        }
    }
}
