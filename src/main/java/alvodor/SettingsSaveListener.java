package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsSaveListener
  implements ActionListener
{
  SettingsSaveListener(ServerListFrame frame)
  {
    this.frame = frame;
  }
  
  private ServerListFrame frame;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.chooseExitMacro(frame, event);
  }
}
