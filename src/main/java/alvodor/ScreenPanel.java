/*
 * Swing panel that draws the remote framebuffer and turns local mouse input into session events.
 * paintComponent draws the session's screen or a black fill, adds occupancy and share-mode labels
 * on top, and outlines the dock area the toolbar is being dragged onto. handleMouse forwards
 * absolute mouse events. In relative cursor mode it sends movement deltas instead and uses a Robot
 * to pull the pointer back to the centre. The helper listener classes share its package-private
 * fields: the blink timer flips blinkColor, and the resize handler keeps centerZone and
 * centerPoint in the middle of the panel.
 */
package alvodor;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ScreenPanel extends JPanel
{

    /**
     * Framebuffer size seen at the last paint. A change triggers a window-bounds restore and a
     * relayout.
     */
    private int lastScreenWidth;
    private int lastScreenHeight;
    private Timer blinkTimer;
    /**
     * 0 while blinkColor is white and 1 while it is red. BlinkTimerListener flips the two
     * together.
     */
    int blinkState;
    Color blinkColor;
    JScrollPane scrollPane;
    /**
     * Stays null if the Robot cannot be created, and relative mode then never moves the pointer
     * back.
     */
    private Robot robot;
    private String overlayText;
    /**
     * Width of the strip that blink ticks repaint. -1 means the current overlayText has not yet
     * been measured.
     */
    int textWidth;
    /**
     * Set after the Robot moves the pointer, so the next mouse event only updates the reference
     * point and sends no delta.
     */
    private boolean pendingWarp;
    private int lastMouseX;
    private int lastMouseY;
    /**
     * Starts at 320x200 at the origin until the first resize, which sets it to the middle third of
     * the panel. Leaving it triggers a pointer warp.
     */
    Rectangle centerZone;
    Point centerPoint;
    private int deltaX;
    private int deltaY;

    public ScreenPanel()
    {
        overlayText = "";
        textWidth = 150;
        pendingWarp = false;
        centerZone = new Rectangle(0, 0, 320, 200);
        centerPoint = new Point(0, 0);

        
        deltaX = 0;
        deltaY = 0;
        lastScreenHeight = 0;
        lastScreenWidth = 0;
        enableInputMethods(false);
        setBackground(new Color(0, 0, 0));
        
        setPreferredSize(new Dimension(100,100));
        addMouseWheelListener(new ScreenWheelHandler(this));
        addMouseListener(new ScreenMouseHandler(this));
        addComponentListener(new ScreenResizeHandler(this));
        addMouseMotionListener(new ScreenMotionHandler(this));
        addFocusListener(new ScreenFocusHandler(this));
        addKeyListener(new KeyEventHandler(this));
        setLayout(null);
        requestFocus();
        setFocusable(true);
        blinkState = 0;
        blinkColor = Color.WHITE;
        // The timer ticks once a second, but only after startBlink starts it.
        blinkTimer = new Timer(1000, new BlinkTimerListener(this));
        try
        {
            robot = new Robot();
        }
        catch(AWTException awtexception)
        {
            ScreenPanel.class.getName();
        }
        return;
    }

    private void drawLabel(Graphics g, String text, int x, int y, Color fg)
    {
        // The text is measured once for each new overlay text. The extra 50 pixels let blink
        // repaints cover the whole label box.
        if(textWidth == -1)
            textWidth = g.getFontMetrics().stringWidth(text) + 50;
        g.setColor(fg);
        // The box is the text width plus 10 wide and the font ascent plus 6 tall, placed at the
        // session's screen offset.
        g.fillRect(ClientFrame.session.offsetX, ClientFrame.session.offsetY + y, g.getFontMetrics().stringWidth(text) + 10, g.getFontMetrics().getAscent() + 6);
        g.setColor(Color.BLACK);
        g.drawString(text, ClientFrame.session.offsetX + 5, ClientFrame.session.offsetY + y + g.getFontMetrics().getAscent() + 2);
    }

    final void startBlink(boolean f)
    {
        blinkTimer.start();
        repaint();
    }

    final void setOverlayText(String text)
    {
        overlayText = text;
        textWidth = -1;
    }

    @Override
    protected void paintComponent(Graphics parentGraphics)
    {
        // Framebuffer size changes are noticed here at paint time, before drawing.
        if(lastScreenWidth != ClientFrame.session.framebufferWidth || lastScreenHeight != ClientFrame.session.framebufferHeight)
        {
            lastScreenWidth = ClientFrame.session.framebufferWidth;
            lastScreenHeight = ClientFrame.session.framebufferHeight;
            ClientFrame.getInstance().restoreWindowBounds();
            ClientFrame.getInstance().refreshLayout();
        }
        Dimension dimension = getSize();
        Graphics screenGraphics = parentGraphics.create();
        // If any of these conditions holds, the framebuffer is not drawn and the panel is filled
        // with black.
        if(ClientFrame.session.hasNoFrame() || ClientFrame.session.getRemoteOccupancy() == 1 || ClientFrame.session.framebufferWidth == 0 || ClientFrame.getInstance().configState.shareMode == 4)
        {
            screenGraphics.setColor(Color.BLACK);
            screenGraphics.fillRect(0, 0, dimension.width, dimension.height);
        } else
        {
            ClientFrame.session.paintScreen(screenGraphics, dimension);
        }
        // KVM occupancy text takes precedence over remote occupancy text. The label moves down 22
        // pixels unless feature 7 is enabled.
        if(ClientFrame.session.kvmOccupiedText != "" || ClientFrame.session.remoteOccupiedText != "")
        {
            String s = ClientFrame.session.kvmOccupiedText;
            if(s == "")
                s = ClientFrame.session.remoteOccupiedText;
            int labelY = 0;
            if(!AppConfig.isFeatureEnabled(7))
                labelY = 22;
            drawLabel(screenGraphics, s, 0, labelY, Color.WHITE);
        }
        // In share modes 1 and 4, the overlay text is drawn at the top in the blinking colour,
        // unless feature 7 is enabled.
        if(ClientFrame.getInstance().configState != null && (ClientFrame.getInstance().configState.shareMode == 1 || ClientFrame.getInstance().configState.shareMode == 4) && !AppConfig.isFeatureEnabled(7))
            drawLabel(screenGraphics, overlayText, 0, 0, blinkColor);
        Rectangle hoverBounds;
        DockPanel dockPanel;
        int x = (dockPanel = ClientFrame.getInstance().toolbar).getX();
        int y = dockPanel.getY();
        // A target is outlined only while the toolbar is being dragged. If the toolbar overlaps
        // both areas, the top area wins.
        if(!dockPanel.draggingFlag)
        {
            hoverBounds = null;
        } 
        else
        {
            hoverBounds = new Rectangle(x, y, dockPanel.getWidth(), dockPanel.getHeight());
            if(hoverBounds.intersects(dockPanel.topBounds))
                hoverBounds = dockPanel.topBounds;
            else if(hoverBounds.intersects(dockPanel.bottomBounds))
                hoverBounds = dockPanel.bottomBounds;
            else
                hoverBounds = null;
        }
        if(hoverBounds != null)
        {
            screenGraphics.setColor(Color.white);
            // The clip is one pixel larger than the rectangle because drawRect puts the right and
            // bottom edges at x+width and y+height.
            screenGraphics.setClip(hoverBounds.x, hoverBounds.y, hoverBounds.width + 1, hoverBounds.height + 1);
            screenGraphics.drawRect(hoverBounds.x, hoverBounds.y, hoverBounds.width, hoverBounds.height);
            // A second rectangle, inset by one pixel, makes the outline two pixels thick.
            screenGraphics.drawRect(hoverBounds.x + 1, hoverBounds.y + 1, hoverBounds.width - 1, hoverBounds.height - 1);
            SwingUtilities.updateComponentTreeUI(this);
        }
        screenGraphics.dispose();
    }

    void handleMouse(MouseEvent inputEvent)
    {
        // The point is converted to viewport coordinates so the toolbar hover test works on the
        // visible area rather than the scrolled panel.
        Point scrollPos = SwingUtilities.convertPoint(inputEvent.getComponent(), inputEvent.getPoint(), scrollPane.getViewport());
        ClientFrame.getInstance().toolbar.checkHover(scrollPos.x, scrollPos.y);
        if(ClientFrame.session.ready)
            try
            {
                if(ClientFrame.getInstance().updateCursorState())
                {
                    // relative mode: report deltas and pull the pointer back to the centre once it leaves the centre zone
                    int x = inputEvent.getX();
                    int y = inputEvent.getY();
                    boolean shouldUpdate;
                    if(!pendingWarp)
                    {
                        // For example, a move from (100,80) to (110,75) sends the delta (10,-5).
                        deltaX = x - lastMouseX;
                        deltaY = y - lastMouseY;
                        lastMouseX = x;
                        lastMouseY = y;
                        if(!centerZone.contains(lastMouseX, lastMouseY) && robot != null)
                        {
                            robot.mouseMove(ClientFrame.getInstance().getX() + centerPoint.x, ClientFrame.getInstance().getY() + centerPoint.y);
                            pendingWarp = true;
                        }
                        shouldUpdate = true;
                    } else
                    {
                        // The event after a warp is treated as the warp's own movement: it resets
                        // the reference point and sends nothing.
                        pendingWarp = false;
                        lastMouseX = x;
                        lastMouseY = y;
                        shouldUpdate = false;
                    }
                    if(shouldUpdate)
                        ClientFrame.session.sendPointerAt(inputEvent.getID(), inputEvent.getModifiers(), deltaX, deltaY);
                    return;
                }
                // In absolute mode the raw event is forwarded unchanged.
                ClientFrame.session.sendMouseEvent(inputEvent);
            }
            catch(Exception exception) { }
        return;
    }
 
   @Override
   public void setPreferredSize(Dimension d){
     super.setPreferredSize(d);
   }
}
