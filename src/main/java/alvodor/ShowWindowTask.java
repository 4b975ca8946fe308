package alvodor;

final class ShowWindowTask implements Runnable {
	private ClientFrame frame;

	ShowWindowTask(ClientFrame f) {
		this.frame = f;
	}

	public final void run() {
		this.frame.upgradeDialog.setVisible(true);
	}
}
