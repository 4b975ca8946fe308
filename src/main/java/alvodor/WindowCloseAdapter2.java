package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter2
  extends WindowAdapter
{
  WindowCloseAdapter2(TableView view)
  {
    controller = view;
  }
  
  private TableView controller;
  
  @Override
  public final void windowClosing(WindowEvent event)
  {
    controller.close();
  }
}
