package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CanvasMouseAdapter
  extends MouseAdapter
{
  CanvasMouseAdapter(KeyboardPanel screenCanvas)
  {
    canvas = screenCanvas;
  }
  
  private KeyboardPanel canvas;
  
  @Override
  public final void mouseEntered(MouseEvent event)
  {
    event.consume();
    ClientFrame.getInstance().focusActiveWindow();
  }
  
  @Override
  public final void mousePressed(MouseEvent event)
  {
    KeyboardPanel.handleButton(canvas, event, true);
    ClientFrame.getInstance().focusActiveWindow();
  }
  
  @Override
  public final void mouseExited(MouseEvent event)
  {
    KeyboardPanel.handleExit(canvas, event);
  }
  
  @Override
  public final void mouseReleased(MouseEvent event)
  {
    KeyboardPanel.handleButton(canvas, event, false);
    ClientFrame.getInstance().focusActiveWindow();
  }
}
