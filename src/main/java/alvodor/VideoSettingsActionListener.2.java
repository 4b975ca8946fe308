package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsActionListener implements ActionListener {
    private VideoSettingsDialog owner;

    VideoSettingsActionListener(VideoSettingsDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.handleAction(owner, event);
    }
}
