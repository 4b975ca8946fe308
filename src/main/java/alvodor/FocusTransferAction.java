/*
 * Swing action that moves keyboard focus away from the JTable that fired it, forward or backward
 * according to the flag fixed at construction.
 */
package alvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

///
///==============================================================================
// class FocusTransferAction
///==============================================================================
///

final class FocusTransferAction extends AbstractAction {

  /**
   * The owner frame is not stored; only the direction flag is kept.
   */
  public FocusTransferAction(ServerListFrame anOwner, boolean isForward) {
    forward = isForward;
  }

  public final void actionPerformed(ActionEvent e) {
    // The event source must be a JTable, or this cast throws ClassCastException.
    JTable aTable = (JTable) e.getSource();
    if (forward) {
      aTable.transferFocus();
    } else {
      aTable.transferFocusBackward();
    }
  }

  //  Fields

  private boolean forward;
}
