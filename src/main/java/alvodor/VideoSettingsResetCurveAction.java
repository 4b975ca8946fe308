package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsResetCurveAction implements ActionListener {
    private VideoSettingsDialog owner;

    VideoSettingsResetCurveAction(VideoSettingsDialog target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        VideoSettingsDialog.onResetCurve(owner, event);
    }
}
