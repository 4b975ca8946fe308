package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VideoSettingsChangeListener
    implements ChangeListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsChangeListener(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void stateChanged(ChangeEvent event)
    {
        VideoSettingsDialog.onChange(this.dialog, event);
    }
}
