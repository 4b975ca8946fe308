package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SettingsWindowCloseAdapter
  extends WindowAdapter
{
  SettingsWindowCloseAdapter(ServerListFrame frame)
  {
    this.frame = frame;
  }
  
  private ServerListFrame frame;
  
  @Override
  public final void windowClosing(WindowEvent event)
  {
    ServerListFrame.saveServer(frame, event);
  }
}
