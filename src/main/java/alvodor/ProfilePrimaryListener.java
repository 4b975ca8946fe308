package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProfilePrimaryListener
  implements ActionListener
{
  ProfilePrimaryListener(IpFilterDialog dialog)
  {
    owner = dialog;
  }
  
  private IpFilterDialog owner;
  
  public final void actionPerformed(ActionEvent event)
  {
    IpFilterDialog.onCancel(owner, event);
  }
}
