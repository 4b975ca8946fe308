/*
 * Routes each action event to ControlPanel.fieldChanged with the ControlPanel supplied to the
 * constructor, so the change handling lives in one static method of that panel.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class ControlPanelFourthActionListener
///==============================================================================
///

final class ControlPanelFourthActionListener implements ActionListener {

  ControlPanelFourthActionListener(ControlPanel anOwner) {
    owner = anOwner;
  }

  public final void actionPerformed(ActionEvent e) {
    ControlPanel.fieldChanged(owner, e);
  }

  //  Fields

  private ControlPanel owner;
}
