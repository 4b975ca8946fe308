/*
 * Builds a dockable Swing toolbar for a remote-console client from the fixed `buttons` table, and
 * keeps each button's icon, enabled state and popup menus in step with session and settings state.
 * `init()` has to run before anything else. It styles the buttons, stores the special buttons in
 * fields by their command string, and loads every state icon. Only then does it call
 * `rebuildButtons()` and `buildPopupMenu()`, and the other methods assume those fields are set.
 * Buttons and menu items report to `menuListener`. `handleAction` handles the local cursor, sync,
 * share and zoom commands and then hands every event to the `commandListener` given to the
 * constructor. `refreshState`, `showPowerState`, `updateLockIcons` and `setSyncModeIcon` redraw
 * the toolbar from outside state, while `ClientFrame.globalSettings` decides which configurable
 * buttons appear.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * A `DockPanel` whose toolbar content, right-click popup and per-button submenus are all driven by
 * the `buttons` table below.
 */
public final class ClientToolBar extends DockPanel {
    /**
     * The table order is both the toolbar order and the popup order. Entry 0 has no button of its
     * own and receives `dockButton` in `init()`. The Exit, blank spacer and three lock-LED entries
     * pass false for both flags, and every other entry passes true first. The spacer's empty
     * command keeps it free of listeners, and `buildPopupMenu` stops at Exit, so the entries after
     * it never reach the popup.
     */
    ButtonSpec[] buttons = {
            new ButtonSpec(0, true), new ButtonSpec(1, true, false, new JButton(), "/res/tb_macro.gif", "Macro", "Macro"), new ButtonSpec(2, true, true, new JButton(), "/res/tb_settings.gif", "Video Settings", "Settings"), new ButtonSpec(3, true, false, new JButton(), "/res/tb_autosync.gif", "Video Auto-Sync", "AUTO_SYNC"), new ButtonSpec(4, true, false, new JButton(), "/res/tb_window.gif", "Screen Mode", "scale"), new ButtonSpec(5, true, false, new JButton(), "/res/tb_snapshot.gif", "Snapshot", "Snapshot"), new ButtonSpec(6, true, false, new JButton(), "/res/tb_msgboard.gif", "Message Board", "MessageCenter"), new ButtonSpec(7, true, false, new JButton(), "/res/tb_kb_cad.gif", "Ctrl+Alt+Del", "CADCmd"), new ButtonSpec(8, true, false, new JButton(), "/res/tb_grayscale.gif", "Set To Grayscale", "Gray"), new ButtonSpec(9, true, false, new JButton(), "/res/tb_vm.gif", "Virtual Media", "VMEDIA"), new ButtonSpec(10, true, false, new JButton(), "/res/tb_zoom.gif", "Zoom", "Zoom"), new ButtonSpec(11, true, false, new JButton(), "/res/tb_softkey.gif", "On-screen Keyboard", "SoftkeyCmd"), new ButtonSpec(12, true, false, new JButton(), "/res/tb_ms_cursor.gif", "Mouse Pointer", "MSCursor"), new ButtonSpec(13, true, false, new JButton(), "/res/tb_ms_adj1.gif", "Mouse Sync Mode", "AdjMouse"), new ButtonSpec(14, true, false, new JButton(), "/res/tb_macro_list.gif", "Macro List", "PlayMacro"), new ButtonSpec(15, true, false, new JButton(), "/res/tb_localshare.gif", "Local/Remote Share Mode", "LocalShareMode"), new ButtonSpec(16, true, false, new JButton(), "/res/swof.png", "Power Control", "PowerControl"), new ButtonSpec(17, true, false, new JButton(), "/res/tb_config.gif", "Customize Control Panel", "Configuration"), new ButtonSpec(18, false, false, new JButton(), "/res/tb_exit.gif", "Exit", "Exit"), new ButtonSpec(19, false, false, new JButton(), "/res/tb_empty.gif", null, ""), new ButtonSpec(20, false, false, new JButton(), "/res/tb_led_num_off.gif", "Number Lock", "NumLock"), new ButtonSpec(21, false, false, new JButton(), "/res/tb_led_cap_off.gif", "Caps Lock", "CapsLock"), new ButtonSpec(22, false, false, new JButton(), "/res/tb_led_scrl_off.gif", "Scroll Lock", "ScrlLock"), new ButtonSpec(23, true, false, new JButton(), "/res/help.PNG", "About", "About")
    };
    /**
     * The index in this array is the value stored in `globalSettings.cursorMode`: 0 is dual, 1 is
     * crosshairs and 2 is single. `selectMenuItems` reads it back by that index, so `cursorMode`
     * must stay within 0..2.
     */
    public static final String[] cursorCommands = {
        "cursor1", "cursor2", "cursor3"
    };
    /**
     * The index in this array is the sync-mode number sent to the session and kept in `syncMode`,
     * from `"AutomaticMS"` = 0 to `"OpenVMS2"` = 5. `handleAction` maps each command to its index,
     * and `selectMenuItems` looks the command up again by `syncMode`.
     */
    private static String[] syncModeCommands = {
        "AutomaticMS", "ManualMS", "AutomaticMac2", "AS3.0", "OpenVMS1", "OpenVMS2"
    };
    private ImageIcon dualCursorIcon;
    private ImageIcon crosshairCursorIcon;
    private ImageIcon singleCursorIcon;
    private ImageIcon autoSyncIcon;
    private ImageIcon manualSyncIcon;
    private ImageIcon mac2SyncIcon;
    private ImageIcon as30SyncIcon;
    private ImageIcon vms1SyncIcon;
    private ImageIcon vms2SyncIcon;
    private ImageIcon vmIcon;
    private ImageIcon vm2Icon;
    private ImageIcon powerOnIcon;
    private ImageIcon powerOffIcon;
    private ImageIcon powerPendingIcon;
    private ImageIcon powerOff2Icon;
    private JButton cursorButton;
    private JButton syncButton;
    private JButton zoomButton;
    private JButton grayscaleButton;
    private JButton virtualMediaButton;
    private JButton settingsButton;
    private JButton numLockButton;
    private JButton capsLockButton;
    private JButton scrollLockButton;
    public JButton macroButton;
    private JButton powerButton;
    /**
     * Current mouse-sync mode, which starts at 1 (manual). The `"AdjMouse"` toggle flips between 0
     * and 1 from here.
     */
    private int syncMode = 1;
    /**
     * While this is above zero, `isCursorSyncAllowed` reports false. Only `setSyncModeIcon` with a
     * non-negative block argument changes it, so it stays 1 until that call happens.
     */
    private int syncBlock = 1;
    private ImageIcon numLockOnIcon;
    private ImageIcon numLockOffIcon;
    private ImageIcon capsLockOnIcon;
    private ImageIcon capsLockOffIcon;
    private ImageIcon scrollLockOnIcon;
    private ImageIcon scrollLockOffIcon;
    /**
     * Receives every action event after `handleAction` has done its local work, and also the
     * `"AUTO_SYNC"` event raised by right-clicking Settings.
     */
    private ActionListener commandListener;
    /**
     * Shared listener attached to every toolbar button and every generated menu item.
     */
    private ActionListener menuListener;
    /**
     * One popup instance that is reused. `buildPopupMenu` empties and refills it on every
     * right-click, so items added elsewhere would not survive the next click.
     */
    private JPopupMenu popupMenu = new JPopupMenu();

    /**
     * Only wires the listeners. No button, icon or menu exists until `init()` runs.
     */
    public ClientToolBar(ActionListener commandListener) {
        this.commandListener = commandListener;
        menuListener = new ClickDelegate(this);
    }

    /**
     * Applies display state from a `FrameHeader`. A nonzero `headerByte4` disables grayscale, and
     * a `mediaAvailable` of 0 disables virtual media.
     */
    public final void refreshState(FrameHeader header) {
        if (header.headerByte4 != 0) {
            grayscaleButton.setEnabled( false);
        } else {
            grayscaleButton.setEnabled( true);
        }
        if (header.mediaAvailable == 0) {
            virtualMediaButton.setEnabled( false);
        } else {
            virtualMediaButton.setEnabled( true);
        }
        // `mediaState` 0 and 1 pick the two virtual-media icons. Any other value leaves the
        // current icon in place.
        if (header.mediaState == 0) {
            virtualMediaButton.setIcon( vmIcon);
        } else if (header.mediaState == 1) {
            virtualMediaButton.setIcon( vm2Icon);
        }
        // Reapplies the inherited mode text and refetches the inherited always-on-top and
        // auto-hide labels through `LanguageResources`, so they follow the current language.
        setMode(
                this.modeText);
        this.alwaysOnTopText = LanguageResources.getInstance().getString("Always On Top");
        autoHideText = LanguageResources.getInstance().getString("Auto Hide");
        byte[] visibles = ClientFrame.globalSettings.buttonVisibles;
        // visibility flags exist only for the configurable buttons
        int visibleIndex = 0;
        // `visibleIndex` advances only on entries whose `visible` flag is set, so the k-th such
        // entry reads `visibles[k-1]`. A flag array shorter than the number of flagged entries
        // throws `ArrayIndexOutOfBoundsException`.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].visible) {
                String toolTipText;
                // Only entries whose flag is 0 and that have a tooltip get their tooltip text
                // passed through `LanguageResources` here.
                if (visibles[visibleIndex] == 0 && (toolTipText = buttons[i].button.getToolTipText()) != null) {
                    String translated = LanguageResources.getInstance().getString(toolTipText);
                    buttons[i].button.setToolTipText(translated);
                }
                visibleIndex++;
            }

        }
    }

    @Override
    public final void init() {
        super.init();
        buttons[0].button = dockButton;
        // The loop starts at 1 because entry 0 already holds the dock button and has no icon path
        // or command to style.
        for (int i = 1; i < buttons.length; i++) {
            // `isDefault`/`markDefault(true)` guard the one-time styling. An entry marked default
            // is not styled again, and its mouse listener is not added again.
            if (!buttons[i].isDefault()) {
                ImageIcon icon = new ImageIcon(getClass().getResource(buttons[i].iconPath));

                styleButton(buttons[i].button, icon, buttons[i].tooltip, buttons[i].command);
                buttons[i].markDefault(true);
                // Only entries with the `enabled` flag get the inherited `mouseAdapter`. It is the
                // path for mouse events such as `handleClick` and `onButtonRightClick`.
                if (buttons[i].enabled) {
                    buttons[i].button.addMouseListener(mouseAdapter);
                }
            }
            // The blank spacer has an empty command. It gets no action listener and is never
            // stored as a special button.
            if ((buttons[i].command == null) || (buttons[i].command.equals(""))) {
                continue;
            }
            buttons[i].button.addActionListener(menuListener);
            // Matching ignores case, so `"MsCursor"` finds the `"MSCursor"` entry. A field whose
            // command is missing from the table stays null, and the methods that use it would then
            // throw `NullPointerException`.
            if (buttons[i].command.equalsIgnoreCase("MsCursor")) {
                cursorButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("AdjMouse")) {
                syncButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("Zoom")) {
                zoomButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("Gray")) {
                grayscaleButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("Settings")) {
                settingsButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("VMEDIA")) {
                virtualMediaButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("NumLock")) {
                numLockButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("CapsLock")) {
                capsLockButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("ScrlLock")) {
                scrollLockButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("PlayMacro")) {
                macroButton = buttons[i].button;
            } else if (buttons[i].command.equalsIgnoreCase("PowerControl")) {
                powerButton = buttons[i].button;
            }
            
        }
        // The lock LEDs swap between these on/off pairs in `updateLockIcons`.
        numLockOnIcon = new ImageIcon(getClass().getResource("/res/tb_led_num_on.gif"));
        numLockOffIcon = new ImageIcon(getClass().getResource("/res/tb_led_num_off.gif"));
        capsLockOnIcon = new ImageIcon(getClass().getResource("/res/tb_led_cap_on.gif"));
        capsLockOffIcon = new ImageIcon(getClass().getResource("/res/tb_led_cap_off.gif"));
        scrollLockOnIcon = new ImageIcon(getClass().getResource("/res/tb_led_scrl_on.gif"));
        scrollLockOffIcon = new ImageIcon(getClass().getResource("/res/tb_led_scrl_off.gif"));
        
        // The cursor, sync, virtual-media and power icons are swapped in later by `setCursorMode`,
        // `setSyncModeIcon`, `refreshState` and `showPowerState`.
        singleCursorIcon = new ImageIcon(getClass().getResource("/res/tb_ms_cursor.gif"));
        dualCursorIcon = new ImageIcon(getClass().getResource("/res/tb_ms_cursor1.gif"));
        crosshairCursorIcon = new ImageIcon(getClass().getResource("/res/tb_ms_cursor2.gif"));
        new ImageIcon(getClass().getResource("/res/tb_ms_adj0.gif"));
        autoSyncIcon = new ImageIcon(getClass().getResource("/res/tb_ms_adj1.gif"));
        manualSyncIcon = new ImageIcon(getClass().getResource("/res/tb_ms_adj2.gif"));
        mac2SyncIcon = new ImageIcon(getClass().getResource("/res/tb_ms_adj3.gif"));
        as30SyncIcon = new ImageIcon(getClass().getResource("/res/tb_ms_linux.gif"));
        vms1SyncIcon = new ImageIcon(getClass().getResource("/res/tb_ms_vms1.png"));
        vms2SyncIcon = new ImageIcon(getClass().getResource("/res/tb_ms_vms2.png"));
        vmIcon = new ImageIcon(getClass().getResource("/res/tb_vm.gif"));
        vm2Icon = new ImageIcon(getClass().getResource("/res/tb_vm2.gif"));
        powerOnIcon = new ImageIcon(getClass().getResource("/res/swon.png"));
        powerOffIcon = new ImageIcon(getClass().getResource("/res/swof.png"));
        powerOff2Icon = new ImageIcon(getClass().getResource("/res/swof2.gif"));
        powerPendingIcon = new ImageIcon(getClass().getResource("/res/swpend.png"));
        // These run last because they read the captured buttons and their icons. For example,
        // `buildPopupMenu` calls `cursorButton.getIcon()`.
        rebuildButtons();
        buildPopupMenu();
    }

    /**
     * Refills the toolbar from the current settings: icon mode, the user-count label, then the
     * buttons.
     */
    public final void rebuildButtons() {
        setIconMode(ClientFrame.globalSettings.iconMode);
        boolean showUserInfo = ClientFrame.globalSettings.isShowUserInfo();
        this.userCountLabel.setVisible(showUserInfo);
        // Everything is removed and re-added in table order, so a changed visibility flag takes
        // effect without keeping stale buttons.
        toolBar.removeAll();
        byte[] visibles = ClientFrame.globalSettings.buttonVisibles;
        // visibility flags exist only for the configurable buttons
        int visibleIndex = 0;
        // Entries without the `visible` flag are always added. Flagged entries are added only when
        // their slot in `visibles` is nonzero, and each flagged entry uses up one slot whether it
        // is shown or not.
        for (int i = 0; i < buttons.length; i++) {
            if (this.buttons[i].visible) {
                if (visibles[visibleIndex] != 0) {
                    addButton(buttons[i].button);
                }
                visibleIndex++;
            } else {
                addButton(buttons[i].button);
            }
        }
        
        // Resizes the dock panel after the button set changes.
        updateSize();
    }

    /**
     * Shows the host power state on the power button, but only when the server advertises bit 0x8
     * in `serverFlags`.
     */
    public final void showPowerState(int state) {
        // Example: flags 0x0C & 0x8 = 8, so the button is enabled, while flags 0x04 & 0x8 = 0
        // disables it and returns.
        if ((ClientFrame.session.serverFlags & 0x8) == 0) {
            powerButton.setEnabled( false);
            return;
        }
        powerButton.setEnabled( true);
        // 0 is off, 1 is on, 2 is pending and 3 is the second off icon. Any other state enables
        // the button but keeps its previous icon.
        if (state == 0) {
            powerButton.setIcon( powerOffIcon);

        } else if (state == 1) {
            powerButton.setIcon( powerOnIcon);
        } else if(state == 2){
            powerButton.setIcon(powerPendingIcon);
        } else if(state == 3){
            powerButton.setIcon(powerOff2Icon);
        }
    }

    /**
     * Each LED button gets both its icon and a translated tooltip naming the new state, so the two
     * always change together.
     */
    public final void updateLockIcons(boolean numLock, boolean capsLock, boolean scrollLock) {
        if (numLock) {
            numLockButton.setIcon( numLockOnIcon);
            numLockButton.setToolTipText( LanguageResources.getInstance().getString("NumLock On"));
        } else {
            numLockButton.setIcon( numLockOffIcon);
            numLockButton.setToolTipText( LanguageResources.getInstance().getString("NumLock Off"));
        }
        if (capsLock) {
            capsLockButton.setIcon( capsLockOnIcon);
            capsLockButton.setToolTipText( LanguageResources.getInstance().getString("CapsLock On"));
        } else {
            capsLockButton.setIcon( capsLockOffIcon);
            capsLockButton.setToolTipText( LanguageResources.getInstance().getString("CapsLock Off"));
        }
        if (scrollLock) {
            scrollLockButton.setIcon( scrollLockOnIcon);
            scrollLockButton.setToolTipText( LanguageResources.getInstance().getString("ScrLock On"));
        } else {
            scrollLockButton.setIcon( scrollLockOffIcon);
            scrollLockButton.setToolTipText( LanguageResources.getInstance().getString("ScrLock Off"));
        }
    }

    /**
     * Enables or disables only the toolbar button. The popup copy picks up this state in
     * `handleClick` through `updatePopupItem`.
     */
    public final void setSettingsEnabled(boolean enabled) {
        this.settingsButton.setEnabled( enabled);
    }

    @Override
    final void handleClick(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        buildPopupMenu();
        this.updatePopupItem(this.cursorButton);
        this.updatePopupItem(this.syncButton);
        this.updatePopupItem(this.virtualMediaButton);
        this.updatePopupItem(this.settingsButton);
        this.updatePopupItem(this.grayscaleButton);
        // Marks the current cursor, sync and zoom choices, then shows the popup at the click point
        // within the clicked component.
        this.selectMenuItems(this.popupMenu);
        this.popupMenu.show(event.getComponent(), x, y);
    }

    @Override
    public final void onButtonRightClick(JButton button) {
        if (button.getActionCommand().equalsIgnoreCase( "Settings")) {
            ActionEvent event = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "AUTO_SYNC");
            this.commandListener.actionPerformed(event);
        }
    }

    public final void handleAction(ActionEvent event) {
        // `button` stays null when the source is a menu item. The `"MSCursor"`, `"LocalShareMode"`
        // and `"Zoom"` branches read its position, so those commands must come from a toolbar
        // `JButton`.
        JButton button = null;
        if (event.getSource() instanceof JButton) {
            button = (JButton) event.getSource();
        }
        if (event.getActionCommand().equalsIgnoreCase( "MSCursor")) {
            // Opens the submenu beside the button: x is the button's right edge (`getX() +
            // getWidth()`) and y is its top, both relative to this panel.
            int menuX = (button.getX() + button.getWidth());
            int menuY = button.getY();
            JPopupMenu popupMenu = this.createCursorMenu().getPopupMenu();
            this.selectMenuItems(popupMenu);
            popupMenu.show(this, menuX, menuY);
        } else if (event.getActionCommand().equalsIgnoreCase( cursorCommands[0])) {
            (ClientFrame.globalSettings ).cursorMode = 0;// Dual
            setCursorMode(0);
        } else if (event.getActionCommand().equalsIgnoreCase( cursorCommands[1])) {
            (ClientFrame.globalSettings ).cursorMode = 1;// Crosshairs
            setCursorMode(1);
        } else if (event.getActionCommand().equalsIgnoreCase( cursorCommands[2])) {
            (ClientFrame.globalSettings ).cursorMode = 2;// Single
            setCursorMode(2);
        } else if (event.getActionCommand().equalsIgnoreCase( "AdjMouse")) {
            // -1 asks `setSyncMode` to toggle between automatic and manual, and the menu commands
            // below set an explicit mode 0..5.
            this.setSyncMode(-1);
        } else if (event.getActionCommand().equalsIgnoreCase( "AutomaticMS")) {
            this.setSyncMode(0);
        } else if (event.getActionCommand().equalsIgnoreCase( "ManualMS")) {
            this.setSyncMode(1);
        } else if (event.getActionCommand().equalsIgnoreCase( "AutomaticMac2")) {
            this.setSyncMode(2);
        } else if (event.getActionCommand().equalsIgnoreCase( "AS3.0")) {
            this.setSyncMode(3);
        } else if (event.getActionCommand().equalsIgnoreCase( "OpenVMS1")) {
            this.setSyncMode(4);
        } else if (event.getActionCommand().equalsIgnoreCase( "OpenVMS2")) {
            this.setSyncMode(5);
        } else if (event.getActionCommand().equalsIgnoreCase( "LocalShareMode")) {
            int menuX = (button.getX() + button.getWidth());
            int menuY = button.getY();
            JPopupMenu popupMenu = this.createLocalShareMenu().getPopupMenu();
            this.selectMenuItems(popupMenu);
            popupMenu.show(this, menuX, menuY);
        } else if (event.getActionCommand().equalsIgnoreCase( "LocalShare_Share")) {
            // The second argument is the share mode that `createLocalShareMenu` checks against
            // `shareMode`: 3 is share, 1 is local occupy and 2 is remote occupy. It is sent along
            // with the current `configState.headerByte7`.
            ClientFrame.session.sendShareMode(ClientFrame.getInstance().configState.headerByte7, 3);
        } else if (event.getActionCommand().equalsIgnoreCase( "LocalShare_Local")) {
            ClientFrame.session.sendShareMode(ClientFrame.getInstance().configState.headerByte7, 1);
        } else if (event.getActionCommand().equalsIgnoreCase( "LocalShare_Remote")) {
            ClientFrame.session.sendShareMode(ClientFrame.getInstance().configState.headerByte7, 2);
        } else if (event.getActionCommand().equalsIgnoreCase( "Zoom")) {
            // The zoom submenu appears only when `DisplayScale.isDecorated()` is true. Otherwise
            // the event is only forwarded.
            if (DisplayScale.isDecorated()) {
                int menuX = (button.getX() + button.getWidth());
                int menuY = button.getY();
                JPopupMenu popupMenu = this.createZoomMenu().getPopupMenu();
                this.selectMenuItems(popupMenu);

                popupMenu.show(this, menuX, menuY);
            }
        }
        // Every event, including the ones handled above, is passed on when a listener is set, so
        // `commandListener` sees all toolbar commands.
        if (this.commandListener != null) {
            this.commandListener.actionPerformed(event);
        }
    }

    /**
     * Refills the shared popup from table entries 1 onward. The cursor, sync, zoom and share
     * entries become submenus, and every other entry becomes a plain item labelled with its
     * tooltip.
     */
    private void buildPopupMenu() {
        this.popupMenu.removeAll();
        for (int i = 1; i < buttons.length; i++) {
            // `command` is read directly for entries 1..18. The walk breaks at Exit before it
            // reaches the spacer, LEDs and About.
            if (buttons[i].command.equalsIgnoreCase( "MSCursor")) {
                JMenu menu;
                (menu = this.createCursorMenu()).setText("Mouse Pointer");
                menu.setIcon( cursorButton.getIcon());
                menu.setActionCommand( cursorButton.getActionCommand());
                this.popupMenu.add(menu);
            } else if (buttons[i].command.equalsIgnoreCase("AdjMouse")) {
                // The sync items share a `ButtonGroup`, so selecting one clears the others.
                // Selection itself is set later by `selectMenuItems` from `syncMode`.
                ButtonGroup group = new ButtonGroup();
                JMenu menu;
                (menu = new JMenu(LanguageResources.getInstance().getString("Mouse Sync Mode"))).setIcon(syncButton.getIcon());
                menu.setActionCommand(syncButton.getActionCommand());
                JMenuItem item;
                (item = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Automatic"), autoSyncIcon)).setActionCommand(syncModeCommands[0]);
                item.addActionListener(menuListener);
                menu.add(item);
                group.add(item);
                JMenuItem item2;
                (item2 = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Manual"), manualSyncIcon)).setActionCommand(syncModeCommands[1]);
                item2.addActionListener(menuListener);
                menu.add(item2);
                group.add(item2);
                JMenuItem item4;
                (item4 = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Automatic For MAC 2"), mac2SyncIcon)).setActionCommand(syncModeCommands[2]);
                item4.addActionListener(menuListener);
                menu.add(item4);
                group.add(item4);
                JMenuItem item6;
                (item6 = new JRadioButtonMenuItem("Redhat AS3.0", as30SyncIcon)).setActionCommand(syncModeCommands[3]);
                item6.addActionListener(menuListener);
                menu.add(item6);
                group.add(item6);
                // The two OpenVMS items, modes 4 and 5, are offered only while feature 8 is
                // disabled. Without them, `selectMenuItems` simply finds no item to select for
                // those modes.
                if (!AppConfig.isFeatureEnabled(8)) {
                    JMenuItem item8;
                    (item8 = new JRadioButtonMenuItem("OpenVMS 1", vms1SyncIcon)).setActionCommand(syncModeCommands[4]);
                    item8.addActionListener(menuListener);
                    menu.add(item8);
                    group.add(item8);
                    JMenuItem item10;
                    (item10 = new JRadioButtonMenuItem("OpenVMS 2", vms2SyncIcon)).setActionCommand(syncModeCommands[5]);
                    item10.addActionListener(menuListener);
                    menu.add(item10);
                    group.add(item10);
                }
                this.popupMenu.add(menu);
            } else if (buttons[i].command.equalsIgnoreCase("Zoom")) {
                JMenu menu;
                (menu = this.createZoomMenu()).setText("Zoom");
                menu.setIcon( buttons[i].button.getIcon());
                this.popupMenu.add(menu);
            } else if (buttons[i].command.equalsIgnoreCase( "LocalShareMode")) {
                JMenu menu;
                (menu = this.createLocalShareMenu()).setText("Local/Remote Share Mode");
                menu.setIcon( buttons[i].button.getIcon());
                this.popupMenu.add(menu);
            } else {
                JMenuItem item;
                (item = new JMenuItem(buttons[i].tooltip, buttons[i].button.getIcon())).setActionCommand( buttons[i].button.getActionCommand());
                item.addActionListener(menuListener);
                this.popupMenu.add(item);
                // The break comes after the Exit item is added, so Exit is the last popup entry.
                if (buttons[i].command.equalsIgnoreCase("Exit")) {
                    break;
                }
            }
            
        }
        // Hands the rebuilt popup to the frame's component registry.
        ClientFrame.componentRegistry.register(this.popupMenu);
    }

    /**
     * Builds a fresh three-choice share submenu. The radio button matching `configState.shareMode`
     * (3, 1 or 2) starts selected, and any other value leaves all three clear.
     */
    private JMenu createLocalShareMenu() {
        ButtonGroup group = new ButtonGroup();
        JMenu menu = new JMenu();
        JMenuItem shareItem;
        (shareItem = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Share"))).setActionCommand("LocalShare_Share");
        shareItem.addActionListener(menuListener);
        group.add(shareItem);
        menu.add(shareItem);

        FrameHeader header;

        if ((header = ClientFrame.getInstance().configState).shareMode == 3) {
            shareItem.setSelected(true);
        }
        JMenuItem localItem;
        (localItem = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Local Occupy"))).setActionCommand("LocalShare_Local");
        localItem.addActionListener(menuListener);
        group.add(localItem);
        menu.add(localItem);
        if (header.shareMode == 1) {
            localItem.setSelected( true);
        }
        JMenuItem remoteItem;
        (remoteItem = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Remote Occupy"))).setActionCommand("LocalShare_Remote");
        remoteItem.addActionListener(menuListener);
        group.add(remoteItem);
        menu.add(remoteItem);
        if (header.shareMode == 2) {
            remoteItem.setSelected( true);
        }
        return menu;
    }

    /**
     * Builds a fresh radio submenu whose action commands come from `cursorCommands`. Nothing is
     * selected here; `selectMenuItems` marks the current mode afterward.
     */
    private JMenu createCursorMenu() {
        ButtonGroup group = new ButtonGroup();
        JMenu menu = new JMenu();
        JMenuItem dualItem;

        (dualItem = new JRadioButtonMenuItem(

                LanguageResources.getInstance().getString("Dual"), dualCursorIcon)).setActionCommand(cursorCommands[0]);
        dualItem.addActionListener( this.menuListener);
        group.add(dualItem);
        menu.add(dualItem);
        JMenuItem crosshairsItem;
        (crosshairsItem = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Crosshairs"), crosshairCursorIcon)).setActionCommand(cursorCommands[1]);
        crosshairsItem.addActionListener(menuListener);
        group.add(crosshairsItem);
        menu.add(crosshairsItem);
        JMenuItem singleItem;
        (singleItem = new JRadioButtonMenuItem(LanguageResources.getInstance().getString("Single"), singleCursorIcon)).setActionCommand(cursorCommands[2]);
        singleItem.addActionListener(menuListener);
        group.add(singleItem);
        menu.add(singleItem);
        return menu;
    }

    /**
     * The four percentage items form one radio group. The `"Fix 1:1"` checkbox is outside the
     * group, so it can be checked together with any percentage.
     */
    private JMenu createZoomMenu() {
        ButtonGroup group = new ButtonGroup();
        JMenu menu;
        (menu = new JMenu("Zoom")).setActionCommand( "Zoom");
        menu.setIcon( zoomButton.getIcon());
        JMenuItem zoom100Item;
        (zoom100Item = new JRadioButtonMenuItem("100%")).setActionCommand( "Zoom100");
        zoom100Item.addActionListener( menuListener);
        menu.add(zoom100Item);
        group.add(zoom100Item);
        JMenuItem zoom75Item;
        (zoom75Item = new JRadioButtonMenuItem("75%")).setActionCommand( "Zoom75");
        zoom75Item.addActionListener( menuListener);
        menu.add(zoom75Item);
        group.add(zoom75Item);
        JMenuItem zoom50Item;
        (zoom50Item = new JRadioButtonMenuItem("50%")).setActionCommand( "Zoom50");
        zoom50Item.addActionListener( menuListener);
        menu.add(zoom50Item);
        group.add(zoom50Item);
        JMenuItem zoom25Item;
        (zoom25Item = new JRadioButtonMenuItem("25%")).setActionCommand( "Zoom25");
        zoom25Item.addActionListener( menuListener);
        menu.add(zoom25Item);
        group.add(zoom25Item);
        JMenuItem fixItem;
        (fixItem = new JCheckBoxMenuItem("Fix 1:1")).setActionCommand( "Zoomfix");
        fixItem.addActionListener( menuListener);
        menu.add(fixItem);
        return menu;
    }

    /**
     * Applies a cursor mode to the button icon and to the controller's `singleCursorMode` flag,
     * which is 1 only for mode 2. An out-of-range mode skips the icon and flag but still reaches
     * `setCursorType`.
     */
    public final void setCursorMode(int mode) {
        switch (mode) {
            default:
                break;
            case 0: 
                cursorButton.setIcon( this.dualCursorIcon);
                AppController.getInstance().singleCursorMode = 0;
                break;
            case 1: 
                cursorButton.setIcon( this.crosshairCursorIcon);
                AppController.getInstance().singleCursorMode = 0;

                break;
            case 2: 
                cursorButton.setIcon( this.singleCursorIcon);
                AppController.getInstance().singleCursorMode = 1;
                break;
        }
        ClientFrame.getInstance().setCursorType(mode);
    }

    /**
     * A negative mode toggles instead of setting: 1 becomes 0, and any other current value becomes
     * 1. For example, from mode 3 it goes to 1.
     */
    private void setSyncMode(int mode) {
        if (mode < 0) {
            switch (this.syncMode) {
                default: 
                    this.syncMode = 1;
                    break;
                case 1: 
                    this.syncMode = 0;
                    break;
            }
        } else {
            this.syncMode = mode;
        }
        // The new mode is sent to the session, then the icon is updated with block -1 so
        // `syncBlock` keeps its value.
        ClientFrame.session.sendSyncMode(this.syncMode);
        this.setSyncModeIcon(this.syncMode, -1);
        // The disable runs after `setSyncModeIcon` on purpose, since that call re-enables the
        // button for modes 0..5. The button stays disabled until the next outside
        // `setSyncModeIcon` call.
        this.syncButton.setEnabled( false);
    }

    /**
     * Returns true only when feature 9 is enabled, `syncBlock` has dropped to 0 or below, and the
     * cursor mode is 2 (single). For example, `syncBlock` = 1 gives false even in single mode.
     */
    public final boolean isCursorSyncAllowed() {
        if (!AppConfig.isFeatureEnabled(9)) {
            return false;
        }
        if (syncBlock > 0) {
            return false;
        }

        if (ClientFrame.globalSettings.cursorMode != 2) {
            return false;
        }
 
        return true;
    }

    /**
     * Stores `mode` as-is, then sets the icon and enables the button for 0..5. Other values leave
     * icon and state unchanged. A negative `block` keeps the current `syncBlock`.
     */
    public final void setSyncModeIcon(int mode, int block) {
        // `selectMenuItems` indexes `syncModeCommands` with any non-negative `syncMode`, so values
        // above 5 must not be stored here.
        this.syncMode = mode;
        switch (this.syncMode) {
            default: 
                break;
            case 0: 
                this.syncButton.setIcon( this.autoSyncIcon);
                this.syncButton.setEnabled( true);
                break;
            case 1: 
                this.syncButton.setIcon( this.manualSyncIcon);
                this.syncButton.setEnabled( true);
                break;
            case 2: 
                this.syncButton.setIcon( this.mac2SyncIcon);
                this.syncButton.setEnabled( true);
                break;
            case 3: 
                this.syncButton.setIcon( this.as30SyncIcon);
                this.syncButton.setEnabled( true);
                break;
            case 4: 
                this.syncButton.setIcon( this.vms1SyncIcon);
                this.syncButton.setEnabled( true);
                break;
            case 5: 
                this.syncButton.setIcon( this.vms2SyncIcon);
                this.syncButton.setEnabled( true);
                break;
        }
        if (block >= 0) {
            this.syncBlock = block;
        }
    }

    /**
     * Mirrors a toolbar button's enabled state and icon onto the popup entry with the same action
     * command. If the popup has no such entry, nothing happens.
     */
    private void updatePopupItem( JButton button) {
        JMenuItem item;
        if ((item = findMenuItem(this.popupMenu, button.getActionCommand())) != null) {
            item.setEnabled( button.isEnabled());
            item.setIcon( button.getIcon());
        }
    }

    /**
     * Marks the current choices inside any menu tree passed in, either the full popup or a single
     * submenu. Items that `findMenuItem` does not return are skipped.
     */
    private void selectMenuItems( JComponent component) {
        int cursorIndex = ClientFrame.globalSettings.cursorMode;
        JMenuItem cursorItem;
        // `cursorMode` indexes `cursorCommands` directly, so a value outside 0..2 throws
        // `ArrayIndexOutOfBoundsException`.
        if ((cursorItem = findMenuItem(component, cursorCommands[cursorIndex])) != null) {
            cursorItem.setSelected( true);
        }
        JMenuItem syncItem;
        if (this.syncMode >= 0 && (syncItem = findMenuItem(component, syncModeCommands[this.syncMode])) != null) {
            syncItem.setSelected( true);
        }
        // All zoom items and the fix checkbox are cleared first, so at most one percentage remains
        // selected after the switch below.
        JMenuItem zoom100Item;
        if ((zoom100Item = findMenuItem(component, "Zoom100")) != null) {
            zoom100Item.setSelected( false);
        }
        JMenuItem zoom75Item;
        if ((zoom75Item = findMenuItem(component, "Zoom75")) != null) {
            zoom75Item.setSelected( false);
        }
        JMenuItem zoom50Item;
        if ((zoom50Item = findMenuItem(component, "Zoom50")) != null) {
            zoom50Item.setSelected( false);
        }
        JMenuItem zoom25Item;
        if ((zoom25Item = findMenuItem(component, "Zoom25")) != null) {
            zoom25Item.setSelected( false);
        }
        JMenuItem fixItem;
        if ((fixItem = findMenuItem(component, "Zoomfix")) != null) {
            fixItem.setSelected( false);
        }
        // Scale modes 1..4 map to 100%, 75%, 50% and 25%. Any other mode leaves every percentage
        // unselected.
        switch (DisplayScale.getScaleMode()) {
            case 1: 
                if (zoom100Item != null) {
                    zoom100Item.setSelected( true);
                }
                break;
            case 2: 
                if (zoom75Item != null) {
                    zoom75Item.setSelected( true);
                }
                break;
            case 3: 
                if (zoom50Item != null) {
                    zoom50Item.setSelected( true);
                }
                break;
            case 4: 
                if (zoom25Item != null) {
                    zoom25Item.setSelected( true);
                }
                break;
            default:
        }
        // `"Fix 1:1"` shows as checked whenever the display is not fullscreen.
        if (!DisplayScale.isFullscreen() && fixItem != null) {
                fixItem.setSelected( true);
        }
        JMenuItem zoomItem;
        // The zoom submenu entry is enabled only when the display is decorated, matching the check
        // in `handleAction`. The early return just skips the disable.
        if ((zoomItem = findMenuItem(component, "Zoom")) != null) {
            if (DisplayScale.isDecorated()) {
                zoomItem.setEnabled( true);
                return;
            }
            zoomItem.setEnabled( false);
        }
    }
}
