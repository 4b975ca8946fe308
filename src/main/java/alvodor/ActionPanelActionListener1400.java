package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, together with its panel, to ControlPanel.addRange.
 */
final class ActionPanelActionListener1400
    implements ActionListener
{
    ActionPanelActionListener1400(ControlPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.addRange(panel, actionevent);
    }

    private ControlPanel panel;
}
