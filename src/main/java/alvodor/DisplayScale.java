package alvodor;

public final class DisplayScale 
{
	private static float scaleX = 1;
	private static float scaleY = 1;
	private static int scaleMode = 0;		
	// Full-screen fill	
	private static boolean fullscreen = false;	
		
	public static void loadSettings(Options settings) 
	{
		scaleMode = settings.scaleMode;  
		setScaleMode(scaleMode);
		fullscreen = settings.stretch;
	}	
	
	public static void saveSettings(Options settings) 
	{
		settings.scaleMode = scaleMode;
		settings.stretch = fullscreen;
	}
	
	public static int getScaleMode() 
	{
		return scaleMode;
	}	
	
	public static boolean isFullscreen() 
	{
		return fullscreen;
	}
	
	public static boolean isDecorated() 
	{
		boolean decorated = true;
		
		if(ClientFrame.getInstance().isUndecorated()) 
			decorated = false;
		
		return decorated;
	}	
	
	
	static int unscaleX(int x) 
	{
		return (int)(x / scaleX);
	}
		
	static int unscaleY(int y) 
	{
		return (int)(y / scaleY);
	}	
	
	static void setFullscreen(boolean state) 
	{
		fullscreen = state;
	}	
	
	static void setScaleMode(int mode) 
	{
		scaleMode = mode;
		
		switch(mode) 
		{		
		case 1:
			scaleX = 1F;
			scaleY = 1F;
			break;
		case 2:
			scaleX = 1.3333334F;
			scaleY = 1.3333334F;
			break;
		case 3:
			scaleX = 2F;
			scaleY = 2F;
			break;
		case 4:
			scaleX = 4F;
			scaleY = 4F;
			break;				
		default:
			scaleX = 1F;
			scaleY = 1F;
		}		
	}
}
