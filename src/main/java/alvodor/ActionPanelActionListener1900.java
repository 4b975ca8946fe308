package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.addMac.
 */
final class ActionPanelActionListener1900
    implements ActionListener
{
    ActionPanelActionListener1900(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.addMac(panel, actionevent);
    }

    private ControlPanel panel;
}
