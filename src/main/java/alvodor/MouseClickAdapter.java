package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 用于处理鼠标点击事件的监听器
 *
 */
final class MouseClickAdapter extends MouseAdapter
{
	private TableView tableView;

    MouseClickAdapter(TableView tv) 
	{
		tableView = tv;
    }

    public final void mouseClicked(MouseEvent ev) 
	{
		// Every click, of any button or count, goes to the static handler with this view's key
		// model.
		TableView.handleClick(tableView.keyModel, ev);
    }
}
