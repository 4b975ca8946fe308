package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

///
///==============================================================================
// class VideoSettingsBlueMouseHandler
///==============================================================================
///

final class VideoSettingsBlueMouseHandler extends MouseAdapter {

  VideoSettingsBlueMouseHandler(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    VideoSettingsDialog.onBlueSliderMouse(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
