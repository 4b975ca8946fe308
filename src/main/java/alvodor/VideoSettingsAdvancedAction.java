package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsAdvancedAction implements ActionListener {
    private VideoSettingsDialog owner;

    VideoSettingsAdvancedAction(VideoSettingsDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.onAdvancedToggled(owner, event);
    }
}
