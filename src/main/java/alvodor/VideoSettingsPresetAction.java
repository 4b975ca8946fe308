package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsPresetAction implements ActionListener {
    private VideoSettingsDialog owner;

    VideoSettingsPresetAction(VideoSettingsDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.onPreset(owner, event);
    }
}
