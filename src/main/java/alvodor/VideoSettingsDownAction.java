package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsDownAction
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsDownAction(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onDown(this.dialog, event);
    }
}
