package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsActionListenerFive
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsActionListenerFive(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onActionFive(this.dialog, event);
    }
}
