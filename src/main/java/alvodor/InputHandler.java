package alvodor;

public interface InputHandler 
{
	void typeChars(char[] chars);
	void sendMouse(int x, int y, int flags);
}
