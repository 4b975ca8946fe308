package alvodor;

final class ExitCheckTask implements Runnable {
	private MacroRecord arguments;

	ExitCheckTask(MacroRecord arguments) {
		this.arguments = arguments;
	}

	public final void run() {
		boolean shouldExit;
		boolean isValid = !(this.arguments.connId == null && this.arguments.beId == null);
		if (isValid) {
			shouldExit = !ClientFrame.startSession(this.arguments);
		} else {
			shouldExit = !ClientFrame.openLoginWindow();
		}

		if (shouldExit) {
			ClientFrame.unloadHook();
			System.exit(0);
		}

	}
}
