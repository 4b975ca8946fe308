package alvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SettingsApplyAction
  extends AbstractAction
{
  SettingsApplyAction(ServerListFrame frame)
  {
    this.frame = frame;
  }
  
  private ServerListFrame frame;
  
  public final void actionPerformed(ActionEvent event)
  {
    if ((frame.loginButton.isEnabled()) && (frame.ipField.getText().length() > 0) && (frame.portField.getText().length() > 0)) {
      ServerListFrame.login(frame, event);
    }
  }
}
