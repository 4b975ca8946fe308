package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsOkListener
  implements ActionListener
{
  SettingsOkListener(ServerListFrame frame)
  {
    this.frame = frame;
  }
  
  private ServerListFrame frame;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.login(frame, event);
  }
}
