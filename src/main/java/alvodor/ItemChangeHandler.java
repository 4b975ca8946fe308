package alvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeHandler
    implements ItemListener
{

    private VideoSettingsDialog owner;

    ItemChangeHandler(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        VideoSettingsDialog.access$1300(owner, event);
    }
}
