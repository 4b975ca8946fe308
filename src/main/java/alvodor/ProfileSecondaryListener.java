package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProfileSecondaryListener
  implements ActionListener
{
  ProfileSecondaryListener(IpFilterDialog dialog)
  {
    owner = dialog;
  }
  
  private IpFilterDialog owner;
  
  public final void actionPerformed(ActionEvent event)
  {
    IpFilterDialog.onOk(owner, event);
  }
}
