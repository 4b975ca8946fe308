package alvodor;

final class FrameRefreshTask implements Runnable {
	private int width;
	private int height;
	private ClientFrame frame;

	FrameRefreshTask(ClientFrame f, int width, int height) {
		this.frame = f;
		this.width = width;
		this.height = height;
	}

	public final void run() {
		this.frame.setClientSize(this.width, this.height);
		this.frame.refreshLayout();
	}
}
