package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsCancelAction implements ActionListener
{

    private VideoSettingsDialog owner;

    VideoSettingsCancelAction(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.onCancel(owner, event);
    }
}
