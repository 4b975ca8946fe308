package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CanvasMouseMotionAdapter
  extends MouseMotionAdapter
{
  CanvasMouseMotionAdapter(KeyboardPanel screenCanvas)
  {
    canvas = screenCanvas;
  }
  
  private KeyboardPanel canvas;
  
  @Override
  public final void mouseMoved(MouseEvent event)
  {
    KeyboardPanel.handleMove(canvas, event);
  }
}
