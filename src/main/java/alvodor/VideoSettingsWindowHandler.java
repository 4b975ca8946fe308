package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class VideoSettingsWindowHandler extends WindowAdapter {
    private VideoSettingsDialog owner;

    VideoSettingsWindowHandler(VideoSettingsDialog target) {
        this.owner = target;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        VideoSettingsDialog.onWindowClosing(owner, event);
    }
}
