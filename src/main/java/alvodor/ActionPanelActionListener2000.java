package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionPanelActionListener2000
    implements ActionListener
{
    ActionPanelActionListener2000(ActionPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionPanel.access$2000(panel, actionevent);
    }

    private ActionPanel panel;
}
