/*
 * Toggles the DockPanel's always-on-top flag when the dock button is pressed. It swaps the
 * button's icon and tooltip to match, and starts or stops auto-hide.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IconToggleListener
    implements ActionListener {

    private DockPanel owner;

    IconToggleListener(DockPanel _owner) {
        this.owner = _owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.owner.alwaysOnTop = !this.owner.alwaysOnTop;
        if (this.owner.alwaysOnTop) {
            this.owner.dockButton.setIcon(this.owner.undockIcon);
            this.owner.dockButton.setToolTipText(this.owner.autoHideText);
        } else {
            this.owner.dockButton.setIcon(this.owner.dockIcon);
            this.owner.dockButton.setToolTipText(this.owner.alwaysOnTopText);
        }

      // Auto-hide follows the new flag, except when the dock is in mode 4 and icon mode is off.
      if(this.owner.dockMode != 4 || this.owner.iconMode){
        DockPanel.setAutoHideRunning(this.owner, this.owner.alwaysOnTop);
      }
    }
}
