package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.moveMacUp.
 */
final class ActionPanelActionListener2200
    implements ActionListener
{
    ActionPanelActionListener2200(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.moveMacUp(panel, actionevent);
    }

    private ControlPanel panel;
}
