package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsCancelListener
  implements ActionListener
{
  SettingsCancelListener(ServerListFrame frame)
  {
    this.frame = frame;
  }
  
  private ServerListFrame frame;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.exit(frame, event);
  }
}
