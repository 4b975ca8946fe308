package alvodor;

final class DataSendTask implements Runnable {
	private ConfigFile source;
	private byte[] data;
	private int offset;
	private ClientFrame frame;

	DataSendTask(ClientFrame f, ConfigFile source, byte[] data, int offset) {
		this.frame = f;
		this.source = source;
		this.data = data;
		this.offset = offset;
	}

	public final void run() {
		ClientFrame.editConfig(this.frame, this.source, this.data, this.offset);
	}
}
