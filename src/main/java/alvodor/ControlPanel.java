package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;

public final class ControlPanel extends JDialog {
    JTabbedPane tabs = new JTabbedPane();
    JPanel errorPanel = new JPanel();
    JLabel errorLabel = new JLabel();
    boolean dirty;

    ControlPanel(ServerListFrame owner, boolean modal, ConfigFile config) {
        super(owner, modal);
    }

    final boolean showModal() {
        return false;
    }

    final void receiveData(byte[] data, int offset) {
    }

    final void setCapture(boolean capture) {
    }

    final boolean canLeaveTab(int index) {
        return true;
    }

    final void refreshTabs() {
    }

    final void updateButtons() {
    }

    public final void actionPerformed(ActionEvent e) {
    }

    public final void propertyChange(PropertyChangeEvent e) {
    }

    final void buttonActionPerformed(ActionEvent e) {
    }

    final void chatActionPerformed(ActionEvent e) {
    }

    final void closeActionPerformed(ActionEvent e) {
    }

    final void connectActionPerformed(ActionEvent e) {
    }

    final void disconnectActionPerformed(ActionEvent e) {
    }

    final void exitActionPerformed(ActionEvent e) {
    }

    final void exportActionPerformed(ActionEvent e) {
    }

    final void filterActionPerformed(ActionEvent e) {
    }

    final void helpActionPerformed(ActionEvent e) {
    }

    final void keyboardActionPerformed(ActionEvent e) {
    }

    final void loadActionPerformed(ActionEvent e) {
    }

    final void loginActionPerformed(ActionEvent e) {
    }

    final void menuActionPerformed(ActionEvent e) {
    }

    final void optionActionPerformed(ActionEvent e) {
    }

    final void recordActionPerformed(ActionEvent e) {
    }

    final void refreshActionPerformed(ActionEvent e) {
    }

    final void resetActionPerformed(ActionEvent e) {
    }

    final void saveActionPerformed(ActionEvent e) {
    }

    final void scaleActionPerformed(ActionEvent e) {
    }

    final void screenActionPerformed(ActionEvent e) {
    }

    final void scrollActionPerformed(ActionEvent e) {
    }

    final void settingsActionPerformed(ActionEvent e) {
    }

    final void sortActionPerformed(ActionEvent e) {
    }

    final void soundActionPerformed(ActionEvent e) {
    }

    final void toolbarActionPerformed(ActionEvent e) {
    }

    static void access$1000(ControlPanel panel, ActionEvent e) {
    }

    static void access$1100(ControlPanel panel, ActionEvent e) {
    }

    static void access$1200(ControlPanel panel, ActionEvent e) {
    }

    static void access$1300(ControlPanel panel, ActionEvent e) {
    }

    static void access$1400(ControlPanel panel, ActionEvent e) {
    }

    static void access$1500(ControlPanel panel, ActionEvent e) {
    }

    static void access$1600(ControlPanel panel, ActionEvent e) {
    }

    static void access$1700(ControlPanel panel, ActionEvent e) {
    }

    static void access$1800(ControlPanel panel, ActionEvent e) {
    }

    static void access$1900(ControlPanel panel, ActionEvent e) {
    }

    static void access$2000(ControlPanel panel, ActionEvent e) {
    }

    static void access$2100(ControlPanel panel, ActionEvent e) {
    }

    static void access$2200(ControlPanel panel, ActionEvent e) {
    }

    static void access$2300(ControlPanel panel, ActionEvent e) {
    }

    static void access$3000(ControlPanel panel, ActionEvent e) {
    }

    static void access$3100(ControlPanel panel, ActionEvent e) {
    }

    static void access$9000(ControlPanel panel, ActionEvent e) {
    }

    static void handleAction(ControlPanel panel, ActionEvent e) {
    }

    static void handleCommand(ControlPanel panel, ActionEvent e) {
    }

    static void handleDockAction(ControlPanel panel, ActionEvent e) {
    }

    static void handleEvent(ControlPanel panel, ActionEvent e) {
    }

    static void handleFirstAction(ControlPanel panel, ActionEvent e) {
    }

    static void handleItemStateChange(ControlPanel panel, ItemEvent e) {
    }

    static void handleMenuAction(ControlPanel panel, ActionEvent e) {
    }

    static void handlePrimary(ControlPanel panel, ActionEvent e) {
    }

    static void handleQuaternary(ControlPanel panel, ActionEvent e) {
    }

    static void handleRefresh(ControlPanel panel, ActionEvent e) {
    }

    static void handleSecondary(ControlPanel panel, ActionEvent e) {
    }

    static void handleSelection(ControlPanel panel, ListSelectionEvent e) {
    }

    static void handleSixthAction(ControlPanel panel, ActionEvent e) {
    }

    static void handleTertiary(ControlPanel panel, ActionEvent e) {
    }

    static void handleThirdAction(ControlPanel panel, ActionEvent e) {
    }

    static void handleUpdate(ControlPanel panel, ActionEvent e) {
    }

    static void onAction(ControlPanel panel, ActionEvent e) {
    }

    static void onFifthAction(ControlPanel panel, ActionEvent e) {
    }

    static void onFirstAction(ControlPanel panel, ActionEvent e) {
    }

    static void onFourthAction(ControlPanel panel, ActionEvent e) {
    }

    static void onSecondAction(ControlPanel panel, ActionEvent e) {
    }

    static void onSixthAction(ControlPanel panel, ActionEvent e) {
    }

    static void onThirdAction(ControlPanel panel, ActionEvent e) {
    }

    static void access$9100(ControlPanel panel, ActionEvent e) {
    }
}
