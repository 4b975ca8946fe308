package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CoActionListener
    implements ActionListener
{
    private DockPanel dockPanel;

    CoActionListener(DockPanel dockPanel)
    {
        this.dockPanel = dockPanel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        DockPanel.hideOnTimeout(this.dockPanel);
    }
}
