package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VideoSettingsQualityHandler
    implements ChangeListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsQualityHandler(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void stateChanged(ChangeEvent event)
    {
        VideoSettingsDialog.onQualityChanged(this.dialog, event);
    }
}
