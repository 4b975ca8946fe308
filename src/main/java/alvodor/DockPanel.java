/*
 * Implements a toolbar panel that sits centred on the top or bottom edge of its parent, can be
 * dragged to float anywhere inside the parent, and hides itself or shrinks to a logo when a
 * two-second Swing timer fires. The constructor only creates components, so init must run next: it
 * loads the icons, builds the three-row expanded view and the logo-only collapsed view, creates
 * the timer and registers the panel as its own mouse listener. Press, drag, release, enter and
 * exit events then move the panel between dock modes and start or stop the timer, while checkHover
 * lets outside code reveal a hidden docked panel when the pointer reaches its edge area.
 */
package alvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.border.Border;

public class DockPanel extends JPanel implements MouseListener, MouseMotionListener {

    ImageIcon dockIcon;
    ImageIcon undockIcon;
    JButton dockButton;
    // 0: docked at the top, 2: docked at the bottom, 4: floating
    int dockMode;
    /**
     * Icon mode changes what happens to a floating panel: at timeout it collapses to the logo
     * instead of being hidden, and leaving it with the mouse lets the timer run.
     */
    boolean iconMode;
    /**
     * Set by mouseDragged and read then cleared by mouseReleased, so a release tells a finished
     * drag from a plain click.
     */
    boolean draggingFlag;
    /**
     * When true, docking does not restart the timer, and the exit and release handlers stop the
     * timer instead of starting it, so the panel stays shown.
     */
    boolean alwaysOnTop;
    /**
     * Dock target areas in parent coordinates, each the panel's size centred on an edge;
     * recomputed by updateBounds on every press and in updateSize.
     */
    Rectangle bottomBounds;
    Rectangle topBounds;

    JToolBar toolBar;
    private JPanel toolBarRow;
    private JPanel modeRow;
    private JPanel ipRow;
    JLabel modeLabel;
    private JLabel ip2Label;
    JLabel ipLabel;
    JLabel userCountLabel;
    private JPanel expandedPanel;
    private JPanel collapsedPanel;
    /**
     * Size saved by updateSize and restored by showExpanded(true) after the panel has been shrunk
     * to the logo; zero until updateSize has run.
     */
    private int expandedWidth;
    private int expandedHeight;
    boolean collapsed;
    /**
     * Pointer position inside the panel at the press, subtracted while dragging so the grabbed
     * spot stays under the pointer.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    MouseAdapter mouseAdapter;
    private Border panelBorder;
    /**
     * Kept so showExpanded can switch back from the null layout used for the collapsed logo.
     */
    private LayoutManager expandedLayout;

    String alwaysOnTopText;
    String autoHideText;

    private Timer autoHideTimer;

    /**
     * Untranslated key of the current mode; setMode looks up its display text, and mouseEntered
     * re-applies it.
     */
    String modeText;

    public DockPanel() {
        dockButton = new JButton();
        alwaysOnTop = false;
        iconMode = false;
        draggingFlag = false;
        dragOffsetX = 0;
        dragOffsetY = 0;

        toolBar = new JToolBar();
        toolBarRow = new JPanel();
        modeRow = new JPanel();
        ipRow = new JPanel();
        modeLabel = new JLabel("Mode");
        ipLabel = new JLabel("IP");
        ip2Label = new JLabel("IP2");
        userCountLabel = new JLabel("UserCount");
        expandedPanel = new JPanel();
        collapsedPanel = new JPanel();
        panelBorder =  BorderFactory.createLineBorder(Color.white, 1);
    }

    public void onButtonRightClick(JButton button) {
    }

    public final void addButton(JButton button) {
        toolBar.add(button);
    }

    /**
     * Must be called once before any mouse event or updateSize, since the timer, the dock icons
     * and the mouse adapter are created only here.
     */
    public void init() {
        mouseAdapter = new ButtonClickHandler(this);
        dockIcon = new ImageIcon(getClass().getResource("/res/tb_dock.gif"));
        LanguageResources tr = LanguageResources.getInstance();
        alwaysOnTopText = tr.getString("Always On Top");
        autoHideText = tr.getString("Auto Hide");
        styleButton(dockButton, dockIcon, "Always On Top", "Dock");
        undockIcon = new ImageIcon(getClass().getResource("/res/tb_undock.gif"));
        autoHideTimer = new Timer(2000, new CoActionListener(this));
        dockButton.addActionListener(new IconToggleListener(this));
        // The panel starts docked at the top, but is only moved there when updateSize calls
        // setDockMode.
        dockMode = 0;
        toolBar.setFloatable(false);
        toolBar.setBackground(Color.white);
        toolBar.setBorder(panelBorder);
        toolBarRow.add(toolBar);
        toolBarRow.setLayout(new GridLayout(1,1));
        modeRow.setBackground(Color.black);
        modeRow.setBorder(panelBorder);
        ipRow.setBackground(Color.black);
        ipRow.setBorder(panelBorder);
        modeLabel.setForeground(Color.yellow);
        ipLabel.setForeground(Color.yellow);
        ip2Label.setForeground(Color.yellow);
        ipLabel.setText("");
        ip2Label.setText("");
        modeLabel.setText("");
        ImageIcon  uiCountPic = new ImageIcon(getClass().getResource("/res/alluser.PNG"));
        userCountLabel.setIcon(uiCountPic);
        userCountLabel.setText("");
        userCountLabel.setForeground(Color.yellow);
        userCountLabel.setForeground(Color.yellow);
        modeRow.setLayout(new GridLayout(1,2));
        modeRow.add(modeLabel);
        modeRow.add(userCountLabel);
        ipRow.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        ipRow.add(ipLabel);
        // A label of spaces keeps the two IP labels apart in the left-aligned flow row.
        ipRow.add(new JLabel("         "));
        ipRow.add(ip2Label);
        expandedLayout = new GridLayout(1,1);
        setLayout(expandedLayout);
        expandedPanel.setLayout(new GridLayout(3,1));
        expandedPanel.add(toolBarRow);
        expandedPanel.add(modeRow);
        expandedPanel.add(ipRow);
        add(expandedPanel);
        // With a null layout the logo is placed by its explicit bounds, and the panel is sized to
        // the logo image so showExpanded(false) shrinks the panel to exactly the logo.
        collapsedPanel.setLayout(null);
        ImageIcon logoPic = new ImageIcon(getClass().getResource(AppConfig.logoPath));
        int imageWidth = logoPic.getIconWidth();
        int imageHeight = logoPic.getIconHeight();
        JLabel logo = new JLabel(logoPic);
        collapsedPanel.add(logo);
        logo.setBounds(0, 0, imageWidth, imageHeight);
        collapsedPanel.setSize(imageWidth, imageHeight);
        addMouseMotionListener(this);
        addMouseListener(this);
        // Stores the key and shows its translated text in the mode label.
        setMode("No Signal");
    }

    /**
     * Width is the sum of the preferred widths of the visible JButtons in the toolbar, and the
     * height is fixed at 73; three visible buttons styled by styleButton (19 wide each) give 57 by
     * 73. A parent is required, because updateBounds fills the dock rectangles only when one
     * exists and setDockMode reads them.
     */
    public final void updateSize() {
        int buttonCount = toolBar.getComponentCount();
        int width = 0;

        for (int i = 0; i < buttonCount; i++) {
            Component comp = toolBar.getComponentAtIndex(i);
            if ((comp instanceof JButton) && comp.isVisible()) {
                Dimension d = comp.getPreferredSize();
                width += d.width;
            }
        }
        int height = 73;
        setSize(width, height);
        updateBounds();
        // Re-applies the current dock mode so a docked panel is re-centred for its new width; for
        // a floating panel this only records the mode, leaving its location alone.
        setDockMode(dockMode);
        expandedWidth = width;
        expandedHeight = height;
        validate();
    }

    /**
     * Turning icon mode off on a floating panel expands it and stops the timer so it stays in
     * view; turning it on changes nothing until the next timeout collapses it.
     */
    public final void setIconMode(boolean b) {
        iconMode = b;
        if (dockMode == 4) {
            if (!iconMode) {
                showExpanded(true);
                setAutoHideRunning(true);
            }
        }
    }

    // anchorPoint: 0 top centre, 1 left centre, 2 bottom centre, 3 right centre
    private static Point computeAnchor(Dimension parentSize,
        Dimension size, int anchorPoint) {

        // Any anchorPoint other than 0 to 3 leaves the result null. Example: parent 800 by 600 and
        // panel 200 by 73 with anchor 2 give (300, 527).
        Point anchor = null;

        switch (anchorPoint) {
        case 0:
            anchor = new Point((parentSize.width-size.width) / 2, 0);
            break;
        case 1:
            anchor = new Point(0, (parentSize.height-size.height) / 2);
            break;
        case 2:
            anchor = new Point((parentSize.width-size.width) / 2, parentSize.height-size.height);
            break;
        case 3:
            anchor = new Point(parentSize.width-size.width, (parentSize.height-size.height) / 2);
            break;
        }
        return anchor;
    }

    private void updateBounds() {
        if (getParent() == null) {
            return;
        }
        Point topPt = computeAnchor(getParent().getSize(), getSize(), 0);
        Point bottomPt = computeAnchor(getParent().getSize(), getSize(), 2);

        Dimension size = getSize();

        // Rectangle(Point) starts with zero size, so the panel's size is set on both rectangles
        // afterwards.
        topBounds = new Rectangle(topPt);
        bottomBounds = new Rectangle(bottomPt);

        topBounds.setSize(size);
        bottomBounds.setSize(size);
    }

    /**
     * Stops the timer while the panel is dragged and marks it floating, then keeps it wholly
     * inside the parent; with a parent 800 wide and a panel 200 wide, a computed x of 650 is
     * clamped to 600.
     */
    public void mouseDragged(MouseEvent ev)
    {
        ev.consume();
        draggingFlag = true;
        setAutoHideRunning(draggingFlag);
        Dimension parentSize = getParent().getSize();
        Dimension size = getSize();
        // Current location plus the pointer position in the panel, minus the press offset, keeps
        // the spot grabbed at the press under the pointer.
        int newX = ((getLocation()).x + ev.getX()) - dragOffsetX;
        int newY = ((getLocation()).y + ev.getY()) - dragOffsetY;
        if (newX < 0)
            newX = 0;
        if (newY < 0)
            newY = 0;
        if ((newX + size.getWidth()) > parentSize.getWidth())
            newX = (int)(parentSize.getWidth() - size.getWidth());
        if ((newY + size.getHeight()) > parentSize.getHeight())
            newY = (int)(parentSize.getHeight() - size.getHeight());
        setDockMode(4);
        setLocation(newX, newY);
    }

    public void mouseMoved(MouseEvent ev)
    {
        ev.consume();
    }

    void handleClick(MouseEvent e) {
       // Implement in derived classes
    }

    /**
     * Only a click that includes the right button reaches handleClick.
     */
    public void mouseClicked(MouseEvent e) {
        int modifiers = e.getModifiers();
        if ((modifiers & MouseEvent.BUTTON3_MASK) > 0) {
            handleClick(e);
        }
    }

    /**
     * Entering restores a collapsed panel to full size, stops the timer and refreshes the mode
     * label from the stored key.
     */
    public void mouseEntered(MouseEvent e) {
        if (collapsed) {
            showExpanded(true);
        }
        setAutoHideRunning(true);
        setMode(modeText);
    }

    public void mouseExited(MouseEvent ev)
    {
        // A floating panel outside icon mode keeps its timer state, so it stays open; otherwise
        // the timer stops when alwaysOnTop is set and starts when it is not.
        if ((dockMode != 4) || iconMode) {
            setAutoHideRunning(alwaysOnTop);
        }
    }

    public void mousePressed(MouseEvent ev)
    {
        updateBounds();                // Make sure our bounds are current
        dragOffsetX = ev.getX();
        dragOffsetY = ev.getY();        // Record the press offset within the panel
    }

    /**
     * Modes 0 and 2 move the panel to the saved dock rectangle and restart the timer, resetting
     * its two-second delay unless alwaysOnTop is set; any other value, including 4, is only
     * stored.
     */
    private void setDockMode(int mode) {
        dockMode = mode;
        switch(mode) {
            case 0:
                setLocation(topBounds.getLocation());
                if (!alwaysOnTop) {
                    autoHideTimer.restart();
                }
                break;
            case 2:
                setLocation(bottomBounds.getLocation());
                if (!alwaysOnTop) {
                    autoHideTimer.restart();
                }
        }
    }

    /**
     * Swaps the panel's single child between the expanded rows and the logo, resizing the panel to
     * the size saved by updateSize or to the logo's size.
     */
    private void showExpanded(boolean expand) {
        if (expand) {
            removeAll();
            add(expandedPanel);
            setLayout(expandedLayout);
            setSize(expandedWidth,expandedHeight);
            collapsed = false;
        } else {
            removeAll();
            setLayout(null);
            add(collapsedPanel);
            setSize(collapsedPanel.getSize());
            collapsed = true;
        }
    }

    /**
     * After a drag the panel docks at the top if its rectangle overlaps the top target, else at
     * the bottom if it overlaps that one (top is checked first), else stays floating. A release
     * without a drag only re-evaluates the timer of a floating panel.
     */
    public void mouseReleased(MouseEvent ev)
    {
        if (draggingFlag) {
            int x = getX();
            int y = getY();
            Rectangle currentBounds = new Rectangle(x, y, getWidth(), getHeight());
            if (topBounds.intersects(currentBounds)) {
                setDockMode(0);
                setAutoHideRunning(alwaysOnTop);
            } else if (bottomBounds.intersects(currentBounds)) {
                setDockMode(2);
                setAutoHideRunning(alwaysOnTop);
            } else {
                if (!iconMode) {
                    setAutoHideRunning(true);
                }
            }
        } else {
            if (dockMode == 4) {
                if (iconMode) {
                    setAutoHideRunning(alwaysOnTop);
                } else {
                    setAutoHideRunning(true);
                }
            }
        }
        draggingFlag = false;
    }

    // true stops the auto-hide timer, false starts it if it is not running
    private void setAutoHideRunning(boolean run) {
        if (run) {
            autoHideTimer.stop();
        } else if (!autoHideTimer.isRunning()) {
            autoHideTimer.start();
        }
    }

    /**
     * Styles a toolbar button: no border or text, not focusable, no rollover, a 19 by 18 preferred
     * size that updateSize adds up, plus the given icon, tooltip and action command.
     */
    public static void styleButton(JButton b, ImageIcon icon, String tip,
                                    String actCmd) {
        BufferedImage buff = new BufferedImage(24, 24, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2d = buff.createGraphics();
        g2d.setColor(Color.white);
        g2d.fillRect(0, 0, 24, 24);
        g2d.drawImage(icon.getImage(), 3, 3, (icon.getIconWidth()),  (icon.getIconHeight()), null);
        g2d.setColor(Color.black);
        g2d.drawRect(0, 1, 23, 21);
        ImageIcon iconWithBorder = new ImageIcon(buff);
        b.setBorder(null);
        b.setMargin(new Insets(1,1,1,1));
        b.setRolloverEnabled(false);
        b.setFocusable(false);
        b.setPreferredSize(new Dimension(19, 18));
        b.setText(null);
        b.setOpaque(false);
        b.setIcon(icon);
        b.setToolTipText(tip);
        b.setActionCommand(actCmd);
    }

    /**
     * Acts only while the panel is hidden and docked; the coordinates must be in the parent's
     * space, like the dock rectangles. A floating panel has no target area, so nothing happens for
     * it.
     */
    public final void checkHover(int mouseX, int mouseY) {
        if (isVisible()) {
            return;
        }
        Rectangle bounds = null;
        if (dockMode == 0) {
            bounds = topBounds;
        } else {
            if (dockMode == 2) {
                bounds = bottomBounds;
            }
        }
        if ((bounds != null) && (bounds.contains(mouseX, mouseY))) {
            setVisible(true);
            setAutoHideRunning(true);
        }
    }

    /**
     * The key is stored before translation so later calls, such as from mouseEntered, can
     * translate it again.
     */
    public final void setMode(String newModeText) {
        modeText = newModeText;
        LanguageResources tr = LanguageResources.getInstance();
        newModeText = tr.getString(modeText);
        modeLabel.setText(newModeText);
    }

    public final void setIp2(String newIp2Text) {
        ip2Label.setText(newIp2Text);
    }

    // Locates a MenuItem by its action command, searching submenus as well.
    public final JMenuItem findMenuItem(JComponent curComp, String actCmd) {
        int count = curComp.getComponentCount();
        for (int i = 0; i < count; i++) {
             // separators and other parts hold no command
             if (!(curComp.getComponent(i) instanceof JMenuItem))
                 continue;
             JMenuItem item = (JMenuItem)curComp.getComponent(i);
             if (actCmd.equalsIgnoreCase(item.getActionCommand()))
                 return item;
             if (item instanceof JMenu) {
                 JMenu menu = (JMenu)item;
                 JMenuItem subItem = findMenuItem(menu.getPopupMenu(), actCmd);
                 if (subItem != null)
                     return subItem;
             }
        }
        return null;
    }

    // Auto-hide timeout: a floating, hovered panel collapses to its logo,
    // otherwise the panel is hidden.
    static void hideOnTimeout(DockPanel dockPanel) {
        // A floating icon-mode panel that is already collapsed is left as it is; a hidden docked
        // panel can be shown again through checkHover.
        if (dockPanel.dockMode == 4 && dockPanel.iconMode) {
            if (!dockPanel.collapsed) {
                dockPanel.showExpanded(false);
                return;
            }
        } else {
            dockPanel.setVisible(false);
        }
    }

    /**
     * Gives other classes of the package access to the private timer control.
     */
    static void setAutoHideRunning(DockPanel dockPanel, boolean run) {
        dockPanel.setAutoHideRunning(run);
    }

}
