package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsAutoSyncAction
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsAutoSyncAction(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onAutoSync(this.dialog, event);
    }
}
