package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 用于处理窗口关闭事件的类
 *
 */
final class WindowCloseAdapter extends WindowAdapter
{
	private AboutDialog dialog;

    WindowCloseAdapter(AboutDialog dialog)
	{
		super();
		this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent event)
	{
		AboutDialog.closeWindow(dialog, event);
    }
}
