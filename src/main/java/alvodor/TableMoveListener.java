package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableMoveListener
  implements ActionListener
{
  private VirtualMediaDialog owner;
  
  TableMoveListener(VirtualMediaDialog dialog)
  {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    VirtualMediaDialog.showAddMenu(owner, event);
  }
}
