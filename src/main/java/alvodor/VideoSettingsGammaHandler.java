package alvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VideoSettingsGammaHandler
    implements ItemListener
{

    private VideoSettingsDialog owner;

    VideoSettingsGammaHandler(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        VideoSettingsDialog.onGammaSelected(owner, event);
    }
}
