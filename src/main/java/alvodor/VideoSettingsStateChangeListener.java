package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VideoSettingsStateChangeListener
    implements ChangeListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsStateChangeListener(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void stateChanged(ChangeEvent event)
    {
        VideoSettingsDialog.onStateChange(this.dialog, event);
    }
}
