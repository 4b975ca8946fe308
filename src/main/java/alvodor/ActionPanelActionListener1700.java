package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionPanelActionListener1700
    implements ActionListener
{
    ActionPanelActionListener1700(ActionPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionPanel.access$1700(panel, actionevent);
    }

    private ActionPanel panel;
}
