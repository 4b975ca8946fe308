package alvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;

final class ListToggleListener implements KeyListener, MouseListener 
{
	private JList list;
	private boolean[] checked;
	
	public ListToggleListener(JList list, boolean[] checked) 
	{
		this.list = list;
		this.checked = checked;
	}
	
	public final void mouseClicked(MouseEvent e) 
	{
		// if boolean icon is clicked then toggle boolean
		if (e.getX() < 20) 
		{
			this.toggleSelection();
		}
	}
	public final void mousePressed(MouseEvent e) {}
	public final void mouseReleased(MouseEvent e) {}
	public final void mouseEntered(MouseEvent e) {}
	public final void mouseExited(MouseEvent e) {}

	public final void keyPressed(KeyEvent e) 
	{
		// if space is pressed then toggle boolean
		if (e.getKeyChar() == ' ') 
		{
			this.toggleSelection();
		}
	}
	
	public final void keyTyped(KeyEvent e) {}
	public final void keyReleased(KeyEvent e) {}
	
	private void toggleSelection() 
	{
		int sel = this.list.getSelectedIndex();
		
		if (sel < 0) 
			return;		
		
		this.checked[sel] = !this.checked[sel];
		this.list.repaint();
	}
}
