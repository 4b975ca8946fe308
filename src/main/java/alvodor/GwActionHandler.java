package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GwActionHandler implements ActionListener
{

    private VideoSettingsDialog owner;

    GwActionHandler(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.access$1900(owner, event);
    }
}
