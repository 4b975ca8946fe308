package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CanvasMouseMotionAdapter
  extends MouseMotionAdapter
{
  CanvasMouseMotionAdapter(ScreenCanvas screenCanvas)
  {
    canvas = screenCanvas;
  }
  
  private ScreenCanvas canvas;
  
  @Override
  public final void mouseMoved(MouseEvent event)
  {
    ScreenCanvas.handleMove(canvas, event);
  }
}
