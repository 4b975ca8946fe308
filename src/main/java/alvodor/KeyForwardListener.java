package alvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class KeyForwardListener
  implements KeyListener
{
  private TableView controller;
  
  KeyForwardListener(TableView view)
  {
    controller = view;
  }
  
  public final void keyPressed(KeyEvent event)
  {
    if ((event.getSource() != this) && (controller.recordMode == 1)) {
      controller.handleKey(event);
    }
  }
  
  public final void keyReleased(KeyEvent event)
  {
    if ((event.getSource() != this) && (controller.recordMode == 1)) {
      controller.handleKey(event);
    }
  }
  
  public final void keyTyped(KeyEvent event) {}
}
