/*
 * Passes action events to SerialNumberDialog.handleCancel together with the dialog supplied at
 * construction, letting a static handler act on that particular dialog instance.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class SerialNumberSecondActionListener
///==============================================================================
///

final class SerialNumberSecondActionListener implements ActionListener {

  SerialNumberSecondActionListener(SerialNumberDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    SerialNumberDialog.handleCancel(owner, e);
  }

  //  Fields

  private SerialNumberDialog owner;
}
