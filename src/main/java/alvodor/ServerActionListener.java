package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerActionListener
  implements ActionListener
{
  ServerActionListener(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.handleAction(settings, event);
  }
}
