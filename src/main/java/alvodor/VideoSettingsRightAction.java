package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsRightAction
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsRightAction(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onRight(this.dialog, event);
    }
}
