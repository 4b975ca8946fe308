package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlPanelSecondActionListener
    implements ActionListener
{
    private ControlPanel controlPanel;

    ControlPanelSecondActionListener(ControlPanel controlPanel)
    {
        this.controlPanel = controlPanel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        ControlPanel.onSecondAction(this.controlPanel, event);
    }
}
