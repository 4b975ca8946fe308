/*
 * Routes the client's key events. Each event may be renamed to the configured Alt or Ctrl key, is
 * handed to an optional KeyListener, and is then matched against the hotkey sequences from
 * AppController. A completed sequence runs its hotkey and discards the held events, and a partial
 * one holds the event in pendingEvents. A miss replays the held events and then the current one
 * through one of two dispatch paths into KeyMapper and the on-screen keyboard. Match progress
 * lives in the ProgressState objects, and lastMatchTime limits a sequence to 2 seconds.
 */
package alvodor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Timer;

public final class HotkeyDispatcher {
    /**
     * -1 means no IME character is pending. -2 means a press without key code or character is
     * waiting for its key-typed event. A value of 0 or more is that character, kept to fill in the
     * matching release.
     */
    private int lastKeyChar = -1;
    /**
     * Read directly by FocusCheckListener, as is focusCheckTimer.
     */
    OnScreenKeyboard overlay;
    private KeyMapper keyMapper;
    Timer focusCheckTimer;
    private Timer hotkeyTimeout;
    private KeyListener keyListener;
    private Locale locale;
    private Object lastSource;
    private boolean legacyMode;
    /**
     * Copies of events held back while a hotkey sequence is only partly typed; flushPendingEvents
     * replays them in order.
     */
    private Vector pendingEvents = new Vector();
    /**
     * Refetched from AppController on each match, so the stale-sequence reset at the start of
     * matchHotkey works on the list from the previous call.
     */
    private Vector macroCandidates = null;
    /**
     * Time of the first partial match in the current sequence, or 0 when none is in progress.
     */
    private long lastMatchTime = 0;
    private static int missCount = 0;

    // --- Constructor ---

    public HotkeyDispatcher(Frame parentFrame, boolean useLegacyMode) {
        this.legacyMode = useLegacyMode;
        this.overlay = new OnScreenKeyboard(parentFrame, this);
        this.keyMapper = new KeyMapper();
        // Swing timers repeat, but FocusCheckListener stops this one after its first one-second
        // tick, so each startFocusCheck yields a single check.
        this.focusCheckTimer = new Timer(1000, new FocusCheckListener(this));
        // Its 2000 ms equals the sequence limit that matchHotkey applies.
        this.hotkeyTimeout = new Timer(2000, new HotkeyTimeoutListener(this));
    }

    // --- Simple accessors ---

    public final void stopFocusCheck() {
        this.focusCheckTimer.stop();
    }

    public final void startFocusCheck() {
        this.focusCheckTimer.start();
    }

    public final OnScreenKeyboard getOverlay() {
        return this.overlay;
    }

    /**
     * Synchronized like handleKeyEvent, so calls into KeyMapper from here do not interleave with
     * event handling.
     */
    public final synchronized void pressAndRelease(int keyCode) {
        this.keyMapper.pressAndRelease(keyCode);
    }

    public final synchronized void updateKeyState(int act, int keyCode) {
        this.keyMapper.setKeyState(act, keyCode);
    }

    public final void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    // --- Main event handler ---

    public final synchronized void handleKeyEvent(KeyEvent event, Locale locale, boolean processHotkeys) {
        // lastSource is compared again in dispatchLegacyKeyEvent, where a replayed held event may
        // carry a different source from the newest one stored here. The locale saved next is the
        // one flushPendingEvents uses for replays.
        this.lastSource = event.getSource();
        this.locale = locale;

        KeyEvent processed = event;
        // Key-typed events skip translation and hotkey matching
        if (event.getID() != KeyEvent.KEY_TYPED) {
            // Map the configured Alt/Ctrl keys
            if (processHotkeys && event.getSource() == this.lastSource) {
                processed = translateAltGrKey(event);
            }

            if (this.keyListener != null) {
                if (processed.getID() == KeyEvent.KEY_PRESSED) {
                    this.keyListener.keyPressed(processed);
                } else if (processed.getID() == KeyEvent.KEY_RELEASED) {
                    this.keyListener.keyReleased(processed);
                }
            }

            if (processHotkeys) {
                int releaseFlag = 0;
                if (processed.getID() == KeyEvent.KEY_RELEASED) {
                    releaseFlag = 1;
                }
                boolean handled;
                // matchHotkey returns a hotkey index for a completed sequence, -2 while a sequence
                // is still in progress and -1 otherwise. Releases are matched as their own steps,
                // marked by releaseFlag.
                int match = this.matchHotkey(releaseFlag, processed);
                if (match >= 0) {
                    // Complete hotkey: drop the held-back events and run it
                    this.pendingEvents.clear();
                    this.hotkeyTimeout.stop();
                    AppController.getInstance().runHotkey(match);
                    this.lastMatchTime = 0L;
                    handled = true;
                } else if (match == -2) {
                    // Partial hotkey: hold the event back until the sequence completes or times out
                    KeyEvent copy = new KeyEvent(processed.getComponent(), processed.getID(), processed.getWhen(),
                        processed.getModifiers(), processed.getKeyCode(), processed.getKeyChar(),
                        processed.getKeyLocation());
                    // The held copy carries the same fields as the event but starts unconsumed.
                    this.pendingEvents.add(copy);
                    this.hotkeyTimeout.start();
                    handled = true;
                } else {
                    // A miss first replays any held keys so they reach the target before the
                    // current event, which then falls through to normal dispatch.
                    this.flushPendingEvents();
                    handled = false;
                }
                if (handled) {
                    return;
                }
            }
        }

        // With legacyMode set, events take dispatchKeyEvent, the plain press and release path.
        // Otherwise they take dispatchLegacyKeyEvent, which handles IME characters and locale
        // remapping.
        if (this.legacyMode) {
            this.dispatchKeyEvent(processed, locale);
            return;
        }
        this.dispatchLegacyKeyEvent(processed, locale);
    }

    private KeyEvent translateAltGrKey(KeyEvent event) {
        // Compares key code and key location against AppController's configured Alt and Ctrl keys.
        // The Ctrl check reads the original key code, so a key configured as both comes out as
        // Ctrl, with both masks on a press. A match is rebuilt as a left-side VK_ALT or VK_CONTROL
        // with a space character, and the down mask is added only on presses. Unmatched events are
        // returned unchanged.
        KeyEvent result = event;
        AppController ctrl = AppController.getInstance();
        boolean swapped = false;
        int code = event.getKeyCode();
        int modFlags = event.getModifiers();

        if (code == ctrl.getAltKeyCode() && event.getKeyLocation() == ctrl.getAltKeyLocation()) {
            // Configured Alt key: send as Alt
            code = KeyEvent.VK_ALT;
            swapped = true;
            if (event.getID() == KeyEvent.KEY_PRESSED) {
                modFlags |= KeyEvent.ALT_DOWN_MASK;
            }
        }

        if (event.getKeyCode() == ctrl.getCtrlKeyCode() && event.getKeyLocation() == ctrl.getCtrlKeyLocation()) {
            // Configured Ctrl key: send as Ctrl
            code = KeyEvent.VK_CONTROL;
            swapped = true;
            if (event.getID() == KeyEvent.KEY_PRESSED) {
                modFlags |= KeyEvent.CTRL_DOWN_MASK;
            }
        }

        if (swapped) {
            result = new KeyEvent((Component) event.getSource(), event.getID(),
                event.getWhen(), modFlags, code, ' ', KeyEvent.KEY_LOCATION_LEFT);
        }
        return result;
    }

    private synchronized void dispatchKeyEvent(KeyEvent event, Locale locale) {

        if (event.getID() != KeyEvent.KEY_PRESSED && event.getID() != KeyEvent.KEY_TYPED) {
            event.getID();
        }

        // Only presses and releases with a positive key code go on, as action 0 for a press and 1
        // for a release. Each is mirrored to the on-screen keyboard while it is visible, and
        // key-typed events are dropped.
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            int keyCode = event.getKeyCode();
            if (keyCode > 0) {
                if (this.overlay.isVisible()) {
                    this.overlay.keyboard.handleKey(event, true);
                }
                this.keyMapper.dispatch(0, keyCode, event, locale);
            }
        } else if (event.getID() == KeyEvent.KEY_RELEASED) {
            int keyCode = event.getKeyCode();
            if (keyCode > 0) {
                if (this.overlay.isVisible()) {
                    this.overlay.keyboard.handleKey(event, false);
                }
                this.keyMapper.dispatch(1, keyCode, event, locale);
            }
        }
    }

    private synchronized void dispatchLegacyKeyEvent(KeyEvent event, Locale locale) {

        if (event.getID() != KeyEvent.KEY_PRESSED && event.getID() != KeyEvent.KEY_TYPED) {
            event.getID();
        }

        if (event.getID() == KeyEvent.KEY_PRESSED) {
            // IME characters arrive as a key press without key code or character;
            // the following key-typed event supplies the character
            if (event.getKeyCode() == KeyEvent.VK_UNDEFINED) {
                this.lastKeyChar = -1;
                if (event.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
                    this.lastKeyChar = -2;
                    event.consume();
                    // In a Korean locale the undefined press still goes on to the dispatch below;
                    // other locales stop here and wait for the key-typed event.
                    if (!locale.getLanguage().equals("ko"))
                        return;
                }
            }

            // The return of remapKeyEvent only chooses the action: a positive value sends the
            // press as action 1, otherwise as 0. The key code itself is read from the event
            // afterwards.
            boolean remap = false;
            int keyCode = LocaleKeyMapper.remapKeyEvent(event, locale);
            if (keyCode > 0) {
                remap = true;
            }
            keyCode = event.getKeyCode();
            if (keyCode > 0) {
                if (this.overlay.isVisible()) {
                    this.overlay.keyboard.handleKey(event, true);
                }

                this.keyMapper.dispatch(remap ? 1 : 0, keyCode, event, locale);
                // These IME mode keys get an immediate action-1 dispatch after the press, but only
                // when the event comes from the newest source.
                if (event.getSource() == this.lastSource &&
                        (keyCode == KeyEvent.VK_ALPHANUMERIC || keyCode == KeyEvent.VK_HIRAGANA || keyCode == KeyEvent.VK_KATAKANA)) {
                    this.keyMapper.dispatch(1, keyCode, event, locale);
                }
            }

        } else if (event.getID() == KeyEvent.KEY_TYPED) {
            // IME character: remember it for the release and send the press
            if (event.getKeyCode() == KeyEvent.VK_UNDEFINED && this.lastKeyChar == -2) {
                // Fills the -2 slot with the real character so the release can be completed. This
                // dispatch passes a null locale.
                this.lastKeyChar = event.getKeyChar();
                LocaleKeyMapper.remapKeyEvent(event, locale);
                int keyCode = event.getKeyCode();
                this.keyMapper.dispatch(0, keyCode, event, null);
            }
        } else if (event.getID() == KeyEvent.KEY_RELEASED) {
            event.getKeyCode();

            // A release with neither code nor character borrows the character stored by the
            // key-typed step; without one, it is consumed and dropped. Example: an undefined press
            // sets -2, a typed 'x' stores x, and the release gets x and resets the slot to -1.
            if (event.getKeyCode() == KeyEvent.VK_UNDEFINED && event.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
                if (this.lastKeyChar >= 0) {
                    event.setKeyChar((char) this.lastKeyChar);
                    this.lastKeyChar = -1;
                } else {
                    event.consume();
                    return;
                }
            }

            // This is the reverse of the press side: a release goes out as action 1 unless
            // remapKeyEvent returns a positive value, in which case it goes out as 0.
            boolean remap = true;
            int keyCode;
            if ((keyCode = LocaleKeyMapper.remapKeyEvent(event, locale)) > 0)
                remap = false;

            if ((keyCode = event.getKeyCode()) > 0) {
                // Print Screen from a JPanel source gets a synthetic press just before its
                // release. The press goes to the on-screen keyboard, whether visible or not, and
                // to KeyMapper as action 0.
                if ((event.getSource()) instanceof JPanel && keyCode == KeyEvent.VK_PRINTSCREEN) {
                    this.overlay.keyboard.handleKey(event, true);
                    this.keyMapper.dispatch(0, keyCode, event, locale);
                }
                if (this.overlay.isVisible()) {
                    this.overlay.keyboard.handleKey(event, false);
                }

                this.keyMapper.dispatch(remap ? 1 : 0, keyCode, event, locale);
            }
        }
    }

    // --- Hotkey dispatch ---

    final synchronized void flushPendingEvents() {
        // Stops the hotkey timeout, then replays the held events in arrival order with the locale
        // saved by the last live event. The queue is emptied afterwards so no event is sent twice.
        this.hotkeyTimeout.stop();
        int count = this.pendingEvents.size();
        for (int i = 0; i < count; i++) {
            // the held-back events go the way of the live ones
            if (this.legacyMode)
                this.dispatchKeyEvent((KeyEvent) this.pendingEvents.get(i), this.locale);
            else
                this.dispatchLegacyKeyEvent((KeyEvent) this.pendingEvents.get(i), this.locale);
        }
        this.pendingEvents.clear();
    }

    private int matchHotkey(int releaseFlag, KeyEvent event) {
        // The key is encoded by KeyMapper.encodeKey and bit 0x8000 is set for a release, so a
        // press and a release of the same key are distinct steps.
        int keyCode = event.getKeyCode();
        int encodedKey = KeyMapper.encodeKey(keyCode);

        // Apply release flag: high bit = 0x8000 for release
        if (releaseFlag != 0)
            encodedKey |= 0x8000;

        // Drop a partial match older than 2 seconds
        if (this.lastMatchTime != 0 && System.currentTimeMillis() - this.lastMatchTime > 2000) {
            // This reset acts on the list from the previous call, before the list is refetched
            // below. Example: if a partial match was stamped at time T and the next key arrives at
            // T+2500, more than 2000 ms have passed. Every state then restarts and that key is
            // matched as a new first step.
            this.lastMatchTime = 0;
            for (int i = 0; i < this.macroCandidates.size(); i++) {
                ProgressState state = (ProgressState) this.macroCandidates.get(i);
                state.reset();
            }

        }

        int result = -1;
        this.macroCandidates = AppController.getInstance().getHotkeys();
        if (this.macroCandidates != null && this.macroCandidates.size() != 0) {
            for (int i = 0; i < this.macroCandidates.size(); i++) {
                int matchStatus = 0;
                ProgressState state = (ProgressState) this.macroCandidates.get(i);

                // Each candidate advances on its own. A null data array, or a position beyond the
                // array, counts as a miss and resets that candidate.
                if (state.data == null) {
                    matchStatus = 0;
                } else if (state.position > state.data.length) {
                    matchStatus = 0;
                } else {
                    // Each step is an int read at position+2, and a matched step moves position on
                    // by 4; offset sums the matched codes.
                    int storedKey = CommonUtils.readInt(state.data, state.position + 2);
                    if (encodedKey == storedKey) {
                        state.position += 4;
                        state.offset += encodedKey;
                        matchStatus = 1;
                    }
                }

                if (matchStatus == 0) {
                    state.reset();
                } else {
                    // Any advanced candidate makes the result partial. One whose position now
                    // equals data[0] is complete: its index is returned, it is reset, and the loop
                    // stops, so later candidates are not touched in this call.
                    result = -2;
                    if (state.position == state.data[0]) {
                        result = this.macroCandidates.indexOf(state);
                        state.reset();
                        break;
                    }
                }
            }
        } else {
            result = -1;
        }

        switch (result) {
            case -1:
                // No match — reset all
                this.lastMatchTime = 0L;
                for (int i = 0; i < this.macroCandidates.size(); i++) {
                    ProgressState state = (ProgressState) this.macroCandidates.get(i);
                    state.reset();
                }
                break;

            case -2:
                // Only the first partial step is stamped, so the 2-second limit runs from the
                // start of the sequence.
                if (this.lastMatchTime == 0)
                    this.lastMatchTime = System.currentTimeMillis();
                break;

            default:
                // A completed sequence only counts within 2 seconds of its start (a single key has no start)
                if (this.lastMatchTime != 0 && System.currentTimeMillis() - this.lastMatchTime > 2000L) {
                    this.lastMatchTime = 0;
                    for (int i = 0; i < this.macroCandidates.size(); i++) {
                        ProgressState state = (ProgressState) this.macroCandidates.get(i);
                        state.reset();
                    }
                    result = -1;
                } else {
                    // missCount counts accepted completions. handleKeyEvent clears lastMatchTime
                    // after it runs the hotkey.
                    missCount++;
                }
                break;
        }
        return result;
    }
}
