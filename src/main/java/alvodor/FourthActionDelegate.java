package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FourthActionDelegate implements ActionListener {
    private ControlPanel owner;

    FourthActionDelegate(ControlPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
