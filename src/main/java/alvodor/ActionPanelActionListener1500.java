package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.editRange.
 */
final class ActionPanelActionListener1500
    implements ActionListener
{
    ActionPanelActionListener1500(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.editRange(panel, actionevent);
    }

    private ControlPanel panel;
}
