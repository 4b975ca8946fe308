package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsResetGainAction
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsResetGainAction(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onResetGains(this.dialog, event);
    }
}
