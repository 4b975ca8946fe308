package alvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 在会话已连接且主窗口可见时请求完整刷新的Action
 *
 */
final class ToggleVisibilityAction extends AbstractAction
{
    private RfbConnection session;

    ToggleVisibilityAction(RfbConnection s)
	{
		session = s;
    }

    public final void actionPerformed(ActionEvent evt)
	{
		ClientFrame frame = ClientFrame.getInstance();
		// Connection is read from the frame's static session, but the refresh goes to the session
		// given here; nothing is requested while hidden or disconnected.
		if (ClientFrame.session.connected && frame.isVisible())
		{
			session.requestFullUpdate();
		}
    }
}
