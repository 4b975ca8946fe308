package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerActionListener
  implements ActionListener
{
  ServerActionListener(ServerListFrame frame)
  {
    this.frame = frame;
  }
  
  private ServerListFrame frame;
  
  public final void actionPerformed(ActionEvent event)
  {
    ServerListFrame.upgradeFirmware(frame, event);
  }
}
