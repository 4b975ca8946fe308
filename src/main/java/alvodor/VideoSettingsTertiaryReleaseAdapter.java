package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

///
///==============================================================================
// class VideoSettingsTertiaryReleaseAdapter
///==============================================================================
///

final class VideoSettingsTertiaryReleaseAdapter extends MouseAdapter {

  VideoSettingsTertiaryReleaseAdapter(VideoSettingsDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    VideoSettingsDialog.handleTertiaryRelease(owner, e);
  }

  //  Fields

  private VideoSettingsDialog owner;
}
