package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

///
///==============================================================================
// class VideoSettingsPrimaryReleaseAdapter
///==============================================================================
///

final class VideoSettingsPrimaryReleaseAdapter extends MouseAdapter {

  VideoSettingsPrimaryReleaseAdapter(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    VideoSettingsDialog.handlePrimaryRelease(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
