package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.deleteMac.
 */
final class ActionPanelActionListener2100
    implements ActionListener
{
    ActionPanelActionListener2100(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.deleteMac(panel, actionevent);
    }

    private ControlPanel panel;
}
