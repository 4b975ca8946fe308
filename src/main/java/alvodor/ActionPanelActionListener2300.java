package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionPanelActionListener2300
    implements ActionListener
{
    ActionPanelActionListener2300(ActionPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionPanel.access$2300(panel, actionevent);
    }

    private ActionPanel panel;
}
