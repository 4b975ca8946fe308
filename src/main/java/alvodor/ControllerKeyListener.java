package alvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ControllerKeyListener
  implements KeyListener
{
  private TableView controller;
  
  ControllerKeyListener(TableView view)
  {
    controller = view;
  }
  
  public final void keyPressed(KeyEvent event)
  {
    if ((event.getSource() != this) && (controller.recordMode == 3)) {
      controller.handleKey(event);
    }
  }
  
  public final void keyReleased(KeyEvent event)
  {
    if ((event.getSource() != this) && (controller.recordMode == 3)) {
      controller.handleKey(event);
      int row;
      if ((row = controller.table.getSelectedRow()) >= 0) {
        controller.model.fireTableRowsUpdated(row, row);
      }
    }
  }
  
  public final void keyTyped(KeyEvent event) {}
}
