package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CanvasMouseAdapter
  extends MouseAdapter
{
  CanvasMouseAdapter(ScreenCanvas screenCanvas)
  {
    canvas = screenCanvas;
  }
  
  private ScreenCanvas canvas;
  
  @Override
  public final void mouseEntered(MouseEvent event)
  {
    event.consume();
    ClientFrame.getInstance().focusActiveWindow();
  }
  
  @Override
  public final void mousePressed(MouseEvent event)
  {
    ScreenCanvas.handleButton(canvas, event, true);
    ClientFrame.getInstance().focusActiveWindow();
  }
  
  @Override
  public final void mouseExited(MouseEvent event)
  {
    ScreenCanvas.handleExit(canvas, event);
  }
  
  @Override
  public final void mouseReleased(MouseEvent event)
  {
    ScreenCanvas.handleButton(canvas, event, false);
    ClientFrame.getInstance().focusActiveWindow();
  }
}
