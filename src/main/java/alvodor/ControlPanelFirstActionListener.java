/*
 * Sends every action event it receives to the static ControlPanel.fieldChanged, passing along the
 * owning ControlPanel stored when the listener was built.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class ControlPanelFirstActionListener
///==============================================================================
///

final class ControlPanelFirstActionListener implements ActionListener {

  ControlPanelFirstActionListener(ControlPanel anOwner) {
    owner = anOwner;
  }

  public final void actionPerformed(ActionEvent e) {
    ControlPanel.fieldChanged(owner, e);
  }

  //  Fields

  private ControlPanel owner;
}
