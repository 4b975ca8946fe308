package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DockPanelActionListener
    implements ActionListener
{
    private DockPanel dockPanel;

    DockPanelActionListener(DockPanel dockPanel)
    {
        this.dockPanel = dockPanel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        DockPanel.onAction(this.dockPanel);
    }
}
