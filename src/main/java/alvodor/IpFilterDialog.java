package alvodor;

import org.jdesktop.layout.GroupLayout;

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
        layoutBuilder.setHorizontalGroup(layoutBuilder.createParallelGroup(1, true).add(layoutBuilder.createSequentialGroup().addContainerGap().add(layoutBuilder.createParallelGroup(1, true).add(this.fromLabel).add(this.toLabel)).addPreferredGap(0, 54, 32767).add(layoutBuilder.createParallelGroup(1, false).add(this.fromField).add(this.toField, -1, 146, 32767)).add(35, 35, 35)).add(2, layoutBuilder.createSequentialGroup().add(36, 36, 36).add(this.okButton, -1, 98, 32767).add(18, 18, 18).add(this.cancelButton).add(54, 54, 54)));
        layoutBuilder.setVerticalGroup(layoutBuilder.createParallelGroup(1, true).add(layoutBuilder.createSequentialGroup().addContainerGap().add(layoutBuilder.createParallelGroup(1, true).add(layoutBuilder.createSequentialGroup().add(this.fromField, -2, -1, -2).addPreferredGap(1).add(this.toField, -2, -1, -2)).add(layoutBuilder.createSequentialGroup().add(this.fromLabel).addPreferredGap(1).add(this.toLabel))).add(18, 18, 18).add(layoutBuilder.createParallelGroup(1, true).add(this.cancelButton).add(this.okButton)).addContainerGap(-1, 32767)));
        this.pack();
        this.getRootPane().setDefaultButton(this.okButton);
        this.setLocationRelativeTo(parent);
        this.fromField.setText("");
        this.toField.setText("");
    }

    final void setValues(IpAddressRecord src, IpAddressRecord dest) {
        this.fromField.setText(src.toString());
        this.toField.setText(dest.toString());
    }

    final void getValues(IpAddressRecord src, IpAddressRecord dest) {
        CommonUtils.resolveAddress(this.fromAddress, src);
        CommonUtils.resolveAddress(this.toAddress, dest);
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
