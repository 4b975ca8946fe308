package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsConfirmListener
  implements ActionListener
{
  SettingsConfirmListener(ServerListFrame frame)
  {
    this.frame = frame;
  }
  
  private ServerListFrame frame;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.requestConfiguration(frame, event);
  }
}
