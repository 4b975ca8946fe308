package alvodor;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * Modal dialog that shows "Please wait ...".
 */
public final class ApplyDialog extends JDialog {

	/**
	 * Label to display "Please wait ...".
	 */
	private JLabel waitLabel;

	/**
	 * Constructor for ApplyDialog.
	 * 
	 * @param aParent
	 *            The parent.
	 * @param aTitle
	 *            The title, or null to keep "Apply".
	 * @param aModal
	 *            Not used; the dialog is always modal.
	 */
	public ApplyDialog(final Frame aParent, final String aTitle, final boolean aModal) {
		super(aParent, true);
		this.waitLabel = new JLabel();

		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setTitle("Apply");

		this.waitLabel.setText("Please wait ...");

		final GroupLayout layoutBuilder = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layoutBuilder);
		layoutBuilder.setHorizontalGroup(layoutBuilder.createParallelGroup(1, true)
			.add(layoutBuilder.createSequentialGroup().add(27, 27, 27).add(this.waitLabel, -2, 152,
				-2).addContainerGap(49, 32767)));

		layoutBuilder
			.setVerticalGroup(layoutBuilder.createParallelGroup(1, true)
				.add(layoutBuilder.createSequentialGroup().addContainerGap()
					.add(this.waitLabel, -2, 34, -2)
					.addContainerGap(24, 32767)));
		this.pack();
		if (aTitle != null) {
			this.setTitle(aTitle);
		}
		ClientFrame.componentRegistry.register(this);
	}
}
