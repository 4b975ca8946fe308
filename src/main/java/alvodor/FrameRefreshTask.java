package alvodor;

final class FrameRefreshTask implements Runnable {
	private int row;
	private int column;
	private ClientFrame frame;

	FrameRefreshTask(ClientFrame f, int row, int column) {
		this.frame = f;
		this.row = row;
		this.column = column;
	}

	public final void run() {
		this.frame.setClientSize(this.row, this.column);
		this.frame.refreshLayout();
	}
}
