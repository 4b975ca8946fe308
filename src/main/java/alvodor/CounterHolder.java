package alvodor;

public final class CounterHolder {
	private int count = 0;
}
