package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstActionDelegate implements ActionListener {
    private ControlPanel owner;

    FirstActionDelegate(ControlPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
