package alvodor;

public final class Record {
	int index, value;
	String label;
	boolean selected = false;
}
