package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SettingsWindowAdapter
  extends WindowAdapter
{
  SettingsWindowAdapter(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  @Override
  public final void windowClosing(WindowEvent event)
  {
    ServerListFrame.closeWindow(settings);
  }
}
