package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VideoSettingsBandHandler
    implements ChangeListener
{

    private VideoSettingsDialog owner;

    VideoSettingsBandHandler(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void stateChanged(ChangeEvent event) {
        VideoSettingsDialog.onBandChanged(owner, event);
    }
}
