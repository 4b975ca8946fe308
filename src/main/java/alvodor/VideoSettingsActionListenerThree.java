package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsActionListenerThree
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsActionListenerThree(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onActionThree(this.dialog, event);
    }
}
