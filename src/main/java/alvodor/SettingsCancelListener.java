package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsCancelListener
  implements ActionListener
{
  SettingsCancelListener(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.handleCancel(settings, event);
  }
}
