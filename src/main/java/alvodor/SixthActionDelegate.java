package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SixthActionDelegate implements ActionListener {
    private ControlPanel owner;

    SixthActionDelegate(ControlPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
