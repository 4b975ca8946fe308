package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GwSecondActionHandler implements ActionListener
{

    private VideoSettingsDialog owner;

    GwSecondActionHandler(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.access$2000(owner, event);
    }
}
