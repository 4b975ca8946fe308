package alvodor;

import java.awt.event.ActionEvent;

final class MenuCommandTask implements Runnable {
	private int mode;
	private AppController owner;

	MenuCommandTask(AppController o, int v) {
		this.owner = o;
		this.mode = v;
	}

	public final void run() {
		ClientToolBar toolbar = this.owner.frame.getToolbar();
		ActionEvent evt = null;
		switch (this.mode) {
			case 0:
				evt = new ActionEvent(this, 0, "Exit");
				break;
			case 1:
				evt = new ActionEvent(this, 0, "Settings");
				break;
			case 2:
				evt = new ActionEvent(this, 0, "ToggleOsd");
				break;
			case 3:
				evt = new ActionEvent(this, 0, "CaliMouse");
				break;
			case 4:
				evt = new ActionEvent(this, 0, "AUTO_SYNC");
				break;
			case 5:
				// first use: derive the toggle state from the current cursor mode
				if (this.owner.pointerState == -1) {
					Options settings = ClientFrame.globalSettings;
					if (settings.cursorMode == 2) {
						this.owner.pointerState = 1;
					} else {
						this.owner.pointerState = 0;
					}
				}

				if (this.owner.pointerState == 0) {
					evt = new ActionEvent(this, 0, ClientToolBar.cursorCommands[2]);
					this.owner.pointerState = 1;
				} else {
					this.owner.pointerState = 0;
					evt = new ActionEvent(this, 0, ClientToolBar.cursorCommands[1]);
				}
		}

		if (evt != null) {
			toolbar.handleAction(evt);
		}

	}
}
