package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

final class ForwardingAction
  extends AbstractAction
{
  ForwardingAction(ActionListener[] actionListeners)
  {
    listeners = actionListeners;
  }
  
  private ActionListener[] listeners;
  
  public final void actionPerformed(ActionEvent event)
  {
    if (listeners.length > 0) {
      listeners[0].actionPerformed(event);
    }
  }
}
