/*
 * Forwards item selection changes to ControlPanel.handleItemStateChange along with the panel given
 * at construction, so one static handler can act on whichever panel owns this listener.
 */
package alvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

///
///==============================================================================
// class ControlPanelItemStateListener
///==============================================================================
///

final class ControlPanelItemStateListener implements ItemListener {

  ControlPanelItemStateListener(ControlPanel anOwner) {
    owner = anOwner;
  }

  public final void itemStateChanged(ItemEvent e) {
    ControlPanel.handleItemStateChange(owner, e);
  }

  //  Fields

  private ControlPanel owner;
}
