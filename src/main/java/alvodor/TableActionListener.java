package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableActionListener
  implements ActionListener
{
  private VirtualMediaDialog owner;
  
  TableActionListener(VirtualMediaDialog dialog)
  {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    VirtualMediaDialog.moveUp(owner, event);
  }
}
