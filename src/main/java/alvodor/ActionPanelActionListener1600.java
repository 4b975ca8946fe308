package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.deleteRange.
 */
final class ActionPanelActionListener1600
    implements ActionListener
{
    ActionPanelActionListener1600(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.deleteRange(panel, actionevent);
    }

    private ControlPanel panel;
}
