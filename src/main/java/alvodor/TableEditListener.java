package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableEditListener
  implements ActionListener
{
  private VirtualMediaDialog owner;
  
  TableEditListener(VirtualMediaDialog dialog)
  {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    VirtualMediaDialog.removeSelected(owner, event);
  }
}
