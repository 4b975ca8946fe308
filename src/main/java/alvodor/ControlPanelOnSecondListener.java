package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlPanelOnSecondListener
    implements ActionListener
{
    private ControlPanel controlPanel;

    ControlPanelOnSecondListener(ControlPanel controlPanel)
    {
        this.controlPanel = controlPanel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        ControlPanel.fieldChanged(this.controlPanel, event);
    }
}
