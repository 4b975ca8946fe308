package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoopActionListener implements ActionListener {
    private ControlPanel owner;

    NoopActionListener(ControlPanel panel) {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
