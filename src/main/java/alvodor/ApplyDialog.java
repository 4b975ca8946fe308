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

		// The close button does nothing, so the dialog closes only when code hides or disposes it.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setTitle("Apply");

		this.waitLabel.setText("Please wait ...");

		final GroupLayout layoutBuilder = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layoutBuilder);
		// The label gets a fixed width of 152 after a 27 gap, and the trailing gap is at least 49
		// and grows, so the preferred width is 27 + 152 + 49 = 228.
		layoutBuilder.setHorizontalGroup(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true)
			.add(layoutBuilder.createSequentialGroup().add(27, 27, 27).add(this.waitLabel, GroupLayout.PREFERRED_SIZE, 152,
				GroupLayout.PREFERRED_SIZE).addContainerGap(49, Short.MAX_VALUE)));

		layoutBuilder
			.setVerticalGroup(layoutBuilder.createParallelGroup(GroupLayout.LEADING, true)
				.add(layoutBuilder.createSequentialGroup().addContainerGap()
					.add(this.waitLabel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(24, Short.MAX_VALUE)));
		this.pack();
		// The title is set after pack(), and a null title leaves "Apply" in place.
		if (aTitle != null) {
			this.setTitle(aTitle);
		}
		ClientFrame.componentRegistry.register(this);
	}
}
