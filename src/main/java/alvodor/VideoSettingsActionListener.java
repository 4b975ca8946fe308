package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsActionListener
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsActionListener(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onAction(this.dialog, event);
    }
}
