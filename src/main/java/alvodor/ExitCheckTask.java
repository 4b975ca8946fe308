package alvodor;

final class ExitCheckTask implements Runnable {
	private MacroRecord state;

	ExitCheckTask(MacroRecord v) {
		this.state = v;
	}

	public final void run() {
		boolean shouldExit;
		MacroRecord rec = this.state;
		boolean isValid = !(rec.name == null && rec.value == null);
		if (isValid) {
			shouldExit = !ClientFrame.startSession(rec);
		} else {
			shouldExit = !ClientFrame.openLoginWindow();
		}

		if (shouldExit) {
			ClientFrame.unloadHook();
			System.exit(0);
		}

	}
}
