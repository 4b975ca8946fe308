package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsLeftAction
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsLeftAction(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onLeft(this.dialog, event);
    }
}
