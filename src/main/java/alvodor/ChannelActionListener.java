package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChannelActionListener
  implements ActionListener
{
  private TableView controller;
  
  ChannelActionListener(TableView view)
  {
    controller = view;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    TableView.onButton(controller, event);
  }
}
