package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableCommandListener
  implements ActionListener
{
  private VirtualMediaDialog owner;
  
  TableCommandListener(VirtualMediaDialog dialog)
  {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    VirtualMediaDialog.mount(owner, event);
  }
}
