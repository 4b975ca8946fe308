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
        DockPanel dockPanel = this.owner;
        dockPanel.dockedFlag = !dockPanel.dockedFlag;
        if (dockPanel.dockedFlag) {
            dockPanel.dockButton.setIcon(dockPanel.undockIcon);
            dockPanel.dockButton.setToolTipText(dockPanel.autoHideText);
        } else {
            dockPanel.dockButton.setIcon(dockPanel.dockIcon);
            dockPanel.dockButton.setToolTipText(dockPanel.alwaysOnTopText);
        }

      if(this.owner.dockMode != 4 || this.owner.hoverFlag){
        DockPanel.setAutoHideRunning(this.owner, this.owner.dockedFlag);
      }
    }
}
