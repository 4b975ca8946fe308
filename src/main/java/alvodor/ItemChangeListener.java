package alvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * 将项目状态变化事件转发给ControlPanel的监听器
 *
 */
final class ItemChangeListener implements ItemListener
{
	private ControlPanel cp;

    ItemChangeListener(ControlPanel tcp)
	{
		cp = tcp;
    }

    public final void itemStateChanged(ItemEvent ev)
	{
		ControlPanel.handleItemStateChange(cp, ev);
	}
}
