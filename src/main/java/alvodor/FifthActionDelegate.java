package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FifthActionDelegate implements ActionListener {
    private ControlPanel owner;

    FifthActionDelegate(ControlPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
