package alvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NoOpAction
  extends AbstractAction
{
  NoOpAction(KeyboardPanel panel) {}
  
  public final void actionPerformed(ActionEvent event) {}
}
