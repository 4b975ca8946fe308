package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsSaveAsAction implements ActionListener {
    private VideoSettingsDialog owner;

    VideoSettingsSaveAsAction(VideoSettingsDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.onSaveAs(owner, event);
    }
}
