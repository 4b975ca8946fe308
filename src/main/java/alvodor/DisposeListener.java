package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 关闭窗口的简单ActionListener
 *
 */
final class DisposeListener implements ActionListener
{
	private WaitingDialog dialog; // 引用等待对话框

    DisposeListener(WaitingDialog d) 
	{
		dialog = d;
    }

    /**
     * 释放对话框
     */
    public final void actionPerformed(ActionEvent event)
	{
		dialog.dispose();
    }
}
