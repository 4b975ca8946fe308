package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCancelListener implements ActionListener {
    private MacroEditDialog dialog;

    DialogCancelListener(MacroEditDialog owner) {
        dialog = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        MacroEditDialog.cancel(dialog);
    }
}
