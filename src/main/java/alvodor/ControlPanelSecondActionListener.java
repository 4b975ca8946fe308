/*
 * Relays each action event to ControlPanel.fieldChanged, adding the ControlPanel this listener was
 * constructed with, so all field changes end up in the same handler.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class ControlPanelSecondActionListener
///==============================================================================
///

final class ControlPanelSecondActionListener implements ActionListener {

  ControlPanelSecondActionListener(ControlPanel anOwner) {
    owner = anOwner;
  }

  public final void actionPerformed(ActionEvent e) {
    ControlPanel.fieldChanged(owner, e);
  }

  //  Fields

  private ControlPanel owner;
}
