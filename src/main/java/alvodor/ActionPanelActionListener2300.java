package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.moveMacDown.
 */
final class ActionPanelActionListener2300
    implements ActionListener
{
    ActionPanelActionListener2300(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.moveMacDown(panel, actionevent);
    }

    private ControlPanel panel;
}
