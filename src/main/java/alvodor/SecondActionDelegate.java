package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondActionDelegate implements ActionListener {
    private ControlPanel owner;

    SecondActionDelegate(ControlPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
