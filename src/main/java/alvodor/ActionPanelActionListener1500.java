package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionPanelActionListener1500
    implements ActionListener
{
    ActionPanelActionListener1500(ActionPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionPanel.access$1500(panel, actionevent);
    }

    private ActionPanel panel;
}
