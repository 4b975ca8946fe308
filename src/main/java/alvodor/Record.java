package alvodor;

public final class Record {
	int deviceType, writeMode;
	String path;
	boolean writable = false;
}
