package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsActionListenerFour
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsActionListenerFour(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onActionFour(this.dialog, event);
    }
}
