package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsRefreshAction implements ActionListener {
    private VideoSettingsDialog owner;

    VideoSettingsRefreshAction(VideoSettingsDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.onRefreshToggled(owner, event);
    }
}
