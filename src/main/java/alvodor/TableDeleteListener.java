package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableDeleteListener
  implements ActionListener
{
  private VirtualMediaDialog owner;
  
  TableDeleteListener(VirtualMediaDialog dialog)
  {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    VirtualMediaDialog.moveDown(owner, event);
  }
}
