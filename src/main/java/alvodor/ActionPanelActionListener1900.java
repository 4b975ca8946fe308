package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionPanelActionListener1900
    implements ActionListener
{
    ActionPanelActionListener1900(ActionPanel _panel)
    {
        panel = _panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionPanel.access$1900(panel, actionevent);
    }

    private ActionPanel panel;
}
