/*
 * Shows a chat dialog with a history pane, a selectable user list, an input box and a toolbar. The
 * toolbar toggles chat and requests or releases keyboard/mouse/video and keyboard/mouse occupancy.
 * Text and commands both leave through RfbConnection.sendStringMessage, with type 0 for text, 1/2
 * for the chat toggle, 3/4 for KVM and 5/6 for KM. The history document and list model come from
 * the caller. refreshUsers rebuilds the session's list model from session.users, and updateButtons
 * mirrors the connection's chat and occupancy state in the toolbar. The listener objects wired in
 * the constructor forward their events to the static handle methods at the end.
 */
package alvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Message board dialog for chatting with other users and occupying keyboard, mouse and video.
 */
public class MessageBoard extends JDialog
{
    /**
     * Revision of the user list last copied into the list model.
     */
    private int userRevision = -1;
    /**
     * Left panel.
     */
    private JPanel leftPanel;
    /**
     * Input panel.
     */
    private JPanel inputPanel;
    /**
     * History scroll pane.
     */
    private JScrollPane historyScrollPane;
    /**
     * User list scroll pane.
     */
    private JScrollPane userListScrollPane;
    /**
     * Input scroll pane.
     */
    private JScrollPane inputScrollPane;
    /**
     * Main split pane.
     */
    private JSplitPane splitPane;
    /**
     * Tool bar.
     */
    private JToolBar toolBar;
    /**
     * Button toggle for chat.
     */
    private JButton chatToggleButton;
    /**
     * Button toggle for KVM lock/unlock.
     */
    private JButton kvmLockButton;
    /**
     * Button toggle for KM lock/unlock.
     */
    private JButton kmLockButton;
    /**
     * Button send.
     */
    private JButton sendButton;
    /**
     * User list.
     */
    private JList userList;
    /**
     * History area.
     */
    private JTextArea historyArea;
    /**
     * Input area.
     */
    private JTextArea inputArea;
    /**
     * The conn.
     */
    RfbConnection conn;

    /**
     * Constructor for MessageBoard.
     * @param aFrameParent The frame parent.
     * @param aUserList The user list.
     * @param aChatDocument The chat document.
     * @param aConn The conn.
     */
    public MessageBoard(final JFrame aFrameParent, final DefaultListModel aUserList,
        final Document aChatDocument, final RfbConnection aConn)
    {
        // Non-modal; the empty title is replaced below.
        super(aFrameParent, "", false);
        this.splitPane = new JSplitPane();
        this.userListScrollPane = new JScrollPane();
        this.userList = new JList();
        this.leftPanel = new JPanel();
        this.historyScrollPane = new JScrollPane();
        this.historyArea = new JTextArea();
        this.inputPanel = new JPanel();
        this.inputScrollPane = new JScrollPane();
        this.inputArea = new JTextArea();
        this.sendButton = new JButton();
        this.toolBar = new JToolBar();
        this.chatToggleButton = new JButton();
        this.kvmLockButton = new JButton();
        this.kmLockButton = new JButton();

        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle("Message Board");
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Window events reach handleWindowEvent, which clears ClientFrame's messageCenter
        // reference.
        this.addWindowListener(new MessageBoardWindowListener(this));
        this.getContentPane().setLayout(new BorderLayout(2, 2));

        // The history side gets the first 300 pixels; the user list takes the rest.
        this.splitPane.setDividerLocation(300);
        this.splitPane.setForeground(Color.white);
        this.splitPane.setOneTouchExpandable(true);
        this.userListScrollPane.setViewportView(this.userList);
        this.splitPane.setRightComponent(this.userListScrollPane);

        this.leftPanel.setLayout(new BorderLayout(2, 2));

        this.historyArea.setColumns(20);
        this.historyArea.setEditable(false);
        this.historyArea.setRows(5);
        this.historyScrollPane.setViewportView(this.historyArea);

        this.leftPanel.add(this.historyScrollPane, BorderLayout.CENTER);

        this.inputPanel.setLayout(new BorderLayout(2, 2));

        this.inputArea.setColumns(10);
        this.inputArea.setRows(3);
        this.inputArea.addKeyListener(new InputKeyListener(this));
        this.inputScrollPane.setViewportView(this.inputArea);

        this.inputPanel.add(this.inputScrollPane, BorderLayout.CENTER);

        this.sendButton.setText("Send");
        this.sendButton.addActionListener(new SendActionListener(this));

        this.inputPanel.add(this.sendButton, BorderLayout.EAST);

        this.leftPanel.add(this.inputPanel, BorderLayout.SOUTH);

        this.splitPane.setLeftComponent(this.leftPanel);

        this.getContentPane().add(this.splitPane, BorderLayout.CENTER);

        this.toolBar.setFloatable(false);
        this.toolBar.setBorderPainted(false);

        this.chatToggleButton.setIcon(new ImageIcon(this.getClass()
            .getResource("/res/chaten.PNG")));
        this.chatToggleButton.setToolTipText("Enable/Disable Chat");
        this.chatToggleButton.setDisabledIcon(new ImageIcon(this.getClass()
            .getResource("/res/nochaten.PNG")));
        this.chatToggleButton.setDisabledSelectedIcon(new ImageIcon(this.getClass()
            .getResource("/res/nochaten.PNG")));
        this.chatToggleButton.addActionListener(new ChatToggleListener(this));

        this.toolBar.add(this.chatToggleButton);

        this.kvmLockButton.setIcon(new ImageIcon(this.getClass().getResource("/res/kvmlock.PNG")));
        this.kvmLockButton.setToolTipText("Occupy Keyboard/Mouse/Video");
        this.kvmLockButton.addActionListener(new KvmLockListener(this));

        this.toolBar.add(this.kvmLockButton);

        this.kmLockButton.setIcon(new ImageIcon(this.getClass().getResource("/res/kmlock.PNG")));
        this.kmLockButton.setToolTipText("Occupy Keyboard/Mouse");
        this.kmLockButton.addActionListener(new KmLockListener(this));

        this.toolBar.add(this.kmLockButton);

        this.getContentPane().add(this.toolBar, BorderLayout.NORTH);

        Dimension dPanel = Toolkit.getDefaultToolkit().getScreenSize();

        // Centers a 488 by 411 dialog; on a 1920 by 1080 screen it lands at (716, 334).
        this.setBounds((dPanel.width - 488) / 2, (dPanel.height - 411) / 2, 488, 411);

        // conn must be set before the renderer below reads localUserId, and before any send.
        this.conn = aConn;

        this.userList.setModel(aUserList);
        this.userList.setCellRenderer(new UserListRenderer(this.conn.localUserId));
        // The history pane displays the caller's document, so text inserted into that document
        // appears here.
        this.historyArea.setDocument(aChatDocument);

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        KeyStroke ctrlEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);

        // Ctrl+Enter inserts a new line, Enter sends.
        Object newlineKey = this.inputArea.getInputMap().get(enter);
        this.inputArea.getActionMap().get(newlineKey);
        // Ctrl+Enter takes over the action key Enter had, keeping the newline behaviour; this must
        // happen before Enter is rebound below.
        this.inputArea.getInputMap().put(ctrlEnter, newlineKey);

        EnterKeyAction action = new EnterKeyAction(this);
        // Enter now triggers EnterKeyAction under the "Send" key instead of inserting a newline.
        this.inputArea.getInputMap().put(enter, "Send");
        this.inputArea.getActionMap().put("Send", action);
        
        ClientFrame.componentRegistry.register(this);
    }

    /**
     * Send input text to target user.
     */
    final void sendMessage()
    {
        // User ids are cast to bytes, so the all-users id 255 travels as -1, the same target the
        // toolbar handlers use.
        byte[] targets = new byte[256];
        int count = 0;
        String text;
        // The 1 to 512 limit applies to the raw text before indentation; anything outside it shows
        // a notice and sends nothing.
        if (((text = this.inputArea.getText()).length() == 0) || (text.length() > 512))
        {
            CommonUtils.showMessage(this,
                "Please input message with length from 1 to 512 characters.", "Message",
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Object[] selected = this.userList.getSelectedValues();
        int deliveredToSelf = 0;
        // For example, a selection of ids 3, 255 and 7 yields targets 3 and -1 with count 2,
        // because the loop stops at 255.
        for (int i = 0; i < selected.length; i++)
        {
            UserEntry ue = (UserEntry)selected[i];
            targets[count++] = (byte)ue.id;
            if ((ue.id == 255) || (ue.id == this.conn.localUserId))
            {
                deliveredToSelf = 1;
                // all users: the others selected need not be named
                if (ue.id == 255)
                    break;
            }
        }

        // count is zero only when nothing is selected.
        if (count == 0)
        {
            CommonUtils.showMessage(this, "Please select user.", "Message",
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        text = "  " + text;
        // For example, "hi\nthere" becomes "  hi\r\n  there\r\n": each line is indented two spaces
        // and ends with CRLF.
        String message = (text = text.replaceAll("\n", "\r\n  ")) + "\r\n";

        // Messages that do not come back to this user are echoed locally.
        if (deliveredToSelf == 0)
        {
            String sender = this.conn.getUserName(this.conn.localUserId);
            // The local echo is the sender's name, a colon and CRLF, followed by the indented
            // message.
            text = sender + ":\r\n" + message;

            try
            {
                this.conn.chatDocument.insertString(this.conn.chatDocument.getLength(), text, null);
                this.scrollToBottom();
            }
            catch (BadLocationException e)
            {
                MessageBoard.class.getName();
            }
        }

        try
        {
            // A failed send is reported, but the input is still cleared afterwards.
            this.conn.sendStringMessage(0, targets, count, message);
        }
        catch (Exception e)
        {
            CommonUtils.showMessage(this, e.toString(), "Message",
                JOptionPane.INFORMATION_MESSAGE);
        }
        this.inputArea.setText("");
        this.inputArea.requestFocusInWindow();
    }

    /**
     * Scroll to the end of chat list.
     */
    public final void scrollToBottom()
    {
        // Moving the caret to the document's end makes the scroll pane follow it to the newest
        // text.
        this.historyArea.setCaretPosition(this.historyArea.getDocument()
            .getLength());
    }

    /**
     * Refresh all users.
     */
    public final void refreshUsers()
    {
        // The model is rebuilt only when session.updateCount changed and users is non-empty, so an
        // empty user list keeps the previous entries.
        int selectedIndex = this.userList.getSelectedIndex();

        if ((this.userRevision != ClientFrame.session.updateCount) && (ClientFrame.session.users.size() > 0))
        {
            ClientFrame.session.userList.removeAllElements();
            for (int i = 0; i < ClientFrame.session.users.size(); i++)
            {
                UserEntry entry = (UserEntry)ClientFrame.session.users.get(i);
                // Copies are added so labelAllUsers can rename the first model entry without
                // touching the objects in session.users.
                ClientFrame.session.userList.addElement(new UserEntry(entry.id,
                    entry.name, entry.flags));
            }

            this.userRevision = ClientFrame.session.updateCount;
        }

        // Keeps the previous selection when still valid; for example, index 5 after the list
        // shrank to 3 entries falls back to 0.
        if ((selectedIndex < 0) || (selectedIndex >= this.userList.getModel().getSize()))
        {
            selectedIndex = 0;
        }

        this.userList.setSelectedIndex(selectedIndex);
        // Expects the model to hold at least one entry at index 0.
        this.labelAllUsers();
    }

    /**
     * Update buttons for chat and keyboard/mouse to enable/disable.
     */
    public final void updateButtons()
    {
    	// Without a frame, or while disconnected, the buttons are left as they are.
    	if(this.conn.hasNoFrame())
    	{
    		return;
    	}
    	if(!this.conn.connected)
    	{
    		return;
    	}
        if (this.conn.isChatEnabled())
        {
            this.chatToggleButton.setIcon(new ImageIcon(this.getClass()
                .getResource("/res/chaten.PNG")));
        }
        else
        {
            this.chatToggleButton.setIcon(new ImageIcon(this.getClass()
                .getResource("/res/nochaten.PNG")));
        }

        // Bit value 2 of serverFlags gates locking. With it set, occupancy 0 enables both buttons,
        // 3 offers only the KM unlock, and 2 offers only the KVM unlock. Occupancy 1, or the bit
        // clear, disables both; other values change nothing.
        int occupancy = this.conn.getLocalOccupancy();

        if (((this.conn.serverFlags & 2) == 2) && (occupancy == 0))
        {
            ClientFrame.getInstance().toolbar.setSettingsEnabled(true);

            this.kmLockButton.setEnabled(true);
            this.kvmLockButton.setEnabled(true);
            this.kvmLockButton.setIcon(new ImageIcon(this.getClass()
                .getResource("/res/kvmlock.PNG")));
            this.kmLockButton.setIcon(new ImageIcon(this.getClass()
                .getResource("/res/kmlock.PNG")));
        }
        else if ((occupancy == 1) || ((this.conn.serverFlags & 2) != 2))
        {
            this.kmLockButton.setEnabled(false);
            this.kvmLockButton.setEnabled(false);
        }
        else
        {
            if (occupancy == 3)
            {
                this.kmLockButton.setEnabled(true);
                this.kmLockButton.setIcon(new ImageIcon(this.getClass().getResource("/res/kmunlock.PNG")));
                this.kvmLockButton.setEnabled(false);

                ClientFrame.getInstance().toolbar.setSettingsEnabled(true);
            }

            if (occupancy == 2)
            {
            	ClientFrame.getInstance().toolbar.setSettingsEnabled(true);
                this.kmLockButton.setEnabled(false);
                this.kvmLockButton.setEnabled(true);
                this.kvmLockButton.setIcon(new ImageIcon(this.getClass().getResource("/res/kvmunlock.PNG")));
            }
        }
    }

    /**
     * Sets the localized label "All Users" on the first entry of the list.
     */
    public final void labelAllUsers()
    {
        ((UserEntry)this.userList.getModel().getElementAt(0)).name = LanguageResources.getInstance().getString("All Users");
    }

    static void handleWindowEvent(MessageBoard board, WindowEvent event)
    {
        // Clears ClientFrame's messageCenter reference whenever this handler runs, whatever the
        // board or event.
        if (ClientFrame.getInstance().messageCenter != null)
        {
            ClientFrame.getInstance().messageCenter = null;
        }
    }

    static void handleSend(MessageBoard board, ActionEvent event)
    {
        // The Send button and its listener share sendMessage with the Enter key action.
        board.sendMessage();
    }

    /**
     * Sends type 2 when chat is enabled and 1 otherwise, addressed to the single target -1.
     * chatToggled flips only after the send succeeds; on an exception it stays unchanged.
     */
    static void handleChatToggle(MessageBoard board, ActionEvent event)
    {
        try
        {
            byte[] targets;
            (targets = new byte[1])[0] = -1;
            if (board.conn.isChatEnabled())
            {
                board.conn.sendStringMessage(2, targets, 1, "");
            }
            else
            {
                board.conn.sendStringMessage(1, targets, 1, "");
            }
            board.conn.chatToggled = !board.conn.chatToggled;
        }
        catch (Exception e)
        {
            CommonUtils.showMessage(board, e.toString(), "Message",
                JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Sends 3 to request keyboard/mouse/video when kvmOccupied is false and 4 otherwise; the flag
     * itself is not changed here.
     */
    static void handleKvmLock(MessageBoard board, ActionEvent event)
    {
        try
        {
            byte[] targets;
            (targets = new byte[1])[0] = -1;
            if (!board.conn.kvmOccupied)
            {
                board.conn.sendStringMessage(3, targets, 1, "");
                return;
            }
            board.conn.sendStringMessage(4, targets, 1, "");
        }
        catch (Exception e)
        {
            CommonUtils.showMessage(board, e.toString(), "Message",
                JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Sends 5 to request keyboard/mouse when kmOccupied is false and 6 otherwise; as with KVM, the
     * flag is left to other code.
     */
    static void handleKmLock(MessageBoard board, ActionEvent event)
    {
        try
        {
            byte[] targets;
            (targets = new byte[1])[0] = -1;
            if (!board.conn.kmOccupied)
            {
                board.conn.sendStringMessage(5, targets, 1, "");
                return;
            }
            board.conn.sendStringMessage(6, targets, 1, "");
        }
        catch (Exception e)
        {
            CommonUtils.showMessage(board, e.toString(), "Message",
                JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
