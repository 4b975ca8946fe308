/*
 * Gates tab changes on the ControlPanel: a switch proceeds only if canLeaveTab approves the
 * current tab. It then clears the error display and, when the panel is dirty, refreshes tabs and
 * buttons.
 */
package alvodor;

import javax.swing.DefaultSingleSelectionModel;

final class TabSelectionModel extends DefaultSingleSelectionModel {
    private ControlPanel owner;

    TabSelectionModel(ControlPanel target) {
        this.owner = target;
    }

    @Override
    public final void setSelectedIndex(int index) {
        int currentIndex = this.owner.tabs.getSelectedIndex();
        // If leaving is refused, the call returns quietly and the selection stays unchanged.
        if (this.owner.canLeaveTab(currentIndex)) {
            super.setSelectedIndex(index);

            this.owner.errorPanel.setVisible(false);
            this.owner.errorLabel.setText("");

            if (this.owner.dirty) {
                this.owner.refreshTabs();
                this.owner.updateButtons();
            }
        }
    }
}
