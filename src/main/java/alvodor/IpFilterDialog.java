package alvodor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class IpFilterDialog extends JDialog {
    private JButton cancelButton;
    JTextField fromField;
    private JLabel fromLabel;
    String fromAddress;
    private JButton okButton;
    boolean confirmed = false;
    JTextField toField;
    private JLabel toLabel;
    String toAddress;

    public IpFilterDialog(Dialog parent, boolean modal) {
        super(parent, true);
        this.fromLabel = new JLabel();
        this.toLabel = new JLabel();
        this.okButton = new JButton();
        this.cancelButton = new JButton();
        this.fromField = new JTextField();
        this.toField = new JTextField();
        this.setDefaultCloseOperation(2);
        this.setTitle("IP Filter");
        this.fromLabel.setText("From:");
        this.toLabel.setText("To:");
        this.okButton.setText("OK");
        this.okButton.addActionListener(new ProfileSecondaryListener(this));
        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new ProfilePrimaryListener(this));
        this.fromField.setText("jTextField1");
        this.toField.setText("jTextField2");
        GroupLayout layoutBuilder = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layoutBuilder);
        layoutBuilder.setHorizontalGroup(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createSequentialGroup().addContainerGap().add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(this.fromLabel).add(this.toLabel)).addPreferredGap(LayoutStyle.RELATED, 54, Short.MAX_VALUE).add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, false).add(this.fromField).add(this.toField, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)).add(35, 35, 35)).add(GroupLayout.TRAILING, layoutBuilder.createSequentialGroup().add(36, 36, 36).add(this.okButton, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE).add(18, 18, 18).add(this.cancelButton).add(54, 54, 54)));
        layoutBuilder.setVerticalGroup(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createSequentialGroup().addContainerGap().add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(layoutBuilder.createSequentialGroup().add(this.fromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(this.toField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(layoutBuilder.createSequentialGroup().add(this.fromLabel).addPreferredGap(LayoutStyle.UNRELATED).add(this.toLabel))).add(18, 18, 18).add(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true).add(this.cancelButton).add(this.okButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        this.pack();
        this.getRootPane().setDefaultButton(this.okButton);
        this.setLocationRelativeTo(parent);
        this.fromField.setText("");
        this.toField.setText("");
    }

    final void setValues(IpAddressRecord from, IpAddressRecord to) {
        this.fromField.setText(from.toString());
        this.toField.setText(to.toString());
    }

    final void getValues(IpAddressRecord from, IpAddressRecord to) {
        CommonUtils.resolveAddress(this.fromAddress, from);
        CommonUtils.resolveAddress(this.toAddress, to);
    }

    final boolean showAndConfirm() {
        this.setVisible(true);
        return this.confirmed;
    }

    static void onOk(IpFilterDialog dialog, ActionEvent event) {
        // both fields must hold a valid address before the dialog closes
        if (CommonUtils.detectAddressFamily(dialog.fromField.getText()) != 0 && CommonUtils.detectAddressFamily(dialog.toField.getText()) != 0) {
            dialog.confirmed = true;
            dialog.fromAddress = dialog.fromField.getText();
            dialog.toAddress = dialog.toField.getText();
            dialog.dispose();
        }
    }

    static void onCancel(IpFilterDialog dialog, ActionEvent event) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
