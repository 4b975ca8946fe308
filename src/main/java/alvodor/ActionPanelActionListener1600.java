package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionPanelActionListener1600
    implements ActionListener
{
    ActionPanelActionListener1600(ActionPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionPanel.access$1600(panel, actionevent);
    }

    private ActionPanel panel;
}
