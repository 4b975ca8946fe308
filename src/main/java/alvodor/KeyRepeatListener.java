package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyRepeatListener
  implements ActionListener
{
  KeyRepeatListener(KeyboardPanel panel)
  {
    this.panel = panel;
  }
  
  private KeyboardPanel panel;
  
  public final void actionPerformed(ActionEvent event)
  {
    panel.sendKeyEvent(2, panel.keyEvent.getKeyCode(), panel.keyEvent.getKeyChar(), panel.keyEvent.getKeyLocation(), true);
  }
}
