package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VideoSettingsToleranceHandler
    implements ChangeListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsToleranceHandler(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void stateChanged(ChangeEvent event)
    {
        VideoSettingsDialog.onToleranceChanged(this.dialog, event);
    }
}
