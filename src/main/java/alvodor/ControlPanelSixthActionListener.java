/*
 * Passes every action event on to ControlPanel.fieldChanged along with the owning ControlPanel,
 * which is stored once at construction and never changed afterwards.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class ControlPanelSixthActionListener
///==============================================================================
///

final class ControlPanelSixthActionListener implements ActionListener {

  ControlPanelSixthActionListener(ControlPanel anOwner) {
    owner = anOwner;
  }

  public final void actionPerformed(ActionEvent e) {
    ControlPanel.fieldChanged(owner, e);
  }

  //  Fields

  private ControlPanel owner;
}
