package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 将按钮动作事件转发给ControlPanel的监听器
 *
 */
final class SettingsActionListener2 implements ActionListener
{
	private ControlPanel controlPanel;

    SettingsActionListener2(ControlPanel panel)
	{
        controlPanel = panel;
    }

    public final void actionPerformed(ActionEvent event)
	{
        // Every action from the source is passed on with its event, so one static handler serves
        // all of them.
        ControlPanel.fieldChanged(controlPanel, event);
    }
}
