/*
 * Passes action events to SerialNumberDialog.handleOk together with the dialog supplied at
 * construction, letting a static handler act on that particular dialog instance.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
///==============================================================================
// class SerialNumberFirstActionListener
///==============================================================================
///

final class SerialNumberFirstActionListener implements ActionListener {

  SerialNumberFirstActionListener(SerialNumberDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    SerialNumberDialog.handleOk(owner, e);
  }

  //  Fields

  private SerialNumberDialog owner;
}
