package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsOkAction implements ActionListener
{

    private VideoSettingsDialog owner;

    VideoSettingsOkAction(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.onOk(owner, event);
    }
}
