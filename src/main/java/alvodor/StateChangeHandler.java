package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StateChangeHandler
    implements ChangeListener
{

    private VideoSettingsDialog owner;

    StateChangeHandler(VideoSettingsDialog _owner) {
        owner = _owner;
    }

    public final void stateChanged(ChangeEvent event) {
        VideoSettingsDialog.access$1200(owner, event);
    }
}
