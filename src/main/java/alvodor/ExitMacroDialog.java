package alvodor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * ExitMacroDialog lets the user choose the exit macro from a list of macro names.
 */
public final class ExitMacroDialog extends JDialog 
{
	/**
	 * macroBox is a list of macro names.
	 */
	JComboBox macroBox;
	/**
	 * Up to 10 macro names, 64 bytes each.
	 */
	private byte[][] names;
	/**
	 * Name of the currently selected exit macro.
	 */
	private String selectedName;
	/**
	 * Number of macro names read into names[][].
	 */
	private int count;
	/**
	 * Buffer for the current exit macro name read from the data.
	 */
	private byte[] currentNameBuffer;
	/**
	 * Label to prompt the user for a macro selection.
	 */
	private JLabel promptLabel;
	/**
	 * Button to send the selected exit macro.
	 */
	private JButton saveButton;
	/**
	 * Button to close the dialog without saving.
	 */
	private JButton cancelButton;
	
	/**
	 * Creates the dialog and requests the list of macros.
	 * @param parent The given frame to use it as parent for the dialog.
	 * @param modal Ignored; the dialog is always modal.
	 */
	public ExitMacroDialog(java.awt.Frame parent, boolean modal) 
	{
        // The modal argument is not used, and the dialog is always created modal.
        super(parent, true);
        // This is 64 bytes to match the fixed width of the current name in the data read by
        // loadNames.
        currentNameBuffer = new byte[64];
        promptLabel = new JLabel();
        macroBox = new JComboBox();
        saveButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exit Macro");
        promptLabel.setText("Exit Macro:");

        saveButton.setText("Save");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = 
        	new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING, true)
            .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.LEADING, true)
                .add(layout.createSequentialGroup().addContainerGap().add(promptLabel).addPreferredGap(LayoutStyle.RELATED, 60, 
                Short.MAX_VALUE)
                    .add(macroBox, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup().add(24, 24, 24)
                    .add(saveButton, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                    .add(cancelButton, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)))
                    .add(54, 54, 54)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING, true)
            .add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.BASELINE, true)
            .add(promptLabel)
            .add(macroBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(18, 18, 18)
            .add(layout.createParallelGroup(GroupLayout.BASELINE, true)
                .add(saveButton)
                .add(cancelButton))
                    .addContainerGap(20, Short.MAX_VALUE)));
        pack();
        setLocationRelativeTo(parent);

        // There are ten fixed slots of 64 bytes, so loadNames needs a count of at most 10.
        names = new byte[10][];
        for (int i = 0; i < 10; i++)
            names[i] = new byte[64];
        
        // The combo box stays empty until loadNames is called with the received data.
        ClientFrame.session.sendStatusRequest();
        
        alvodor.CommonUtils.bindEscapeButton(getRootPane(), saveButton, cancelButton);
        ClientFrame.componentRegistry.register(this);
    }

	/**
	 * Fills the dialog from received data: the current macro name, followed by
	 * the number of macro names and the names themselves.
	 * @param data The given reference for the data that is needed for setting the form.
	 * @param offset The given reference for the offset to data array init position.
	 */
    final void loadNames(byte[] data, int offset) 
    {
        // The data layout is the current name (64 bytes), a 4-byte count, then count names of 64
        // bytes each. For example, with 3 names the data runs from offset to offset+260.
        System.arraycopy(data, offset, currentNameBuffer, 0, currentNameBuffer.length);
        offset += currentNameBuffer.length;

        // The selected name is read as a C string, so it ends at the first zero byte within the
        // 64.
        selectedName = CommonUtils.readCString(currentNameBuffer, 0, currentNameBuffer.length);

        count = CommonUtils.readInt(data, offset);
        offset += 4;

        for (int i = 0; i < count; i++) 
        {
            System.arraycopy(data, offset, names[i], 0, names[i].length);
            offset += names[i].length;
        }

        macroBox.removeAllItems();
        // Index 0 is always "None", so name i sits at index i+1. If no name matches, the selection
        // stays on "None".
        macroBox.addItem(LanguageResources.getInstance().getString("None"));
        int selected = 0;

        for (int i = 0; i < count; i++) 
        {
            String name = CommonUtils.readCString(names[i], 0, 64);
            macroBox.addItem(name);
            // If two names match, the later one wins.
            if (name.equals(selectedName)) selected = i + 1;
        }
        
        macroBox.setSelectedIndex(selected);
    }

    /**
     * Sends the selected macro name and closes the dialog.
     * @param evt The given event object for the action.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // "None" (the first entry) clears the exit macro
        String value = macroBox.getSelectedIndex() == 0 ? "" : (String) macroBox.getSelectedItem();
        // This uses the platform default charset. "None" sends zero bytes, which clears the macro.
        byte[] bytes = value.getBytes();
        ClientFrame.session.sendExtendedData(bytes, 0, bytes.length);
        
        this.dispose();
    }
    
    /**
     * Closes the dialog without saving.
     * @param evt The given event object for the action.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        this.dispose();
    }
}
