package alvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SettingsApplyAction
  extends AbstractAction
{
  SettingsApplyAction(ServerListFrame frame)
  {
    settings = frame;
  }
  
  private ServerListFrame settings;
  
  public final void actionPerformed(ActionEvent event)
  {
    if ((settings.loginButton.isEnabled()) && (settings.ipField.getText().length() > 0) && (settings.portField.getText().length() > 0)) {
      ServerListFrame.saveSettings(settings, event);
    }
  }
}
