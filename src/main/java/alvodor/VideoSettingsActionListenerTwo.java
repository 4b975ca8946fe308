package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsActionListenerTwo
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsActionListenerTwo(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onActionTwo(this.dialog, event);
    }
}
