/*
 * Forwards action events unchanged to the static ControlPanel.fieldChanged, together with the
 * ControlPanel it was created for, keeping the change logic in that panel.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class ControlPanelThirdActionListener
///==============================================================================
///

final class ControlPanelThirdActionListener implements ActionListener {

  ControlPanelThirdActionListener(ControlPanel anOwner) {
    owner = anOwner;
  }

  public final void actionPerformed(ActionEvent e) {
    ControlPanel.fieldChanged(owner, e);
  }

  //  Fields

  private ControlPanel owner;
}
