package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsActionListenerOne
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsActionListenerOne(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onActionOne(this.dialog, event);
    }
}
