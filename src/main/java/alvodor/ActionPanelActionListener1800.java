package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.moveRangeDown.
 */
final class ActionPanelActionListener1800
    implements ActionListener
{
    ActionPanelActionListener1800(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.moveRangeDown(panel, actionevent);
    }

    private ControlPanel panel;
}
