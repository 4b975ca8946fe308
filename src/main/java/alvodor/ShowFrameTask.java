package alvodor;

/**
 * Shows the client frame and refreshes its session.
 */
final class ShowFrameTask implements Runnable 
{
	private ServerListFrame applet;
	
	ShowFrameTask(ServerListFrame applet) 
	{
		this.applet = applet;
	}
	
	public final void run() 
	{
		ClientFrame.getInstance().setVisible(true);
		ClientFrame.getInstance();
		ClientFrame.getInstance().refreshSession();
	}
}
