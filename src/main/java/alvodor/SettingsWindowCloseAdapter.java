package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SettingsWindowCloseAdapter
  extends WindowAdapter
{
  SettingsWindowCloseAdapter(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  @Override
  public final void windowClosing(WindowEvent event)
  {
    ServerListFrame.closeSettings(settings, event);
  }
}
