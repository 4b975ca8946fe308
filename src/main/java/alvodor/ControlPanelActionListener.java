/*
 * Forwards each action event to ControlPanel.fieldChanged with the panel given at construction, so
 * one listener instance serves one panel.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlPanelActionListener
    implements ActionListener
{
    private ControlPanel controlPanel;

    ControlPanelActionListener(ControlPanel controlPanel)
    {  	
        this.controlPanel = controlPanel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        ControlPanel.fieldChanged(controlPanel, event);
    }
}
