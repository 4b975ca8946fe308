package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsSaveListener
  implements ActionListener
{
  SettingsSaveListener(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.handleSave(settings, event);
  }
}
