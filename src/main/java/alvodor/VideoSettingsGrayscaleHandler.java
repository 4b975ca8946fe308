package alvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

///
///==============================================================================
// class VideoSettingsGrayscaleHandler
///==============================================================================
///

final class VideoSettingsGrayscaleHandler implements ItemListener {

  VideoSettingsGrayscaleHandler(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    VideoSettingsDialog.onGrayscaleChanged(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
