package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigActionListener
  implements ActionListener
{
  private TableView controller;
  
  ConfigActionListener(TableView view)
  {
    controller = view;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    TableView.onViewSelected(controller, event);
  }
}
