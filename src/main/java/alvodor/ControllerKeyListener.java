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
    if ((event.getSource() != this) && (controller.mode == 3)) {
      controller.handleKey(event);
    }
  }
  
  public final void keyReleased(KeyEvent event)
  {
    if ((event.getSource() != this) && (controller.mode == 3)) {
      controller.handleKey(event);
      int i;
      if ((i = controller.table.getSelectedRow()) >= 0) {
        controller.model.fireTableRowsUpdated(i, i);
      }
    }
  }
  
  public final void keyTyped(KeyEvent event) {}
}
