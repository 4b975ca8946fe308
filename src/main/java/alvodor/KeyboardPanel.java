package alvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 * The keys of the on-screen keyboard. Each key is a LabelSlot: its bounds,
 * virtual key, character, location (LabelSlot.row) and whether it is a
 * modifier (LabelSlot.column). A clicked key goes to the owner dialog as a
 * key event; a held key repeats; a clicked modifier stays down until the
 * next key is released, or until it is clicked again.
 */
public final class KeyboardPanel extends JPanel {
    JComboBox layoutSelector = new JComboBox();
    JPanel overlayPanel = new JPanel();
    JButton expandButton = new JButton(">");
    JLabel screenIcon = new JLabel();
    JLabel baseLabel = new JLabel();
    JLabel labelA = new JLabel(), labelB = new JLabel(), labelC = new JLabel(), labelD = new JLabel();
    JLabel labelE = new JLabel(), labelF = new JLabel(), labelG = new JLabel(), labelH = new JLabel(), labelI = new JLabel();
    Icon icon0, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10, icon11, icon12, iconDefault;
    LabelSlot[] slots;
    LabelSlot[] defaultSlots;
    KeyEvent keyEvent;
    private JLabel lockLabel = new JLabel();
    private OnScreenKeyboard owner;
    private Timer repeatTimer = new Timer(50, new KeyRepeatListener(this));
    private LabelSlot heldSlot;
    private Vector latched = new Vector();

    // x, y, width, virtual key, character, location (absent: 1), modifier label (absent: none)
    private static final int[][] keys = {
        {0, 54, 27, KeyEvent.VK_BACK_QUOTE, '`'}, {27, 54, 27, KeyEvent.VK_1, '1'}, {54, 54, 27, KeyEvent.VK_2, '2'},
        {81, 54, 27, KeyEvent.VK_3, '3'}, {108, 54, 27, KeyEvent.VK_4, '4'}, {135, 54, 27, KeyEvent.VK_5, '5'},
        {162, 54, 27, KeyEvent.VK_6, '6'}, {189, 54, 27, KeyEvent.VK_7, '7'}, {216, 54, 27, KeyEvent.VK_8, '8'},
        {243, 54, 27, KeyEvent.VK_9, '9'}, {270, 54, 27, KeyEvent.VK_0, '0'}, {297, 54, 27, KeyEvent.VK_MINUS, '-'},
        {324, 54, 27, KeyEvent.VK_EQUALS, '='}, {0, 0, 0, 0, 0}, {351, 54, 60, KeyEvent.VK_BACK_SPACE, '\b'},
        {41, 81, 27, KeyEvent.VK_Q, 'q'}, {68, 81, 27, KeyEvent.VK_W, 'w'}, {95, 81, 27, KeyEvent.VK_E, 'e'},
        {122, 81, 27, KeyEvent.VK_R, 'r'}, {149, 81, 27, KeyEvent.VK_T, 't'}, {176, 81, 27, KeyEvent.VK_Y, 'y'},
        {203, 81, 27, KeyEvent.VK_U, 'u'}, {230, 81, 27, KeyEvent.VK_I, 'i'}, {257, 81, 27, KeyEvent.VK_O, 'o'},
        {284, 81, 27, KeyEvent.VK_P, 'p'}, {311, 81, 27, KeyEvent.VK_OPEN_BRACKET, '['}, {338, 81, 27, KeyEvent.VK_CLOSE_BRACKET, ']'},
        {365, 81, 46, KeyEvent.VK_ENTER, '\n'},
        {48, 108, 27, KeyEvent.VK_A, 'a'}, {75, 108, 27, KeyEvent.VK_S, 's'}, {102, 108, 27, KeyEvent.VK_D, 'd'},
        {129, 108, 27, KeyEvent.VK_F, 'f'}, {156, 108, 27, KeyEvent.VK_G, 'g'}, {183, 108, 27, KeyEvent.VK_H, 'h'},
        {210, 108, 27, KeyEvent.VK_J, 'j'}, {237, 108, 27, KeyEvent.VK_K, 'k'}, {264, 108, 27, KeyEvent.VK_L, 'l'},
        {291, 108, 27, KeyEvent.VK_SEMICOLON, ';'}, {318, 108, 27, KeyEvent.VK_QUOTE, '\''}, {345, 108, 27, KeyEvent.VK_NUMBER_SIGN, '#'},
        {372, 108, 39, KeyEvent.VK_ENTER, '\n'},
        {0, 135, 35, KeyEvent.VK_SHIFT, 0, 2, 'G'}, {35, 135, 27, KeyEvent.VK_BACK_SLASH, '\\'},
        {62, 135, 27, KeyEvent.VK_Z, 'z'}, {89, 135, 27, KeyEvent.VK_X, 'x'}, {116, 135, 27, KeyEvent.VK_C, 'c'},
        {143, 135, 27, KeyEvent.VK_V, 'v'}, {170, 135, 27, KeyEvent.VK_B, 'b'}, {197, 135, 27, KeyEvent.VK_N, 'n'},
        {224, 135, 27, KeyEvent.VK_M, 'm'}, {251, 135, 27, KeyEvent.VK_COMMA, ','}, {278, 135, 27, KeyEvent.VK_PERIOD, '.'},
        {305, 135, 27, KeyEvent.VK_SLASH, '/'}, {0, 0, 0, 0, 0}, {332, 135, 79, KeyEvent.VK_SHIFT, 0, 3, 'H'},
        {109, 162, 175, KeyEvent.VK_SPACE, ' '}, {74, 162, 35, KeyEvent.VK_ALT, 0, 2, 'C'}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
        {284, 162, 26, KeyEvent.VK_ALT, 0, 3, 'I'}, {310, 162, 27, KeyEvent.VK_WINDOWS, 0, 3, 'D'},
        {337, 162, 25, KeyEvent.VK_CONTEXT_MENU, 0}, {362, 162, 49, KeyEvent.VK_CONTROL, 0, 3, 'E'},
        {0, 162, 40, KeyEvent.VK_CONTROL, 0, 2, 'A'}, {40, 162, 34, KeyEvent.VK_WINDOWS, 0, 2, 'B'},
        {0, 81, 41, KeyEvent.VK_TAB, '\t'}, {0, 108, 48, KeyEvent.VK_CAPS_LOCK, 0},
        {0, 27, 27, KeyEvent.VK_ESCAPE, 27}, {54, 27, 27, KeyEvent.VK_F1, 0}, {81, 27, 27, KeyEvent.VK_F2, 0},
        {108, 27, 27, KeyEvent.VK_F3, 0}, {135, 27, 27, KeyEvent.VK_F4, 0}, {175, 27, 27, KeyEvent.VK_F5, 0},
        {202, 27, 27, KeyEvent.VK_F6, 0}, {229, 27, 27, KeyEvent.VK_F7, 0}, {256, 27, 27, KeyEvent.VK_F8, 0},
        {297, 27, 27, KeyEvent.VK_F9, 0}, {324, 27, 27, KeyEvent.VK_F10, 0}, {351, 27, 27, KeyEvent.VK_F11, 0},
        {378, 27, 33, KeyEvent.VK_F12, 0},
        {423, 27, 27, KeyEvent.VK_PRINTSCREEN, 0}, {450, 27, 27, KeyEvent.VK_SCROLL_LOCK, 0}, {477, 27, 27, KeyEvent.VK_PAUSE, 0},
        {423, 54, 27, KeyEvent.VK_INSERT, 0}, {450, 54, 27, KeyEvent.VK_HOME, 0}, {477, 54, 27, KeyEvent.VK_PAGE_UP, 0},
        {423, 81, 27, KeyEvent.VK_DELETE, 127}, {450, 81, 27, KeyEvent.VK_END, 0}, {477, 81, 27, KeyEvent.VK_PAGE_DOWN, 0},
        {450, 135, 27, KeyEvent.VK_UP, 0}, {423, 162, 27, KeyEvent.VK_LEFT, 0}, {450, 162, 27, KeyEvent.VK_DOWN, 0},
        {477, 162, 27, KeyEvent.VK_RIGHT, 0},
        {515, 54, 27, KeyEvent.VK_NUM_LOCK, 0, 4}, {542, 54, 27, KeyEvent.VK_DIVIDE, '/', 4}, {569, 54, 27, KeyEvent.VK_MULTIPLY, '*', 4},
        {596, 54, 27, KeyEvent.VK_SUBTRACT, '-', 4}, {515, 81, 27, KeyEvent.VK_NUMPAD7, '7', 4}, {542, 81, 27, KeyEvent.VK_NUMPAD8, '8', 4},
        {569, 81, 27, KeyEvent.VK_NUMPAD9, '9', 4}, {596, 81, 27, KeyEvent.VK_ADD, '+', 4}, {515, 108, 27, KeyEvent.VK_NUMPAD4, '4', 4},
        {542, 108, 27, KeyEvent.VK_NUMPAD5, '5', 4}, {569, 108, 27, KeyEvent.VK_NUMPAD6, '6', 4}, {515, 135, 27, KeyEvent.VK_NUMPAD1, '1', 4},
        {542, 135, 27, KeyEvent.VK_NUMPAD2, '2', 4}, {569, 135, 27, KeyEvent.VK_NUMPAD3, '3', 4}, {596, 135, 27, KeyEvent.VK_ENTER, '\n', 4},
        {515, 162, 54, KeyEvent.VK_NUMPAD0, '0', 4}, {569, 162, 27, KeyEvent.VK_DECIMAL, '.', 4},
    };

    /** Builds the keys and the controls; the owner dialog calls it once. */
    final void initialize() {
        setLayout(null);
        setBackground(Color.WHITE);
        Icon blank = new ImageIcon(getClass().getResource("/res/osk.png"));
        icon0 = icon1 = icon2 = icon3 = icon4 = icon5 = icon6 = icon7 = icon8 = icon9 = icon10 = icon11 = icon12 = iconDefault = blank;
        JLabel[] labels = { labelA, labelB, labelC, labelD, labelE, labelF, labelG, labelH, labelI };
        slots = new LabelSlot[keys.length];
        defaultSlots = new LabelSlot[keys.length];
        for (int i = 0; i < keys.length; i++) {
            int[] key = keys[i];
            JLabel label = key.length > 6 ? labels[key[6] - 'A'] : baseLabel;
            defaultSlots[i] = new LabelSlot();
            defaultSlots[i].init(key[0], key[1], key[2], key[2] == 0 ? 0 : 27, key[3], (char) key[4], key.length > 5 ? key[5] : 1, key.length > 6 ? 1 : 0, label);
            slots[i] = new LabelSlot();
        }
        for (int i = 0; i < labels.length; i++) {
            addHighlight(labels[i]);
        }
        addHighlight(baseLabel);
        add(layoutSelector);
        layoutSelector.setBounds(0, 0, 160, 22);
        layoutSelector.addActionListener(new LayoutSelectionListener(this));
        for (int i = 0; i < 13; i++) {
            layoutSelector.addItem("Layout " + i);
        }
        add(lockLabel);
        lockLabel.setBounds(170, 0, 200, 22);
        add(expandButton);
        expandButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        expandButton.setBounds(381, 0, 30, 22);
        add(overlayPanel);
        overlayPanel.add(new JLabel("AltGr"));
        overlayPanel.setBounds(423, 108, 80, 22);
        overlayPanel.setVisible(false);
        add(screenIcon);
        screenIcon.setBounds(0, 0, 639, 190);
        addMouseListener(new CanvasMouseAdapter(this));
        addMouseMotionListener(new CanvasMouseMotionAdapter(this));
        // keys typed while the panel has focus are not for the panel itself
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");
        getActionMap().put("none", new NoOpAction(this));
        ClientFrame.componentRegistry.register(this);
    }

    private void addHighlight(JLabel label) {
        label.setOpaque(true);
        label.setBackground(new Color(0, 0, 255, 96));
        label.setVisible(false);
        add(label);
    }

    final void setOwnerDialog(OnScreenKeyboard dialog) {
        this.owner = dialog;
    }

    final void loadLayout(int index) {
        layoutSelector.setSelectedIndex(index < layoutSelector.getItemCount() ? index : 1);
    }

    final void showLayout(int index) {
        refreshLayout();
    }

    final int getLayoutIndex() {
        return layoutSelector.getSelectedIndex();
    }

    final void refreshLayout() {
        revalidate();
        repaint();
    }

    /** Hides the marks of pressed keys. */
    final void resetLayout() {
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof JLabel && getComponent(i) != screenIcon && getComponent(i) != lockLabel) {
                getComponent(i).setVisible(false);
            }
        }
    }

    /** The lock states the device reports. */
    final void setLockState(boolean caps, boolean scroll, boolean num) {
        lockLabel.setText((num ? "NUM " : "") + (caps ? "CAPS " : "") + (scroll ? "SCROLL" : ""));
    }

    private LabelSlot slotAt(int x, int y) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].bounds != null && slots[i].bounds.contains(x, y)) {
                return slots[i];
            }
        }
        return null;
    }

    private void mark(LabelSlot slot, boolean on) {
        slot.label.setBounds(slot.bounds);
        slot.label.setVisible(on);
    }

    /** Marks the key the local keyboard pressed or released. */
    final void handleKey(KeyEvent event, boolean down) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].keyCode == event.getKeyCode() && slots[i].bounds.width > 0) {
                mark(slots[i], down);
                return;
            }
        }
    }

    /**
     * Hands a key to the owner dialog: type 0 pressed, 1 released, 2 the
     * repeat of a held key; typed keys go as one press and release.
     */
    final void sendKeyEvent(int type, int keyCode, char keyChar, int location, boolean typed) {
        KeyEvent event = new KeyEvent(this, type == 1 ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, keyChar, location);
        if (owner == null) {
            return;
        }
        if (typed) {
            owner.keyTyped(event);
        } else if (type == 1) {
            owner.keyReleased(event);
        } else {
            owner.keyPressed(event);
        }
    }

    private void send(int type, LabelSlot slot) {
        sendKeyEvent(type, slot.keyCode, slot.keyChar, slot.location, false);
    }

    /** Releases the held key and every modifier that is down. */
    final void releaseAll() {
        repeatTimer.stop();
        if (heldSlot != null) {
            send(1, heldSlot);
            heldSlot = null;
        }
        for (int i = latched.size() - 1; i >= 0; i--) {
            send(1, (LabelSlot) latched.get(i));
        }
        latched.clear();
    }

    final void reset() {
        releaseAll();
        resetLayout();
    }

    static void handleButton(KeyboardPanel panel, MouseEvent event, boolean pressed) {
        LabelSlot slot = panel.slotAt(event.getX(), event.getY());
        if (pressed) {
            if (slot == null) {
                return;
            }
            if (slot.modifier == 1) {
                // a modifier goes down on the first click and up on the second
                if (panel.latched.remove(slot)) {
                    panel.send(1, slot);
                    panel.mark(slot, false);
                } else {
                    panel.latched.add(slot);
                    panel.send(0, slot);
                    panel.mark(slot, true);
                }
                return;
            }
            panel.heldSlot = slot;
            panel.keyEvent = new KeyEvent(panel, KeyEvent.KEY_PRESSED, event.getWhen(), 0, slot.keyCode, slot.keyChar, slot.location);
            panel.send(0, slot);
            panel.mark(slot, true);
            panel.repeatTimer.setInitialDelay(500);
            panel.repeatTimer.start();
        } else if (panel.heldSlot != null) {
            panel.reset();
        }
    }

    /** A key held down while the pointer leaves the keyboard is released. */
    static void handleExit(KeyboardPanel panel, MouseEvent event) {
        if (panel.heldSlot != null) {
            handleButton(panel, event, false);
        }
    }

    static void handleMove(KeyboardPanel panel, MouseEvent event) {
        LabelSlot slot = panel.slotAt(event.getX(), event.getY());
        panel.setToolTipText(slot == null ? null : KeyEvent.getKeyText(slot.keyCode));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (slots == null) {
            return;
        }
        for (int i = 0; i < slots.length; i++) {
            Rectangle r = slots[i].bounds;
            if (r == null || r.width == 0 || (r.x >= 423 && !owner.expanded)) {
                continue;
            }
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
            g.setColor(Color.DARK_GRAY);
            g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
            String text = slots[i].keyChar > ' ' && slots[i].keyChar < 127 ? String.valueOf(slots[i].keyChar).toUpperCase() : KeyEvent.getKeyText(slots[i].keyCode);
            g.setClip(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
            g.drawString(text, r.x + 4, r.y + 17);
            g.setClip(null);
        }
    }
}
