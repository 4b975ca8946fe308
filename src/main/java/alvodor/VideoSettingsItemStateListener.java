package alvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

///
///==============================================================================
// class VideoSettingsItemStateListener
///==============================================================================
///

final class VideoSettingsItemStateListener implements ItemListener {

  VideoSettingsItemStateListener(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    VideoSettingsDialog.handleItemStateChange(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
