/*
 * Forwards each action event to ControlPanel.fieldChanged together with the ControlPanel given at
 * construction, so that panel handles the change in one shared place.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class ControlPanelFifthActionListener
///==============================================================================
///

final class ControlPanelFifthActionListener implements ActionListener {

  ControlPanelFifthActionListener(ControlPanel anOwner) {
    owner = anOwner;
  }

  public final void actionPerformed(ActionEvent e) {
    ControlPanel.fieldChanged(owner, e);
  }

  //  Fields

  private ControlPanel owner;
}
