package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsOkListener
  implements ActionListener
{
  SettingsOkListener(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.saveSettings(settings, event);
  }
}
