package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsConfirmListener
  implements ActionListener
{
  SettingsConfirmListener(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.handleConfirm(settings, event);
  }
}
