/*
 * Hands window-closing events to SerialNumberDialog.closeWindow with the owning dialog; every
 * other window event falls through to the empty WindowAdapter defaults.
 */
package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

///
///==============================================================================
// class SerialNumberWindowClosingAdapter
///==============================================================================
///

final class SerialNumberWindowClosingAdapter extends WindowAdapter {

  SerialNumberWindowClosingAdapter(SerialNumberDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    SerialNumberDialog.closeWindow(owner, e);
  }

  //  Fields

  private SerialNumberDialog owner;
}
