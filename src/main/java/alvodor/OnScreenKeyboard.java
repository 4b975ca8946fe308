package alvodor;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public final class OnScreenKeyboard extends JDialog implements KeyListener
{	
	public KeyboardPanel keyboard;

	private Locale locale = new Locale("en", "US");
	private boolean initialized = false;
	Frame owner;
	private HotkeyDispatcher keyHandler;	
	private Point location = null;
	int collapsedWidth = 423;
	int expandedWidth = 639;
	int height = 224;
	boolean expanded = false;	

	OnScreenKeyboard(Frame p, HotkeyDispatcher keyHandler) 
	{
		super(p, "On-screen Keyboard", false);
		this.owner = p;

		this.keyboard = new KeyboardPanel();
		this.keyHandler = keyHandler;
	}		

	public final boolean isInitialized() 
	{
		return this.initialized;
	}	

	public final void initialize()
	{		
		if (this.initialized) 
			return;		
		this.initialized = true;		
		this.keyboard.initialize();
		int softIndex = ClientFrame.globalSettings.softKeyIndex;

		// Fall back to layout 1 when no valid index is set.
		if (softIndex < 0)
		{
			softIndex = 1;
		}

		this.keyboard.setOwnerDialog(this);
		this.keyboard.loadLayout(softIndex);
		this.keyboard.showLayout(softIndex);
		this.keyboard.expandButton.addMouseListener(new ExpandButtonListener(this));
		
		// Leave some extra room on Mac OS X
		if (CommonUtils.isMac())
		{
			this.collapsedWidth += 20;
			this.expandedWidth += 20;
			this.height += 20;
		}

		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.getContentPane().add(this.keyboard);
		this.setSize(this.collapsedWidth, this.height);		
		this.addWindowListener(new KeyboardWindowListener(this));

		if (this.location == null)
		{
			// Place the keyboard in the lower right corner of the screen by default		
			Rectangle bounds = ClientFrame.getInstance().screenPanel.getBounds();	
			int x = bounds.width - this.expandedWidth - bounds.x - 20;
			int y = bounds.height - this.height - bounds.y - 80;

			if (x < 0) x = 0;
			if (y < 0) y = 0;			
			this.location = new Point(x, y);
		}

		this.setLocation(this.location);
		this.setResizable(false);		
		this.addWindowListener(new KeyboardDialogListener(this));
		this.setFocusable(false);
	}

	public final void setLockState(boolean num, boolean caps, boolean scroll)
	{
		if (this.keyboard != null)
		{
			this.keyboard.setLockState(caps, scroll, num);
		}
	}

	// Dispatch each of the keyboard events to the class that posts keystrokes
	public final void keyPressed(KeyEvent e)
	{
		keyHandler.handleKeyEvent(e, locale, false);
	}

	public final void keyReleased(KeyEvent e)
	{
		keyHandler.handleKeyEvent(e, locale, false);
	}

	public final void keyTyped(KeyEvent e)
	{
		keyHandler.pressAndRelease(e.getKeyCode());
	}

	// Switches the dialog between its collapsed and expanded width.
	final void toggleExpanded()
	{
		int width;
		if (this.expanded)
		{
			width = this.collapsedWidth;
			this.keyboard.expandButton.setText(">");
		}
		else
		{
			this.keyboard.expandButton.setText("<");
			width = this.expandedWidth;
		}
		this.expanded = !this.expanded;
		this.setSize(width, this.height);
		this.keyboard.refreshLayout();
		this.keyboard.requestFocus();
	}
}
