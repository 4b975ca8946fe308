package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CanvasMouseMotionAdapter
  extends MouseMotionAdapter
{
  CanvasMouseMotionAdapter(KeyboardPanel panel)
  {
    this.panel = panel;
  }
  
  private KeyboardPanel panel;
  
  @Override
  public final void mouseMoved(MouseEvent event)
  {
    KeyboardPanel.handleMove(panel, event);
  }
}
