package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

///
///==============================================================================
// class VideoSettingsRedMouseHandler
///==============================================================================
///

final class VideoSettingsRedMouseHandler extends MouseAdapter {

  VideoSettingsRedMouseHandler(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    VideoSettingsDialog.onRedSliderMouse(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
