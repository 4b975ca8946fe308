package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.moveRangeUp.
 */
final class ActionPanelActionListener1700
    implements ActionListener
{
    ActionPanelActionListener1700(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.moveRangeUp(panel, actionevent);
    }

    private ControlPanel panel;
}
