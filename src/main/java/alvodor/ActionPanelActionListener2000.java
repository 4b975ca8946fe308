package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.editMac.
 */
final class ActionPanelActionListener2000
    implements ActionListener
{
    ActionPanelActionListener2000(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.editMac(panel, actionevent);
    }

    private ControlPanel panel;
}
