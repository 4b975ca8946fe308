package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

///
///==============================================================================
// class VideoSettingsSecondaryReleaseAdapter
///==============================================================================
///

final class VideoSettingsSecondaryReleaseAdapter extends MouseAdapter {

  VideoSettingsSecondaryReleaseAdapter(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    VideoSettingsDialog.handleSecondaryRelease(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
