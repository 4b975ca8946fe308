package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 将按钮动作事件转发给AboutDialog处理的监听器
 *
 */
final class SerialOkListener implements ActionListener
{
	private AboutDialog dialog;

    SerialOkListener(AboutDialog ad)
	{
		dialog = ad;
    }

    public final void actionPerformed(ActionEvent event)
	{
		AboutDialog.handleOk(dialog, event);
    }
}
