/*
 * Hosts the remote screen view of one shared RFB session in a singleton window: a scroll pane with
 * the screen panel sits on the default layer, and a floating toolbar sits on the palette layer
 * above it. Toolbar buttons, menu items and macro entries send action commands to actionPerformed,
 * which drives the session, dialogs, zoom and power requests. The frame switches between a
 * decorated window and an undecorated full-screen mode, and it recomputes its bounds from the
 * framebuffer size, the display size and the saved settings. It also receives data pushed by the
 * session, such as configuration, upgrade results, macros, LEDs and share state, and it installs
 * or releases the native keyboard hook as the window gains or loses activation. Static state
 * (session, settings, hook, instance, server list dialog) is created in the static initializer, so
 * getInstance depends on it, and main queues the rest of startup on the event thread.
 */
package alvodor;

import com.aten.javaclient.jni.JniInterfaceClass;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.ShortBufferException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ClientFrame extends JFrame implements ActionListener {
    
    /**
     * Last power state set by setPowerState. Values 0 and 3 make PowerControl send request 1,
     * value 1 makes it send request 0, and value 2 (set after a request is sent) blocks new
     * requests.
     */
    private int powerState;
    /**
     * True while the native key hook is installed for this frame. Activation sets it, and
     * deactivation to a foreign window or a failed install clears it.
     */
    boolean keyHookActive;
    /**
     * Holds the language value applied by the last initSession. -1 means initSession has not run
     * yet, which forces it on the first onConfigChanged.
     */
    private int lastSessionId = -1;
    /**
     * Extended state captured on entering scaled mode and re-applied on leaving it unless feature
     * 4 is enabled.
     */
    private int savedExtendedState;
    /**
     * Outer bounds captured on entering scaled mode only if the frame was then in NORMAL state.
     * Otherwise it stays null, and no bounds are restored on leaving.
     */
    private Rectangle savedBounds;
    /**
     * savedBounds minus the frame insets. While undecorated, close stores this in the settings
     * instead of the full-screen bounds.
     */
    private Rectangle savedClientBounds;
    private boolean osdHidden;
    /**
     * Popup from the last buildMacroPopup call. runSpecialMacro hides it, so a popup must have
     * been built before a special macro runs.
     */
    private BasicComboPopup macroPopup;
    /**
     * Shared by every chooseFile call, so each chooser opens where the previous selection was
     * made.
     */
    private static String lastDirectory = ".";
    /**
     * Mode that hotkey 5 had before local-cursor mode forced it to 1. -1 means there is nothing to
     * restore.
     */
    private int savedCursorIndex = -1;
    
    /**
     * Native keyboard hook, null while the library is not loaded, after unloadHook, or after a
     * hook call returned bit 0x80. Every use checks it for null first.
     */
    static JniInterfaceClass hookLibrary;
    private JLayeredPane layeredPane;
    JScrollPane scrollPane;
    /**
     * When true, the next restoreWindowBounds applies the frame bounds saved in the settings once
     * and then clears the flag.
     */
    private boolean restoreBoundsPending;
    
    /**
     * Header last parsed by onConfigChanged. Its shareMode, mediaState, language and headerByte8
     * values drive the toolbar, the overlay text, the dialogs and the power confirmations.
     */
    public FrameHeader configState;
    ApplyDialog upgradeDialog;
    private TableView macroDialog;
    private Cursor blankCursor;
    private boolean localCursorShown;
    public ClientToolBar toolbar;
    /**
     * Records whether the frame was maximized when scaled mode began. setClientSize uses it to
     * keep or re-apply the maximized state.
     */
    private boolean wasMaximized;
    public MessageBoard messageCenter;
    public ScreenPanel screenPanel;
    public HotkeyDispatcher inputController;
    private DefaultListModel userListModel;
    private Document chatDocument;
    /**
     * True while the frame is in scaled, undecorated mode. The "scale" command toggles on this
     * flag.
     */
    public boolean undecorated;
    /**
     * Pixel size of the default display mode, refreshed on each sizing pass.
     */
    public Dimension screenSize;
    static EmptyHolder keyboardHelper;
    public static Options globalSettings;
    /**
     * Single connection created in the static initializer and used by every frame and static
     * helper here.
     */
    public static RfbConnection session;
    private static ServerListFrame mainDialog;
    public static ComponentTranslator componentRegistry;
    /**
     * Lazily built by getInstance. close and clearInstance set it to null so the next getInstance
     * builds a fresh frame.
     */
    static ClientFrame instance;
    public static JDialog autoSyncDialog;
    public static boolean loginMode;
    public static boolean exitOnClose;
    /**
     * Set while setClientSize or handleWindowStateChanged is moving the frame.
     */
    static boolean resizeInProgress;
    
    public final void refreshLayout() {
        // In fullscreen scale mode the panel asks for no size, so the scroll pane has nothing to
        // scroll and the session is flagged as scaled. Otherwise the panel asks for the full
        // framebuffer size, except while undecorated, where setClientSize has already sized it.
        if(DisplayScale.isFullscreen()) {
            session.scaled        = true;
            this.screenPanel.setPreferredSize(new Dimension(0,0));
        } else {
            session.scaled        = false;
            if(!undecorated)
            this.screenPanel.setPreferredSize(new Dimension(session.framebufferWidth, session.framebufferHeight));
        }
        // Revalidating both before and after the full update request lets the layout see the new
        // preferred size before the refreshed framebuffer is painted.
        this.screenPanel.revalidate();
        session.requestFullUpdate();
        this.screenPanel.revalidate();
        this.screenPanel.repaint();
    }
    
    @Override
    public synchronized boolean isVisible() {
        return super.isVisible();
    }
    
    final ClientToolBar getToolbar() {
        return this.toolbar;
    }
    
    /**
     * setUndecorated may only be called on a frame that is not displayable, so every branch hides
     * and disposes the frame first, and setVisible(true) at the end shows it again with the new
     * decoration.
     */
    private void setScaled(boolean scaled) {
        // Only entering scaled mode captures geometry; leaving it reuses whatever was captured the
        // last time it was entered.
        if(scaled) {
            this.savedBounds = null;
            this.savedExtendedState = this.getExtendedState();
            if(this.getExtendedState() == NORMAL) {
                this.savedBounds = this.getBounds();
                Insets insets = this.getInsets();
                int hDiff = insets.left + insets.right;
                int vDiff = insets.top + insets.bottom;
                // For example, bounds of 1040x807 with insets of 8, 8, 31 and 8 give a client size
                // of 1024x768.
                this.savedClientBounds = this.getBounds();
                this.savedClientBounds.width -= hDiff;
                this.savedClientBounds.height -= vDiff;
            }
        }
        
        this.screenPanel.requestFocusInWindow();
        this.screenSize = getDisplaySize();
        screenPanel.setPreferredSize(new Dimension(this.screenSize.width, this.screenSize.height));
        
        this.setVisible(false);
        if (scaled) {
            // Whether or not the framebuffer fits on the display, a maximized frame is first
            // returned to NORMAL, and wasMaximized records that, so setClientSize can maximize it
            // again later.
            if (session.framebufferWidth <= this.screenSize.width && session.framebufferHeight <= this.screenSize.height) {
                if(this.getExtendedState() == MAXIMIZED_BOTH) {
                    this.wasMaximized = true;
                    this.setExtendedState(NORMAL);
                } else
                    this.wasMaximized = false;
                this.dispose();
                this.setUndecorated(true);
            } else {
                if(this.getExtendedState() == MAXIMIZED_BOTH) {
                    this.wasMaximized = true;
                    this.setExtendedState(NORMAL);
                } else
                    this.wasMaximized = false;
                this.dispose();
                this.setUndecorated(true);
            }
        } else {
            this.dispose();
            this.setUndecorated(false);
        }
        undecorated = scaled;
        // Leaving scaled mode first sizes the frame from the framebuffer or the saved settings,
        // then re-applies the bounds and extended state captured on entry, unless feature 4 is
        // enabled.
        if(!scaled) {
            restoreWindowBounds();
            refreshLayout();
            if(!AppConfig.isFeatureEnabled(4)) {
                if(this.savedBounds != null) {
                    this.setExtendedState(NORMAL);
                    this.setBounds(this.savedBounds);
                }
                this.setExtendedState(this.savedExtendedState);
            }
        } else {
            // In scaled mode the client area covers the whole display.
            this.setClientSize(this.screenSize.width, this.screenSize.height);
            screenPanel.setPreferredSize(new Dimension(this.screenSize.width, this.screenSize.height));
        }
        // The toolbar is kept unfocusable so keystrokes stay with the screen panel.
        this.toolbar.setFocusable(false);
        this.screenPanel.requestFocusInWindow();
        this.setVisible(true);
    }
    
    public final void focusActiveWindow() {
        // Does nothing while the message board is active. If the on-screen keyboard or the macro
        // dialog is active, focus is pulled back to the frame and its screen panel.
        if(this.messageCenter != null && this.messageCenter.isActive()) return;
        if(this.inputController != null && this.inputController.getOverlay() != null && this.inputController.getOverlay().isActive()) {
            this.requestFocus();
            this.screenPanel.requestFocusInWindow();
        } else if(this.macroDialog != null && this.macroDialog.isActive()) {
            this.requestFocus();
            this.screenPanel.requestFocusInWindow();
        }
    }
    
    public final void setCursorType(final int type) {
        // Type 0 is the default arrow, 1 is the crosshair and 2 is the transparent 1x1 cursor made
        // in getInstance. Any other value leaves the cursor unchanged.
        switch(type) {
            case 0:                
                ClientFrame.this.screenPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                break;
            case 1:
                ClientFrame.this.screenPanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                break;
            case 2:
                ClientFrame.this.screenPanel.setCursor(this.blankCursor);
                break;
        }
    }
    
    public final void refreshSession() {
        // Gives the session the panel, toolbar, user list and chat document it updates.
        // startSession calls it after a successful login.
        session.start(this.screenPanel, this.toolbar, this.userListModel, this.chatDocument);
    }
    
    public final void releaseResources() {
        // The session is reset and disconnected before the soft keyboard layout and other settings
        // are saved. The toolbar is then removed from the translation registry, and the hook is
        // pointed away from the frame.
        if(session != null) {
            session.sendReset();
            session.disconnect();
        }        
        // The layout index is taken only from an initialized overlay keyboard; otherwise the
        // stored index is kept.
        if(this.inputController.getOverlay().isInitialized()) {
            ClientFrame.globalSettings.softKeyIndex = this.inputController.getOverlay().keyboard.getLayoutIndex();
        }
        this.inputController.stopFocusCheck();
        VirtualMediaManager.getInstance().stop();
        ClientFrame.globalSettings.saveSettings();
        ClientFrame.componentRegistry.componentTexts.remove(this.toolbar);
        if(isHookLoaded()) {
            hookLibrary.setHookComponent(null);
        }
    }
    
    static Dimension getDisplaySize() {
        // Uses the current display mode of the default screen, so the result is that screen's full
        // pixel size, including any taskbar area.
        final Dimension dim = new Dimension(0,0);
        final GraphicsEnvironment local1 = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice default1 = local1.getDefaultScreenDevice();
        final DisplayMode dispMode = default1.getDisplayMode();
        dim.setSize(dispMode.getWidth(), dispMode.getHeight());
        return dim;
    }
    
    static Dimension getMaximumWindowSize() {
        // getMaximumWindowBounds leaves out areas reserved by the desktop such as taskbars, so
        // this can be smaller than getDisplaySize.
        final Dimension dim = new Dimension(0,0);
        final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final Rectangle maximumWindowBounds = env.getMaximumWindowBounds();
        dim.setSize(maximumWindowBounds.width, maximumWindowBounds.height);
        return dim;
    }

    public final void setClientSize(final int width, final int height) {
        // Sizes the frame so that its client area is width x height and centers it on the display.
        // A non-positive width or height falls back to a centered 640x480 client area.
        resizeInProgress = true;
        if (width > 0 && height > 0) {
            final Insets insets = this.getInsets();
            int hDiff = insets.left + insets.right;
            int vDiff = insets.top + insets.bottom;
            if(hDiff < 0) hDiff = 0;
            if(vDiff < 0) vDiff = 0;
            this.screenSize = getDisplaySize();
            final Dimension mSize = this.screenSize;
            // A maximized frame asked for a size that fits is un-maximized first, and the sizing
            // is redone later on the event thread by FrameRefreshTask. This branch is skipped if
            // the frame was maximized before scaling.
            if(!wasMaximized && width < mSize.width && height < mSize.height && getExtendedState() == MAXIMIZED_BOTH) {
                this.setExtendedState(NORMAL);                
                SwingUtilities.invokeLater(new FrameRefreshTask(this, width, height));
                return;
            }
            int sw = mSize.width;
            int sh = mSize.height;
            // For example, a 1920x1080 display, a 1024x768 request and insets adding 16 and 39
            // give x = (1920-1024-16)/2 = 440 and y = (1080-768-39)/2 = 136.
            int x = (sw - width - hDiff)/2;
            int y = (sh - height - vDiff)/2;
            boolean outOfScreenBounds = false;
            boolean savedMaximized = false;
            // A negative offset means the framed window is larger than the display. It is clamped
            // to the screen edge, and outOfScreenBounds later maximizes the decorated frame.
            if(x < 0) {
                outOfScreenBounds = true;
                x = 0;
            }
            if(y < 0) {
                outOfScreenBounds = true;
                y = 0;
            }
            if(getExtendedState() == MAXIMIZED_BOTH)
                savedMaximized = true;
            if(wasMaximized)
                savedMaximized = true;
            // An undecorated or maximized frame covers the whole display from its origin. The
            // panel takes the display size when the framebuffer is at least as large, and
            // otherwise it takes the framebuffer size.
            if(undecorated || getExtendedState() == MAXIMIZED_BOTH) {
                if (sw <= session.framebufferWidth && sh <= session.framebufferHeight) {
                    this.screenPanel.setPreferredSize(new Dimension(sw, sh));
                    this.setBounds(0, 0, sw, sh);
                    this.scrollPane.setBounds(0, 0, sw, sh);
                } else {
                    this.screenPanel.setPreferredSize(new Dimension(session.framebufferWidth, session.framebufferHeight));
                    this.setBounds(0, 0, sw, sh);
                }
                if(savedMaximized)
                    this.setExtendedState(MAXIMIZED_BOTH);
            } else {
                // A decorated, non-maximized frame gets the requested client size plus insets at
                // the centered position. The panel always asks for the framebuffer size, so the
                // scroll pane scrolls when the framebuffer is larger than the client area.
                if (sw > session.framebufferWidth || sh > session.framebufferHeight) {
                    this.screenPanel.setPreferredSize(new Dimension(session.framebufferWidth, session.framebufferHeight));
                    this.setBounds(x, y, width + hDiff, height + vDiff);
                } else {
                    this.screenPanel.setPreferredSize(new Dimension(session.framebufferWidth, session.framebufferHeight));
                    this.setBounds(x, y, width + hDiff, height + vDiff);
                    this.scrollPane.setBounds(0, 0, width, height);
                    this.screenPanel.revalidate();
                    this.screenPanel.repaint();
                }
                if(outOfScreenBounds)
                    this.setExtendedState(MAXIMIZED_BOTH);
            }
        } else {
            final Insets insets = this.getInsets();
            int hDiff = insets.left + insets.right;
            int vDiff = insets.top + insets.bottom;
            if(hDiff < 0) hDiff = 0;
            if(vDiff < 0) vDiff = 0;
            this.screenSize = getDisplaySize();
            final Dimension mSize = this.screenSize;
            int sw = mSize.width;
            int sh = mSize.height;
            this.setBounds((sw - 640 - hDiff)/2, (sh - 480 - vDiff)/2, 640+hDiff, 480+vDiff);
        }
        resizeInProgress = false;
    }
    
    final void setKeyLeds(final int data) {
        // Bit 0 is Num Lock, bit 1 is Caps Lock and bit 2 is Scroll Lock. For example, data 5
        // gives num and scroll on and caps off. The state goes to the toolbar icons, the on-screen
        // keyboard and, if loaded, the native hook.
        boolean num, caps, scrl;
        if ((data & 0x1) == 0x1) num = true;
        else num = false;
        if ((data & 0x2) == 0x2) caps = true;
        else caps = false;
        if ((data & 0x4) == 0x4) scrl = true;
        else scrl = false;
        this.toolbar.updateLockIcons(num, caps, scrl);
        this.inputController.getOverlay().setLockState(num, caps, scrl);
        if(isHookLoaded()) {
            hookLibrary.setKeyLed(num, caps, scrl);
        }
    }

    public final void close(final boolean active) {
        // The saved bounds describe the client area, the same form that restoreWindowBounds passes
        // to setClientSize.
        if(this.isVisible()) {
            Insets insets = this.getInsets();
            int hDiff = insets.left+insets.right;
            int vDiff = insets.top+insets.bottom;
            Rectangle rect = this.getBounds();
            rect.width  -= hDiff;
            rect.height -= vDiff;
            // An undecorated frame covers the screen, so the client bounds captured before scaling
            // are stored instead. These are null if the frame was not in NORMAL state at that
            // time.
            if(undecorated)
                globalSettings.frameBounds = this.savedClientBounds;
            else
                globalSettings.frameBounds = rect;
        }
        if(this.messageCenter != null)
            this.messageCenter.setVisible(false);
        // On the exit path the process ends inside this branch, so the statements after it run
        // only when the frame is hidden and the server list is shown again.
        if (ClientFrame.exitOnClose) {
            this.releaseResources();
            if(instance != null)
                instance.dispose();
            System.exit(0);
        } else {
            this.setVisible(false);
            ClientFrame.mainDialog.setVisible(true);
        }
        // Clearing instance makes the next getInstance build a new frame. This happens when called
        // with active and a server list exists, and also whenever loginMode is false.
        if(active && mainDialog != null) {
            ClientFrame.mainDialog.updateButtons(false);
            instance = null;
        }
        if(loginMode == false)
            instance = null;
    }
    
    @Override
    public void actionPerformed(final ActionEvent action) {
        JButton clicked = null;
        if(action.getSource() instanceof JButton)
            clicked = (JButton) action.getSource();
        if (action.getActionCommand().equalsIgnoreCase("Settings")) {
            new VideoSettingsDialog(this, session.framebuffer).setVisible(true);
            // The new video settings are pushed to the session once setVisible returns.
            session.applySettings();
        } else if (action.getActionCommand().equals("Exit")) {
            this.close(false);
        } else if (action.getActionCommand().equals("About")) {
            new AboutDialog(this, true).setVisible(true);
        } else if (action.getActionCommand().equalsIgnoreCase("MessageCenter")) {
            // The message board is created once and reused; later calls only update its buttons
            // and show it again.
            if(this.messageCenter == null) {
                this.messageCenter = new MessageBoard(this, this.userListModel, this.chatDocument, session);
                this.messageCenter.refreshUsers();
            }
            this.messageCenter.updateButtons();
            this.messageCenter.setVisible(true);
            ClientFrame.componentRegistry.refresh(this.messageCenter);
            session.updateRemoteStatus();
        } else if (action.getActionCommand().equalsIgnoreCase("scale")) {
            if(undecorated)
                setScaled(false);
            else
                setScaled(true);
        }
        else if(action.getActionCommand().equalsIgnoreCase("CadCmd")) {
            this.inputController.pressAndRelease(0x4600);
        } else if(action.getActionCommand().equalsIgnoreCase("SoftkeyCmd")) {
            OnScreenKeyboard keyboard = this.inputController.getOverlay();
            if(keyboard.isVisible() == false)
                keyboard.setVisible(true);
        }
        else if(action.getActionCommand().equalsIgnoreCase("Gray")) {
            // Flipping the renderer flag needs a full update so the whole screen is redrawn in the
            // new mode. The choice is also stored in the settings.
            session.frameRenderer.grayScale = !session.frameRenderer.grayScale;
            session.requestFullUpdate();
            getInstance();
            ClientFrame.globalSettings.setGrayScale(session.frameRenderer.grayScale);
        }
        else if(action.getActionCommand().equalsIgnoreCase("Snapshot")) {
            try {
                String ext = "";
                // Format 1 writes PNG and format 0 writes JPEG with explicit quality. Any other
                // format leaves the extension empty and writes no image.
                if(ClientFrame.globalSettings.getSnapFormat() == 1)
                    ext = "png";
                else if(ClientFrame.globalSettings.getSnapFormat() == 0)
                    ext = "jpg";
                final String desc = CommonUtils.buildTimestampedPath(ClientFrame.globalSettings.getSnapshotPath(), ext);
                final File file = new File(desc);
                BufferedImage img = session.framebuffer.getImage();
                // The capture is limited to the session's current framebuffer width and height.
                img = img.getSubimage(0,0, session.getFramebufferWidth(), session.getFramebufferHeight());
                if(ClientFrame.globalSettings.getSnapFormat() == 1)
                    ImageIO.write(img, ext, file);
                else if(ClientFrame.globalSettings.getSnapFormat() == 0) {
                    // The stored quality is a percentage; for example, 75 becomes a compression
                    // quality of 0.75.
                    final float quality = ClientFrame.globalSettings.getSnapQuality()/100.0f;
                    final ImageWriter iw = ImageIO.getImageWritersByFormatName(ext).next();
                    final ImageWriteParam iwp = new JPEGImageWriteParam(Locale.getDefault());
                    iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    iwp.setCompressionQuality(quality);
                    final ImageOutputStream ios = ImageIO.createImageOutputStream(file);
                    iw.setOutput(ios);
                    iw.write(null, new IIOImage(img, null, null), iwp);
                    iw.dispose();
                    ios.close();
                }
            }
            catch (IOException e) {
                // Any write failure is shown to the user as a message box with the exception text.
                CommonUtils.showMessage(this, e.toString(), "Message", JOptionPane.INFORMATION_MESSAGE);
            }
        } else if(action.getActionCommand().equalsIgnoreCase("PlayMacro")) {
            // A command that did not come from a button, such as a hotkey or menu, anchors the
            // popup at the toolbar's macro button.
            if(clicked == null) {
                clicked = this.toolbar.macroButton;
            }
            // The popup opens at the button's right edge, level with its middle. For example, a
            // button at x 100, width 24, y 0 and height 30 opens it at (124, 15) in toolbar
            // coordinates.
            final int buttonLeft = clicked.getX() + clicked.getWidth();
            final int buttonTop = clicked.getY() + clicked.getHeight()/2;
            final BasicComboPopup macroList = buildMacroPopup();
            // With no special macros, buildMacroPopup returns null and nothing is shown.
            if(macroList != null)
                macroList.show(this.toolbar, buttonLeft, buttonTop);
        } else if(action.getActionCommand().equalsIgnoreCase("Configuration")) {
            final CustomizeControlPanelDialog dlg = new CustomizeControlPanelDialog(this, true, ClientFrame.globalSettings);
            dlg.setVisible(true);
            // Only a confirmed dialog rebuilds the toolbar buttons and re-applies the pass-through
            // setting to the hook.
            if(dlg.confirmed) {
                this.toolbar.rebuildButtons();
                if(isHookLoaded())
                    ClientFrame.hookLibrary.setCatchSystemKey(ClientFrame.globalSettings.isPassThrough());
            }
        } else if(action.getActionCommand().equalsIgnoreCase("Zoom100")) {
            // Each zoom command sets its scale mode (1 to 4) and then re-sizes the window for the
            // scaled framebuffer before refreshing the layout.
            DisplayScale.setScaleMode(1);
            this.restoreWindowBounds();
            refreshLayout();
        } else if(action.getActionCommand().equalsIgnoreCase("Zoom75")) {
            DisplayScale.setScaleMode(2);
            this.restoreWindowBounds();
            refreshLayout();
        } else if(action.getActionCommand().equalsIgnoreCase("Zoom50")) {
            DisplayScale.setScaleMode(3);
            this.restoreWindowBounds();
            refreshLayout();
        } else if(action.getActionCommand().equalsIgnoreCase("Zoom25")) {
            DisplayScale.setScaleMode(4);
            this.restoreWindowBounds();
            refreshLayout();
        } else if(action.getActionCommand().equalsIgnoreCase("Zoomfix")) {
            // Toggles fit-to-window scaling without changing the window bounds; refreshLayout
            // alone adjusts the panel.
            boolean fs = DisplayScale.isFullscreen();
            DisplayScale.setFullscreen(!fs);
            refreshLayout();
        } else if(action.getActionCommand().equalsIgnoreCase("AUTO_SYNC")) {
            session.sendSetDisplay(0,0);
        } else if(action.getActionCommand().equalsIgnoreCase("ToggleOsd")) {
            // Hiding the toolbar also moves it behind the scroll pane; showing it brings it back
            // to the front.
            this.osdHidden = !this.osdHidden;
            if(this.osdHidden == false) {
                this.layeredPane.moveToFront(this.toolbar);
                this.toolbar.setVisible(true);
            } else {
                this.layeredPane.moveToBack(this.toolbar);
                this.toolbar.setVisible(false);
            }
        } else if(action.getActionCommand().equalsIgnoreCase("CaliMouse")) {
            session.sendMouseCalibration();
        } else  if(action.getActionCommand().equalsIgnoreCase("Macro")) {
            // The macro table dialog is created once and reused.
            if(this.macroDialog == null) {
                this.macroDialog = new TableView(this);
            }
            this.macroDialog.setVisible(true);
        } else if(action.getActionCommand().equalsIgnoreCase("VMEDIA")) {
            // Media state 0 opens the virtual media dialog, and state 1 sends stream control 7.
            // Other states do nothing.
            if(this.configState.mediaState == 0) {
                final VirtualMediaDialog dlg = new VirtualMediaDialog(this, true);
                dlg.setVisible(true);
                return;
            }
            if(this.configState.mediaState == 1) {                
                try {
                    session.sendStreamControl(7);
                }
                catch (Exception ex) {
                    ClientFrame.class.getName();
                }
            }
        } else if (action.getActionCommand().equalsIgnoreCase("PowerControl")) {
            final String on = LanguageResources.getInstance().getString("Outlet is going to be turned ON.") + " \n\n " + LanguageResources.getInstance().getString("Do you want to continue?");
            final String off = LanguageResources.getInstance().getString("Outlet is going to be turned OFF.") + " \n\n " + LanguageResources.getInstance().getString("Do you want to continue?");
            // State 2 is set once a power request has been sent, and any further click is ignored
            // until setPowerState changes it.
            if (this.powerState == 2) {
                return;
            }
            // Confirmation is asked only when headerByte8 is non-zero, with No as the default
            // answer. Answering No cancels the request.
            if (this.configState.headerByte8 != 0) {
                if ((this.powerState == 0 || this.powerState == 3) && CommonUtils.showOptionDialog(this, on, "Message", JOptionPane.YES_NO_OPTION, JOptionPane.NO_OPTION) == JOptionPane.NO_OPTION) {
                    return;
                }
                if (this.powerState == 1 && CommonUtils.showOptionDialog(this, off, "Message", JOptionPane.YES_NO_OPTION, JOptionPane.NO_OPTION) == JOptionPane.NO_OPTION) {
                    return;
                }
            }
            // States 0 and 3 send request 1 and state 1 sends request 0. The state becomes 2 only
            // if the send succeeds.
            if (this.powerState == 0 || this.powerState == 3) {
                if (session.sendPowerRequest(1)) {
                    this.setPowerState(2);
                }
            } else if (this.powerState == 1 && session.sendPowerRequest(0)) {
                this.setPowerState(2);
            }
        } else if(action.getActionCommand().equalsIgnoreCase("NumLock")) {
            // Each lock key is sent as state 0, then state 1 after a 50 ms pause.
            this.inputController.updateKeyState(0, KeyEvent.VK_NUM_LOCK);
            CommonUtils.sleepQuietly(50L);
            this.inputController.updateKeyState(1, KeyEvent.VK_NUM_LOCK);
        } else if(action.getActionCommand().equalsIgnoreCase("CapsLock")) {
            this.inputController.updateKeyState(0, KeyEvent.VK_CAPS_LOCK);
            CommonUtils.sleepQuietly(50L);
            this.inputController.updateKeyState(1, KeyEvent.VK_CAPS_LOCK);
        } else if(action.getActionCommand().equalsIgnoreCase("ScrlLock")) {
            this.inputController.updateKeyState(0, KeyEvent.VK_SCROLL_LOCK);
            CommonUtils.sleepQuietly(50L);
            this.inputController.updateKeyState(1, KeyEvent.VK_SCROLL_LOCK);
        } else {
            // Macro popup items use commands such as "3PlaySpecialMacro"; the digits before the
            // marker give the row, here 3.
            final int posIndex = action.getActionCommand().indexOf("PlaySpecialMacro");
            if(posIndex >= 0) {
                final int row = Integer.parseInt(action.getActionCommand().substring(0, posIndex));
                runSpecialMacro(row);
            }
        }
    }
    
    private void showUpgradeDialog(final String title) {
        // The dialog is owned by the server list window but is placed over this frame. It is kept
        // so onUpgradeFinished can dispose it, and it is shown directly on the event thread or
        // posted there through ShowWindowTask.
        this.upgradeDialog = new ApplyDialog(ClientFrame.mainDialog, title, true);
        this.upgradeDialog.setLocationRelativeTo(this);
        if(SwingUtilities.isEventDispatchThread()) {
            this.upgradeDialog.setVisible(true);
        }
        else {
            SwingUtilities.invokeLater(new ShowWindowTask(this));
        }
    }
    
    private void editConfig(final ConfigFile config, final byte[] fileData, final int length) {
        // The editor is stored in mainDialog.configPanel while it is open, so deliverConfigData
        // and setKeyboardCapture can reach it. showModal returns whether the user accepted the
        // changes.
        mainDialog.configPanel = new ControlPanel(mainDialog, true, config);
        boolean ready = mainDialog.configPanel.showModal();
        mainDialog.configPanel = null;
        if(ready) {
            // The output buffer is the received data's size plus 10240 bytes. Each writer starts
            // at the offset returned by the previous one, so the section order here is the wire
            // order.
            byte[] block = new byte[fileData.length + 10240];
            int blockSize  = config.writeHeader(block, 0);
                blockSize  = config.writeUsers(block, blockSize);
                blockSize  = config.writeGeneralInfo(block, blockSize);
                blockSize  = config.writeNetInfo(block, blockSize);
                blockSize  = config.writeSecurityInfo(block, blockSize);
                blockSize  = config.writeAnms(block, blockSize);
                blockSize  = config.writeCust(block, blockSize);
            // The lock block is copied unchanged between the custom section and the extended
            // section.
            System.arraycopy(config.lockBlockJ, 0, block, blockSize, config.lockBlockJ.length);
            blockSize += config.lockBlockJ.length;
            blockSize = config.writeExtend(block, blockSize);
            // Only a successful encrypted send opens the wait dialog; onUpgradeFinished closes it
            // when the result arrives.
            if(session.sendEncryptedBlock(block, blockSize)) {
                this.showUpgradeDialog(null);
            }
        }
    }
    
    final void receiveConfig(final byte[] fileData, final int length) {
        final ConfigFile config = new ConfigFile();
        boolean result = false;
        int pos = 0;
        // Every reader returns the next offset, or a negative value on failure. The user count is
        // a 4-byte little-endian integer placed straight after the header.
        if((pos = config.readHeader(fileData, pos)) >= 0) {
            config.userCount = CommonUtils.readIntLE(fileData, pos);
            pos += 4;
            // The sections are read back to back; only the final position is checked
            pos = config.readUsers(fileData, pos, config.userCount);
            pos = config.readGeneralInfo(fileData, pos);
            pos = config.readNetInfo(fileData, pos);
            pos = config.readSecurityInfo(fileData, pos);
            pos = config.readCust(fileData, pos);
            if((pos = config.readAnms(fileData, pos)) >= 0) {
                // After the lock block comes a 4-byte little-endian total length, which is also
                // kept as originalExtendHeader before the extended section is parsed.
                System.arraycopy(fileData, pos, config.lockBlockJ, 0, config.lockBlockJ.length);
                pos += config.lockBlockJ.length;
                config.totalLength = CommonUtils.readIntLE(fileData, pos);
                config.originalExtendHeader = config.totalLength;
                pos += 4;
                if((pos = config.readExtend(fileData, pos)) < 0)
                    result = false;
                else
                    result = true;
            }
        }
        // Any failed check leaves result false, so the user sees a format message and no editor
        // opens.
        if(!result) {
            CommonUtils.showMessage(this, "Unsupported config format", "Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The modal editor has to run on the event thread, so calls from other threads are posted
        // there through DataSendTask.
        if(SwingUtilities.isEventDispatchThread()) {
            editConfig(config, fileData, length);
        }
        else {
            final DataSendTask p = new DataSendTask(this, config, fileData, length);
            SwingUtilities.invokeLater(p);
        }
    }
    
    final void onUpgradeFinished(final int result) {
        // The wait dialog is closed whatever the outcome, and only a non-zero result is reported
        // as a failure.
        if(this.upgradeDialog != null)
            this.upgradeDialog.dispose();
        if(result != 0) {
            CommonUtils.showMessage(this, "Failed to upgrade", "Message", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    public final void startUpgrade(final byte[] fileData, final int length) throws IOException, ShortBufferException {
        // Sends the firmware bytes as message type 10, then shows the titled wait dialog until the
        // result arrives.
        session.sendMessage(10, fileData, 0, length, false);
        showUpgradeDialog(LanguageResources.getInstance().getString("Upgrade Firmware"));
    }
    
    public static void deliverConfigData(final byte[] fileData, final int length) {
        // Data arriving while no configuration editor is open is dropped, and the editor always
        // reads from offset 0.
        if(ClientFrame.mainDialog.configPanel != null)
            ClientFrame.mainDialog.configPanel.receiveData(fileData, 0);
    }
    
    public final void onUpgradeResult(final int result) {
        this.onUpgradeFinished(result);
    }
    
    final void restoreWindowBounds() {
        // The framebuffer size is mapped through DisplayScale to the window size for the current
        // zoom.
        final int width = DisplayScale.unscaleX(session.framebufferWidth);
        final int height = DisplayScale.unscaleY(session.framebufferHeight);
        final Rectangle rect = ClientFrame.globalSettings.frameBounds;
        // Bounds saved in the settings are used once while restoreBoundsPending is set and feature
        // 4 is off. Otherwise the window follows the framebuffer size.
        if(!AppConfig.isFeatureEnabled(4) && rect != null && this.restoreBoundsPending) {
            setClientSize(rect.width, rect.height);
            this.setLocation(rect.x, rect.y);
            this.restoreBoundsPending = false;
            return;
        }
        this.setClientSize(width, height);
    }
    
    final void initSession() {
        // Applies the header's language to the resources, refreshes every translated component,
        // and records the language so onConfigChanged can detect later changes.
        LanguageResources.getInstance().setLanguage(this.configState.language);
        ClientFrame.componentRegistry.refreshAll();
        ClientFrame.componentRegistry.refresh(this.inputController.getOverlay());
        ClientFrame.componentRegistry.refresh(this.toolbar);
        AppController.getInstance().updateLanguage();
        this.lastSessionId = this.configState.language;
        if(this.messageCenter != null) {
            this.messageCenter.labelAllUsers();
        }
    }
    
    final void setPowerState(final int state) {
        // State 100 is stored as 0 after a message, but the toolbar still receives the raw value.
        if(state == 100) {
            this.powerState = 0;
            CommonUtils.showMessage(this, "No Power-in", "Message", JOptionPane.INFORMATION_MESSAGE);
        } else {
            this.powerState = state;
        }
        this.toolbar.showPowerState(state);
    }
    
    final void updateMessage(final String ip, final String identifier) {
        // Share mode 4 shows the identifier; every other mode shows the IP.
        final String desc = (this.configState.shareMode == 4) ? identifier : ip;
        this.screenPanel.setOverlayText(desc);
    }
    
    final void onConfigChanged(final byte[] fileData, final int offset, final int length) {
        // The previous share mode is kept before the new header is parsed, so a change can be
        // detected below.
        final byte v = this.configState.shareMode;
        this.configState.readHeader(fileData, 0);
        // initSession runs on the first header and whenever the header's language differs from the
        // active language setting.
        if(this.lastSessionId == -1 || LanguageResources.getInstance().getLanguageSetting() != this.configState.language) {
            this.initSession();
        }
        this.toolbar.refreshState(this.configState);
        // Media state 0 starts the virtual media manager on every header that carries it.
        if(this.configState.mediaState == 0) {
            VirtualMediaManager.getInstance().start();
        }
        // On a share-mode change the overlay text defaults to AppConfig.mode. Mode 1 starts
        // blinking with the session's KM text, and mode 4 also resets the framebuffer and uses the
        // KVM text.
        if(v != this.configState.shareMode) {
            String desc = AppConfig.mode;
            if(this.configState.shareMode == 1) {
                this.screenPanel.startBlink(true);
                desc = session.kmOccupiedText;
            }
            if(this.configState.shareMode == 4) {
                this.screenPanel.startBlink(true);
                session.framebuffer.reset();
                desc = session.kvmOccupiedMessage;
            }
            this.screenPanel.setOverlayText(desc);
        }
        // Ensures the message board exists so user and chat updates have a place to go even if it
        // was never opened.
        if(this.messageCenter == null) {
            this.messageCenter = new MessageBoard(this, this.userListModel, this.chatDocument, session);
            this.messageCenter.refreshUsers();
        }
    }
    
    final void runSpecialMacro(final int index) {
        // Hides the popup built by buildMacroPopup, then plays the chosen special macro through
        // the controller.
        this.macroPopup.hide();
        AppController.getInstance().playMacro(this.toolbar, 100, index);
    }    
    
    private BasicComboPopup buildMacroPopup() {
        // Builds a new combo each time from the controller's special macros. Each JMenuItem only
        // supplies the label text and the row command; the combo holds the strings, and its
        // selections go to ComboSelectionListener.
        final JComboBox combo = new JComboBox();
        combo.removeAllItems();
        AppController controller = AppController.getInstance();
        final Vector<MacroScript> macros = controller.getSpecialMacros();
        final int macroSize = macros.size();
        for(int i = 0; i < macroSize; i++) {
            final MacroScript macro = macros.get(i);
            JMenuItem item = new JMenuItem(macro.name);
            item.setActionCommand(i+"PlaySpecialMacro");
            item.addActionListener(this);
            combo.addItem(item.getText());
        }
        // Clearing the selection makes the popup open with no entry preselected.
        combo.setSelectedIndex(-1);
        this.macroPopup = new BasicComboPopup(combo);
        combo.addActionListener(new ComboSelectionListener(this));
        // macroPopup is replaced even when the list is empty, but callers get null in that case.
        if(macroSize > 0)
            return this.macroPopup;
        return null;
    }
    
    public static String chooseFile(final Component parent, final int type, final int mode) {
        // Mode 2 allows directories only, mode 1 filters for ISO images, and any other mode
        // accepts files and directories.
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(ClientFrame.lastDirectory));
        String title = "Choose file: ";
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.resetChoosableFileFilters();
        if(mode == 2) {
            fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
            title = "Choose directory:";
        } else if(mode == 1) {
            fc.setFileFilter(new IsoFileFilter());
        }
        
        int returnVal = fc.showDialog(parent, title);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The remembered directory is the selection itself if it is a directory, otherwise its
            // parent.
            if(fc.getSelectedFile().isDirectory())
                ClientFrame.lastDirectory = fc.getSelectedFile().getPath();
            else
                ClientFrame.lastDirectory = fc.getSelectedFile().getParent();
            return fc.getSelectedFile().getPath();
        }
        // Cancelling or closing the chooser returns null.
        return null;
    }
    
    final void dispatchMacroData(final byte[] fileData, final int offset, final int length) {
        // Macros are always parsed from offset 0 of the data. An open macro table is refreshed to
        // show them.
        AppController.getInstance().loadMacros(fileData, 0);
        if(this.macroDialog != null)
            this.macroDialog.refreshTable();
    }
    
    static void deliverExitMacros(final byte[] bytes, final int off, final int len) {
        // Exit macro names are forwarded only while the server list's exit macro dialog exists.
        if(ClientFrame.mainDialog.exitMacroDialog != null) {
            ClientFrame.mainDialog.exitMacroDialog.loadNames(bytes, 0);
        }
    }
    
    static void setKeyboardCapture(final boolean capture) {
        // Ignored while no configuration editor is open.
        if(ClientFrame.mainDialog.configPanel != null)
            ClientFrame.mainDialog.configPanel.setCapture(capture);
    }
    
    final void setWindowTitle(final String desc) {
        // Feature 1 leaves the title unchanged, and feature 2 appends the client name.
        if(!AppConfig.isFeatureEnabled(1)) {
            if(!AppConfig.isFeatureEnabled(2))
                setTitle(desc);
            else
                setTitle(desc + " - JavaClient");
        }
    }
    
    public static boolean isHookLoaded() {
        return ClientFrame.hookLibrary != null;
    }
    
    final boolean updateCursorState() {
        // Runs only on a change of cursor mode. Entering mode 2 saves hotkey 5's mode, forces it
        // to 1 and shows its keys in the title and toolbar; leaving the mode restores both. The
        // toolbar's sync flag is returned in every case.
        final boolean syncAllowed = this.toolbar.isCursorSyncAllowed();
        final boolean needsLocalCursor = (ClientFrame.globalSettings.cursorMode == 2);
        if(needsLocalCursor != this.localCursorShown) {
            this.localCursorShown = needsLocalCursor;
            final Vector<MacroScript> macros = AppController.getInstance().getHotkeys();
            // Index 5 of the hotkey list is the local-cursor hotkey used here, so the list must
            // hold at least six entries.
            final MacroScript hotkey = macros.get(5);
            if(needsLocalCursor) {
                this.savedCursorIndex = hotkey.getMode();
                hotkey.setMode(1, true);
                String title = " Press " + AppController.formatKeyEvents(hotkey.keyEvents) + " to show local cursor.";
                this.setTitle(title);
                this.toolbar.setMode(title);
            } else {
                if(this.savedCursorIndex >= 0)
                    hotkey.setMode(this.savedCursorIndex, true);
                // Without a host the title falls back to the bare client name.
                if(session.host != "")
                    this.setTitle(session.host + " - JavaClient");
                else
                    this.setTitle("JavaClient");
                this.toolbar.setMode("");
            }
        }
        return syncAllowed;
    }
    
    static boolean openLoginWindow() {
        // Login mode with exitOnClose off means closing a session frame returns to the server list
        // instead of ending the process.
        ClientFrame.loginMode = true;
        ClientFrame.exitOnClose = false;
        final String id = ClientFrame.globalSettings.getLoginId();
        // An invalid stored serial opens the serial number dialog, and confirming it unloads the
        // hook and exits. Otherwise the server list opens, and the method returns true.
        if(!SerialNumberDialog.isValidSerial(id)) {
            final SerialNumberDialog snDlg = new SerialNumberDialog(null);
            snDlg.setVisible(true);
            if(snDlg.confirmed) {
                unloadHook();
                System.exit(0);
            }
        }
        ClientFrame.mainDialog = new ServerListFrame();
        ClientFrame.mainDialog.setVisible(true);
        return true;
    }
    
    static boolean startSession(MacroRecord arguments) {
        // Direct sessions end the process when their frame closes.
        ClientFrame.loginMode = true;
        ClientFrame.exitOnClose = true;
        
        if(session.connect(arguments.host, arguments.port)) {
            // A connection ID is sent as the user name with an empty password; without one, the
            // given user and password are used.
            String user = arguments.connId;
            String password = "";
            if(arguments.connId == null) {
                user = arguments.user;
                password = arguments.password;
            }
            if(session.login(user, password)) {
                ClientFrame.getInstance().refreshSession();
                ClientFrame.getInstance().setVisible(true);
                return true;
            } else {
                // A failed login disconnects, and false is returned just as for a failed connect.
                if(session != null)
                    session.disconnect();
            }
        }
        return false;
    }
    
    public static void main(final String[] args) {
        // Settings and product information load before any arguments are read. Arguments are
        // parsed only when there are at least three of them.
        String[] values = null;
        final MacroRecord arguments = new MacroRecord();
        CommonUtils.detectPlatform();
        AppConfig.loadProductInfo();
        ClientFrame.globalSettings.loadSettings();
        if(args.length >= 3) {
            // The host defaults to the loopback address and the password to a fixed value until
            // the arguments override them.
            arguments.host = "127.0.0.1";
            final String keys[] = {"ConnID=", "ServPt=", "Username=", "Host=", "beID="};
            arguments.password = "nouse";
            for(int i = 0; i < args.length; i++) {
                int pos = -1;
                // Each argument is searched for the keys in order. The key may appear anywhere in
                // it, the text after the key is the value, and the first matching key wins.
                for(int j = 0; j < keys.length; j++) {
                    pos = args[i].indexOf(keys[j]);
                    if(pos < 0) continue;
                    String value = args[i].substring(pos+keys[j].length());
                    if(keys[j].equals(keys[0])) {
                        arguments.connId = value;
                    } else if(keys[j].equals(keys[1])) {
                        // The port is taken after the first colon and before the first comma. For
                        // example, "a:9000,b" gives 9000, and a value without a colon or comma is
                        // parsed whole.
                        final int sIndex = value.indexOf(":");
                        final int eIndex = value.indexOf(",");
                        if(eIndex > 0)
                            value = value.substring(sIndex+1, eIndex);
                        else
                            value = value.substring(sIndex+1);
                        arguments.port = Integer.parseInt(value);
                    } else if(keys[j].equals(keys[2])) {
                        arguments.user = value;
                    } else if(keys[j].equals(keys[3])) {
                        arguments.host = value;
                    } else if(keys[j].equals(keys[4])) {
                        arguments.beId = value;
                        // A decoded value replaces the user and password, so it overrides any
                        // Username argument that came earlier.
                        values = CommonUtils.decodeKeyValue(value);
                        if(values != null) {
                            arguments.user = values[0];
                            arguments.password = values[1];
                        }
                    }
                    break;
                }
            }
        }
        // The rest of startup runs on the event thread through ExitCheckTask.
        EventQueue.invokeLater(new ExitCheckTask(arguments));
    }

    public static ClientFrame getInstance() {
        // Builds the frame once, wiring the panels, listeners, toolbar, hook and input controller.
        // It relies on the session and settings created in the static initializer.
        if(ClientFrame.instance == null) {
            ClientFrame.instance = new ClientFrame();
            ClientFrame.instance.localCursorShown = false;
            ClientFrame.instance.keyHookActive = false;
            ClientFrame.instance.lastSessionId = -1;
            ClientFrame.instance.undecorated = false;
            ClientFrame.instance.userListModel = new DefaultListModel();
            ClientFrame.instance.chatDocument = new PlainDocument();
            ClientFrame.instance.userListModel.addElement(new UserEntry(255, "All Users", 0));
            ClientFrame.instance.configState = new FrameHeader();
            ClientFrame.instance.screenPanel = new ScreenPanel();
            // A transparent 1x1 cursor used by setCursorType(2) to hide the local pointer.
            ClientFrame.instance.blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "");
            session.resetSession();
            ClientFrame.instance.scrollPane = new JScrollPane(ClientFrame.instance.screenPanel);
            ClientFrame.instance.layeredPane = new JLayeredPane();
            ClientFrame.instance.scrollPane.setBorder(null);
            ClientFrame.instance.scrollPane.setPreferredSize(new Dimension(320, 240));
            ClientFrame.instance.scrollPane.setRequestFocusEnabled(false);
            // Closing the window does nothing by itself, so the registered window listener decides
            // what happens.
            ClientFrame.instance.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            ClientFrame.instance.setForeground(Color.white);
            ClientFrame.instance.addWindowListener(new WindowActivationHandler(ClientFrame.instance));
            ClientFrame.instance.addComponentListener(new ResizeHandler(ClientFrame.instance));
            ClientFrame.instance.addFocusListener(new FocusGainedHandler(ClientFrame.instance));
            ClientFrame.instance.addWindowStateListener (new WindowStateHandler(ClientFrame.instance));
            ClientFrame.instance.getContentPane().setLayout(null);
            ClientFrame.instance.getAccessibleContext().setAccessibleParent(ClientFrame.instance);
            final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            ClientFrame.instance.setBounds((screenSize.width - 443) / 2, (screenSize.height - 402) / 2, 443, 402);
            // The layered pane replaces the content pane. The scroll pane sits on the default
            // layer and the toolbar on the palette layer, so the toolbar floats over the screen.
            ClientFrame.instance.setContentPane(ClientFrame.instance.layeredPane);
            if(session.host != "")
                ClientFrame.instance.setTitle(session.host + " - JavaClient");
            else
                ClientFrame.instance.setTitle("JavaClient");
            ClientFrame.instance.toolbar = new ClientToolBar(ClientFrame.instance);
            ClientFrame.instance.scrollPane.setSize(1024, 768);
            ClientFrame.instance.layeredPane.add(ClientFrame.instance.scrollPane, JLayeredPane.DEFAULT_LAYER);
            ClientFrame.instance.layeredPane.add(ClientFrame.instance.toolbar, JLayeredPane.PALETTE_LAYER);
            ClientFrame.instance.toolbar.init();
            ClientFrame.instance.toolbar.setLocation(0, 0);
            ClientFrame.instance.toolbar.setVisible(true);
            ClientFrame.instance.toolbar.setFocusable(false);
            // restoreWindowBounds consumes the flag to apply saved bounds once, and the flag is
            // set again afterwards so the next call, once the framebuffer size is known, applies
            // them again.
            ClientFrame.instance.restoreBoundsPending = true;
            ClientFrame.instance.setClientSize(640, 480);
            ClientFrame.instance.restoreWindowBounds();
            ClientFrame.instance.restoreBoundsPending = true;
            ClientFrame.instance.screenPanel.scrollPane = ClientFrame.instance.scrollPane;
            // Empty traversal key sets stop Tab and Shift+Tab from moving focus, so they reach the
            // key listeners instead.
            ClientFrame.instance.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
            ClientFrame.instance.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
            AppController.getInstance().setFrame(ClientFrame.instance);
            ClientFrame.instance.toolbar.setCursorMode(ClientFrame.globalSettings.cursorMode);
            // The hook gets the screen panel as its target and the pass-through setting before the
            // input controller is built, since the controller is told whether the hook is loaded.
            if(ClientFrame.hookLibrary != null) {
                ClientFrame.hookLibrary.setHookComponent(ClientFrame.instance.screenPanel);
                ClientFrame.hookLibrary.setCatchSystemKey(ClientFrame.globalSettings.isPassThrough());
            }
            ClientFrame.instance.inputController = new HotkeyDispatcher(ClientFrame.instance, isHookLoaded());
            ClientFrame.instance.inputController.getOverlay().initialize();
            ClientFrame.instance.screenPanel.requestFocusInWindow();
            ClientFrame.instance.toolbar.ipLabel.setText(session.host);
            AppConfig.isFeatureEnabled(3);
        }
        return ClientFrame.instance;
    }
    
    public static void clearInstance() {
        ClientFrame.instance = null;
    }
    
    public static RfbConnection getSession() {
        return ClientFrame.session;
    }
    
    /**
     * Closes the native library and clears the reference so every later isHookLoaded check returns
     * false.
     */
    public static void unloadHook() {
        if(hookLibrary != null) {
            JniInterfaceClass.closeLibrary();
            hookLibrary = null;
        }
    }
    
    public static void loadHook() {
        // After the library loads, a 500 ms pause precedes a probe that turns the hook off. Bit
        // 0x80 in the result closes the library again and leaves the hook unloaded.
        if(JniInterfaceClass.initLibrary2(ClientFrame.globalSettings.getClass())) {
            ClientFrame.hookLibrary = new JniInterfaceClass();
            CommonUtils.sleepQuietly(500L);
            if((ClientFrame.hookLibrary.setKeyHook(false) & 0x80) != 0x0) {
                ClientFrame.hookLibrary = null;
                JniInterfaceClass.closeLibrary();
            }
        } else {
            ClientFrame.hookLibrary = null;
        }
    }
    
    public static JniInterfaceClass getHookLibrary() {
        return ClientFrame.hookLibrary;
    }
    
    // Installs the native keyboard hook when the frame becomes active
    static void handleWindowActivated(final ClientFrame frame, final WindowEvent event) {
        // keyHookActive prevents reinstalling on repeated activations. A result with bit 0x80
        // drops the hook reference, so later calls skip the hook until loadHook runs again.
        if(hookLibrary != null && !frame.keyHookActive) {
            hookLibrary.setHookComponent(frame.screenPanel);
            final int hookResult = hookLibrary.setKeyHook(true);
            frame.keyHookActive = true;
            if((hookResult & 0x80) != 0) {
                frame.keyHookActive = false;
                hookLibrary = null;
            }
        }
    }
    
    static void handleWindowClosing(final ClientFrame frame, final WindowEvent event) {
        frame.close(false);
    }
    
    // Releases the keyboard hook unless focus moves to the on-screen keyboard or this frame
    static void handleWindowDeactivated(final ClientFrame frame, final WindowEvent event) {
        // Activation moving to the on-screen keyboard or back to this frame keeps the hook. The
        // focus check starts in every case.
        if(hookLibrary != null) {
            final Window opposite = event.getOppositeWindow();
            if(opposite != frame.inputController.getOverlay() && opposite != frame) {
                hookLibrary.setKeyHook(false);
                frame.keyHookActive = false;
            }
        }
        frame.inputController.startFocusCheck();
    }
    
    static void handleComponentResized(final ClientFrame frame, final ComponentEvent event) {
        // The layered pane has no layout manager, so the scroll pane is sized here by hand to the
        // client area (frame size minus insets).
        frame.toolbar.updateSize();
        final Insets insets = frame.getInsets();
        final int width = frame.getWidth() - (insets.left + insets.right);
        final int height = frame.getHeight() - (insets.top + insets.bottom);
        frame.scrollPane.setSize(width, height);
        frame.scrollPane.validate();
    }
    
    static void handleFocusGained(final ClientFrame frame, final FocusEvent event) {
        // Focus given to the frame is passed on to the scroll pane inside it.
        frame.requestFocus();
        frame.scrollPane.requestFocusInWindow();
        if(!resizeInProgress) {
            resizeInProgress = true;
            resizeInProgress = false;
        }
    }
    
    // Re-centers the frame after it leaves the maximized state
    static void handleWindowStateChanged(final ClientFrame frame, final WindowEvent event) {
        resizeInProgress = true;
        // Only a change out of a maximized state with no iconify on either side is handled;
        // minimizing and restoring from the taskbar are skipped.
        if((event.getOldState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH) {
            event.getNewState();
            if((event.getOldState() & ICONIFIED) != ICONIFIED && (event.getNewState() & ICONIFIED) != ICONIFIED) {
                // Same layout rules as setClientSize, but driven by the framebuffer size. For
                // example, a 1280x1024 framebuffer on a 1920x1080 display with insets adding 16
                // and 39 gives x = 312 and y = 8.
                final int width = session.framebufferWidth;
                final int height = session.framebufferHeight;
                if(width > 0 && height > 0) {
                    final Insets insets = frame.getInsets();
                    int hDiff = insets.left + insets.right;
                    int vDiff = insets.top + insets.bottom;
                    if(hDiff < 0) hDiff = 0;
                    if(vDiff < 0) vDiff = 0;
                    frame.screenSize = getDisplaySize();
                    int sw = frame.screenSize.width;
                    int sh = frame.screenSize.height;
                    int x = (sw - width - hDiff)/2;
                    int y = (sh - height - vDiff)/2;
                    if(x < 0) x = 0;
                    if(y < 0) y = 0;
                    frame.getExtendedState();
                    // A decorated frame whose framebuffer is at least as large as the display is
                    // given the maximum window size, which leaves out taskbars, rather than the
                    // full display.
                    if(!frame.undecorated && frame.getExtendedState() != MAXIMIZED_BOTH) {
                        if(sw <= session.framebufferWidth && sh <= session.framebufferHeight) {
                            frame.screenPanel.setPreferredSize(new Dimension(session.framebufferWidth, session.framebufferHeight));
                            frame.setBounds(x, y, getMaximumWindowSize().width, getMaximumWindowSize().height);
                            frame.scrollPane.setBounds(0, 0, sw, sh);
                        } else {
                            frame.screenPanel.setPreferredSize(new Dimension(session.framebufferWidth, session.framebufferHeight));
                            frame.setBounds(x, y, width + hDiff, height + vDiff);
                        }
                    } else if(sw <= session.framebufferWidth && sh <= session.framebufferHeight) {
                        frame.screenPanel.setPreferredSize(new Dimension(sw, sh));
                        frame.setBounds(0, 0, sw, sh);
                        frame.scrollPane.setBounds(0, 0, sw, sh);
                    } else {
                        frame.screenPanel.setPreferredSize(new Dimension(session.framebufferWidth, session.framebufferHeight));
                        frame.setBounds(0, 0, sw, sh);
                    }
                } else {
                    // Without a known framebuffer size, the frame falls back to a centered 640x480
                    // client area.
                    final Insets insets = frame.getInsets();
                    int hDiff = insets.left + insets.right;
                    int vDiff = insets.top + insets.bottom;
                    if(hDiff < 0) hDiff = 0;
                    if(vDiff < 0) vDiff = 0;
                    frame.screenSize = getDisplaySize();
                    int sw = frame.screenSize.width;
                    int sh = frame.screenSize.height;
                    frame.setBounds((sw - 640 - hDiff)/2, (sh - 480 - vDiff)/2, 640+hDiff, 480+vDiff);
                }
                frame.refreshLayout();
            }
        }
        resizeInProgress = false;
    }
    
    static void editConfig(final ClientFrame frame, final ConfigFile config, final byte[] fileData, final int length) {
        // Lets code holding a frame reference, such as a posted task, reach the private
        // editConfig.
        frame.editConfig(config, fileData, length);
    }
    
    static {
        // Settings are created before the session because RfbConnection takes them. The hook stays
        // null until loadHook succeeds.
        ClientFrame.hookLibrary = null;
        ClientFrame.keyboardHelper = new EmptyHolder();
        ClientFrame.globalSettings = new Options();
        ClientFrame.session = new RfbConnection(ClientFrame.globalSettings);
        ClientFrame.componentRegistry = new ComponentTranslator();
        ClientFrame.autoSyncDialog = null;
        ClientFrame.loginMode = false;
        ClientFrame.exitOnClose = false;
        ClientFrame.resizeInProgress = false;
    }
}
