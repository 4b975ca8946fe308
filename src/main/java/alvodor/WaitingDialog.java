package alvodor;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Modeless dialog that shows a waiting message, by default "Auto sync in progress".
 */
public final class WaitingDialog extends JDialog
{
    private Timer closeTimer = null;
    private JLabel messageLabel = null;
    private String message = "Auto sync in progress";

    /**
     * Constructor for WaitingDialog.
     * The flags are not used; the dialog is always modeless and the timer is not started.
     * 
     * @param aParentFrame The parent frame of the dialog.
     * @param aModal Not used.
     * @param aKeepReconnecting Not used.
     */
    public WaitingDialog(final Frame aParentFrame, final boolean aModal, final boolean aKeepReconnecting)
    {
        super(aParentFrame, false);
        this.init(false);
    }

    /**
     * Construct the dialog without a parent; the timer is not started.
     */
    public WaitingDialog()
    {
        this.closeTimer = null;
        this.messageLabel = null;
        this.init(false);
    }

    /**
     * Set the message shown in the dialog.
     * 
     * @param aMessage The message.
     */
    final void setMessage(final String aMessage)
    {
        this.message = aMessage;
        if (this.messageLabel != null)
        {
            this.messageLabel.setText(this.message);
        }
    }

    /**
     * Initialize the dialog components and timer.
     * 
     * @param aKeepReconnecting True to start the timer.
     */
    private void init(final boolean aKeepReconnecting)
    {
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setBounds(new Rectangle(300, 300, 250, 100));
        this.setTitle("Waiting...");
        this.messageLabel = new JLabel(this.message);
        this.messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 10));

        final Container contentPane = this.getContentPane();
        contentPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        contentPane.add(this.messageLabel);

        this.closeTimer = new Timer(4000, new DisposeListener(this));

        if (aKeepReconnecting)
        {
            this.closeTimer.start();
        }
    }
}
