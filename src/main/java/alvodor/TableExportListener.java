package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableExportListener
  implements ActionListener
{
  private VirtualMediaDialog owner;
  
  TableExportListener(VirtualMediaDialog dialog)
  {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    VirtualMediaDialog.exit(owner, event);
  }
}
