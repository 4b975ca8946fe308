package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CanvasMouseAdapter
  extends MouseAdapter
{
  CanvasMouseAdapter(KeyboardPanel panel)
  {
    this.panel = panel;
  }
  
  private KeyboardPanel panel;
  
  @Override
  public final void mouseEntered(MouseEvent event)
  {
    event.consume();
    ClientFrame.getInstance().focusActiveWindow();
  }
  
  @Override
  public final void mousePressed(MouseEvent event)
  {
    KeyboardPanel.handleButton(panel, event, true);
    ClientFrame.getInstance().focusActiveWindow();
  }
  
  @Override
  public final void mouseExited(MouseEvent event)
  {
    KeyboardPanel.handleExit(panel, event);
  }
  
  @Override
  public final void mouseReleased(MouseEvent event)
  {
    KeyboardPanel.handleButton(panel, event, false);
    ClientFrame.getInstance().focusActiveWindow();
  }
}
