package alvodor;

public interface InputHandler 
{
	void setCurve(char[] curve);
	void setGains(int red, int green, int blue);
}
