package alvodor;

/**
 * Shows the client frame and refreshes its session.
 */
final class ShowFrameTask implements Runnable 
{
	private ServerListFrame owner;
	
	ShowFrameTask(ServerListFrame owner) 
	{
		this.owner = owner;
	}
	
	public final void run() 
	{
		ClientFrame.getInstance().setVisible(true);
		ClientFrame.getInstance();
		ClientFrame.getInstance().refreshSession();
	}
}
