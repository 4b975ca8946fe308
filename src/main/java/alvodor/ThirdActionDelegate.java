package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThirdActionDelegate implements ActionListener {
    private ControlPanel owner;

    ThirdActionDelegate(ControlPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
