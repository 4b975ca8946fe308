package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VideoSettingsUpAction
    implements ActionListener
{
    private VideoSettingsDialog dialog;

    VideoSettingsUpAction(VideoSettingsDialog videoSettingsDialog)
    {
        this.dialog = videoSettingsDialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        VideoSettingsDialog.onUp(this.dialog, event);
    }
}
