package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

///
///==============================================================================
// class VideoSettingsGreenMouseHandler
///==============================================================================
///

final class VideoSettingsGreenMouseHandler extends MouseAdapter {

  VideoSettingsGreenMouseHandler(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    VideoSettingsDialog.onGreenSliderMouse(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
