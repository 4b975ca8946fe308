package alvodor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * The About box of the toolbar's "About" button.
 */
public final class AboutDialog extends JDialog {
	public AboutDialog(Frame parent, boolean modal) {
		super(parent, "About", modal);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseAdapter(this));
		getContentPane().setLayout(null);
		JLabel icon = new JLabel(new ImageIcon(getClass().getResource("/res/help.PNG")));
		getContentPane().add(icon);
		icon.setBounds(20, 20, 32, 32);
		JLabel product = new JLabel(AppConfig.productName);
		getContentPane().add(product);
		product.setBounds(70, 20, 220, 20);
		JLabel java = new JLabel("Java " + System.getProperty("java.version"));
		getContentPane().add(java);
		java.setBounds(70, 45, 220, 20);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new SerialOkListener(this));
		getContentPane().add(okButton);
		okButton.setBounds(110, 85, 80, 25);
		getRootPane().setDefaultButton(okButton);
		ClientFrame.componentRegistry.register(this);
		setSize(310, 160);
		setLocationRelativeTo(parent);
	}

	static void handleOk(AboutDialog dialog, ActionEvent event) {
		dialog.dispose();
	}

	static void closeWindow(AboutDialog dialog, WindowEvent event) {
		dialog.dispose();
	}
}
