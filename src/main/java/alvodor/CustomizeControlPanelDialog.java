package alvodor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

/**
 * Modal dialog that edits an Options object in place: snapshot path, format and quality, icon
 * mode, user numbers, keyboard pass-through and which toolbar buttons are shown. Nothing is
 * written unless OK passes the path check.
 */
public final class CustomizeControlPanelDialog
    extends JDialog 
{
    Options settings;
    /**
     * One entry per itemFlags entry, toggled from the list and copied back into itemFlags on OK.
     */
    boolean[] selectedItems;
    /**
     * This is the same array as settings.buttonVisibles, not a copy, so the writes in onOk change
     * the settings directly.
     */
    byte[] itemFlags;
	/**
	 * Only onOk sets this to true, after a valid path. It stays false on Cancel or on closing the
	 * window.
	 */
	boolean confirmed = false;
    private ClientFrame clientFrame;
    private ButtonGroup formatGroup = new ButtonGroup();
    
    /**
     * parentFrame must be a ClientFrame, or the cast throws ClassCastException.
     */
    public CustomizeControlPanelDialog(Frame parentFrame, boolean modal, final Options settings)
    {
    	super((parentFrame),true);
    	
        this.clientFrame = (ClientFrame)parentFrame;
        this.settings = settings;
        // The components must exist before loadSettings fills them. pack() inside initComponents
        // also sizes the dialog before it is centred on the parent.
        initComponents();
        loadSettings();
        setLocationRelativeTo(parentFrame);
        CommonUtils.bindEscapeButton(getRootPane(), okButton, cancelButton);
        ClientFrame.componentRegistry.register(mainPanel);
        // The English labels double as lookup keys. Translate only once, and only after
        // initComponents has set them.
        okButton.setText(LanguageResources.getInstance().getString(okButton.getText()));
        cancelButton.setText(LanguageResources.getInstance().getString(cancelButton.getText()));
        // Replaces the untranslated border and title that initComponents set.
        scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), LanguageResources.getInstance().getString("Customize Control Panel")));
        setTitle(LanguageResources.getInstance().getString("Customize Control Panel"));       
    }
    
    private void initComponents() {
  scrollPane = new JScrollPane();
  itemList = new JList();
  okButton = new JButton();
  cancelButton = new JButton();
  mainPanel = new JPanel();
  stylePanel = new JPanel();
  iconCheck = new JCheckBox();
  userInfoPanel = new JPanel();
  userNumbersCheck = new JCheckBox();
  snapshotPanel = new JPanel();
  pathLabel = new JLabel();
  pathField = new JTextField();
  browseButton = new JButton();
  formatPanel = new JPanel();
  pngButton = new JRadioButton();
  jpegButton = new JRadioButton();
  qualityPanel = new JPanel();
  qualitySlider = new JSlider();
  lowestLabel = new JLabel();
  highestLabel = new JLabel();
  qualityValueLabel = new JLabel();
  keyboardPanel = new JPanel();
  enableCheck = new JCheckBox();

  // Closing the window disposes the dialog without calling onOk, which has the same effect as
  // Cancel.
  setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  setTitle("Control Panel");
  scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Control Panel"));
  itemList.setModel(new SampleListModel(this));
  scrollPane.setViewportView(itemList);
  okButton.setText("OK");
  okButton.addActionListener(new OkActionListener(this));
  cancelButton.setText("Cancel");
  cancelButton.addActionListener(new CancelActionListener(this));
  stylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Control Panel Style"));
  iconCheck.setText("Icon");
  GroupLayout stylePanelLayout = new GroupLayout(stylePanel);
  stylePanel.setLayout(stylePanelLayout);
  stylePanelLayout.setHorizontalGroup(stylePanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(stylePanelLayout.createSequentialGroup()
				.add(19, 19, 19)
				.add(iconCheck)
				.addContainerGap(270, Short.MAX_VALUE)));
  stylePanelLayout.setVerticalGroup(stylePanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(stylePanelLayout.createSequentialGroup()
				.add(iconCheck)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  userInfoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "User Info"));
  userNumbersCheck.setText("Show User Numbers");
  GroupLayout userInfoPanelLayout = new GroupLayout(userInfoPanel);
  userInfoPanel.setLayout(userInfoPanelLayout);
  userInfoPanelLayout.setHorizontalGroup(userInfoPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(userInfoPanelLayout.createSequentialGroup()
				.add(18, 18, 18)
				.add(userNumbersCheck)
				.addContainerGap(197, Short.MAX_VALUE)));
  userInfoPanelLayout.setVerticalGroup(userInfoPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(userNumbersCheck));
  snapshotPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Snapshot"));
  pathLabel.setText("Path:");
  pathField.setText("");
  browseButton.setText("Browse");
  browseButton.addActionListener(new BrowseActionListener(this));
  formatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Format"));
    // The group keeps PNG and JPEG mutually exclusive, though loadSettings may leave both
    // unselected.
    formatGroup.add(pngButton);
  pngButton.setText("PNG");
  pngButton.addChangeListener(new PngChangeListener(this));
    formatGroup.add(jpegButton);
  jpegButton.setText("JPEG");
  jpegButton.addChangeListener(new JpegChangeListener(this));
  GroupLayout formatPanelLayout = new GroupLayout(formatPanel);
  formatPanel.setLayout(formatPanelLayout);
  formatPanelLayout.setHorizontalGroup(formatPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(formatPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(formatPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
					.add(pngButton)
					.add(jpegButton))
				.addContainerGap(14, Short.MAX_VALUE)));
  formatPanelLayout.setVerticalGroup(formatPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(formatPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(pngButton)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jpegButton)
				.addContainerGap(22, Short.MAX_VALUE)));
  qualityPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "JPEG Quality "));
  // The maximum stays at the JSlider default of 100, so quality runs from 20 to 100.
  qualitySlider.setMinimum(20);
  // The value label below also starts at 75; keep the two in step.
  qualitySlider.setValue(75);
  // The listener is added after setValue(75), so the initial value fires no event. Later setValue
  // calls do update the label.
  qualitySlider.addChangeListener(new QualitySliderListener(this));
  lowestLabel.setText("Lowest");
  highestLabel.setText("Highest");
  qualityValueLabel.setText("75");
  GroupLayout qualityPanelLayout = new GroupLayout(qualityPanel);
  qualityPanel.setLayout(qualityPanelLayout);
  qualityPanelLayout.setHorizontalGroup(qualityPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(qualityPanelLayout.createSequentialGroup()
				.add(qualityPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
					.add(GroupLayout.TRAILING, qualityPanelLayout.createSequentialGroup()
						.add(16, 16, 16)
						.add(lowestLabel,GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED, 85, Short.MAX_VALUE)
						.add(highestLabel))
					.add(qualityPanelLayout.createSequentialGroup()
						.add(72, 72, 72)
						.add(qualityValueLabel))
					.add(qualitySlider, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE))
				.addContainerGap()));
  qualityPanelLayout.setVerticalGroup(qualityPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(qualityPanelLayout.createSequentialGroup()
				.add(qualityValueLabel)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(qualitySlider,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(qualityPanelLayout.createParallelGroup(GroupLayout.BASELINE, true)
					.add(lowestLabel)
					.add(highestLabel))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  GroupLayout snapshotPanelLayout = new GroupLayout(snapshotPanel);
  snapshotPanel.setLayout(snapshotPanelLayout);
  snapshotPanelLayout.setHorizontalGroup(snapshotPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(snapshotPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(snapshotPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
					.add(snapshotPanelLayout.createSequentialGroup()
						.add(formatPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(qualityPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.add(snapshotPanelLayout.createSequentialGroup()
						.add(pathLabel,GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(pathField,GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(browseButton)))
				.addContainerGap()));
  snapshotPanelLayout.setVerticalGroup(snapshotPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(snapshotPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(snapshotPanelLayout.createParallelGroup(GroupLayout.BASELINE, true)
					.add(pathLabel)
					.add(pathField,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(browseButton))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(snapshotPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
					.add(formatPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(qualityPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  keyboardPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Keyboard Pass Through"));
  enableCheck.setText("Enable");
  GroupLayout keyboardPanelLayout = new GroupLayout(keyboardPanel);
  keyboardPanel.setLayout(keyboardPanelLayout);
  keyboardPanelLayout.setHorizontalGroup(keyboardPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(keyboardPanelLayout.createSequentialGroup()
				.add(19, 19, 19)
				.add(enableCheck)
				.addContainerGap(260, Short.MAX_VALUE)));
  keyboardPanelLayout.setVerticalGroup(keyboardPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(keyboardPanelLayout.createSequentialGroup()
				.add(enableCheck)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
  mainPanel.setLayout(mainPanelLayout);
  mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(mainPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
					.add(stylePanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(userInfoPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(snapshotPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(keyboardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));
  mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING, true)
			.add(mainPanelLayout.createSequentialGroup()
				.add(stylePanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(26, 26, 26)
				.add(userInfoPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(18, 18, 18)
				.add(snapshotPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(keyboardPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(20, Short.MAX_VALUE)));
  GroupLayout layout = new GroupLayout(getContentPane());
  getContentPane().setLayout(layout);
  layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING, true)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(scrollPane,GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
				.add(layout.createParallelGroup(GroupLayout.LEADING, true)
					.add(layout.createSequentialGroup()
						.add(25, 25, 25)
						.add(okButton,GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
						.add(44, 44, 44)
						.add(cancelButton,GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.RELATED)
						.add(mainPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap()));
  layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING, true)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING, true)
					.add(GroupLayout.TRAILING, scrollPane, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(mainPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED, 36, Short.MAX_VALUE)
						.add(layout.createParallelGroup(GroupLayout.BASELINE, true)
							.add(okButton)
							.add(cancelButton))))
				.addContainerGap()));
  pack();
    }                         
    
    private void loadSettings()
    {
        itemFlags = settings.buttonVisibles;
        selectedItems = new boolean[itemFlags.length];
    
        // a non-zero flag marks a button as shown
        for (int i = 0; i < itemFlags.length; i++)
        {
            selectedItems[i] = itemFlags[i] != 0;
        }
        
        // Only buttons whose visible is set are listed, in toolbar order.
        Vector<ButtonSpec> items = new Vector<ButtonSpec>();
        ButtonSpec buttons[] = ClientFrame.getInstance().toolbar.buttons;
        
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i].visible)
                items.add(buttons[i]);
        }

	// The renderer and the toggler share the selectedItems array. A toggle therefore changes both
	// what is drawn and what onOk saves.
	UserCellRenderer renderer = new UserCellRenderer(selectedItems);
	ListToggleListener toggler = new ListToggleListener(itemList, selectedItems);

        itemList.addMouseListener(toggler);
        itemList.addKeyListener(toggler);
        itemList.setListData(items);
        itemList.setCellRenderer(renderer);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        iconCheck.setSelected(settings.iconMode);
        enableCheck.setSelected(settings.isPassThrough());
	confirmed = false;
	// "." stands for the default directory and is shown as an empty field. onOk turns an empty
	// field back into ".".
	if(!settings.getSnapshotPath().equals("."))
	    pathField.setText(settings.getSnapshotPath());
	// Format 1 is PNG and 0 is JPEG. Any other value selects neither button and leaves the slider
	// enabled, as it was created.
	if(settings.getSnapFormat() == 1){
	    pngButton.setSelected(true);
	    qualitySlider.setEnabled(false);
	}else if(settings.getSnapFormat() == 0){
	    jpegButton.setSelected(true);
	    qualitySlider.setEnabled(true);
	}


	// The slider clamps to 20..100, so a stored 10 shows as 20 and OK saves 20.
	qualitySlider.setValue(settings.getSnapQuality());
	// The label is set directly as well, because setValue fires no change event when the stored
	// quality equals the current 75.
	qualityValueLabel.setText(""+qualitySlider.getValue());

	if(settings.isShowUserInfo())
	    userNumbersCheck.setSelected(true);
	else
	    userNumbersCheck.setSelected(false);
	
	// Hiding the panel still leaves enableCheck set from settings, so onOk writes the stored
	// pass-through value back unchanged.
	if ( !ClientFrame.isHookLoaded() )
	    keyboardPanel.setVisible(false);
    }

    /**
     * The path is checked before anything is written. An invalid directory leaves settings
     * untouched and keeps the dialog open.
     */
    static void onOk(CustomizeControlPanelDialog dialog, ActionEvent event)
    {
	String path = dialog.pathField.getText();
	if(path.equals(""))
	    path = ".";
	// File resolves a relative path against the working directory, so "." always passes.
	if(!new File(path).isDirectory()){
	    JOptionPane.showMessageDialog(dialog, "Invalid directory");
	    return;
	}
	dialog.settings.setSnapshotPath(path);
	// If neither format is selected, the stored format keeps its old value.
	if(dialog.pngButton.isSelected())
	    dialog.settings.setSnapFormat(1);
	else if(dialog.jpegButton.isSelected())
	    dialog.settings.setSnapFormat(0);
	// Quality is saved even for PNG, where the slider is disabled.
	dialog.settings.setSnapQuality(dialog.qualitySlider.getValue());
	dialog.settings.setIconMode(dialog.iconCheck.isSelected());
	dialog.settings.setShowUserInfo(dialog.userNumbersCheck.isSelected());
	dialog.settings.setPassThrough(dialog.enableCheck.isSelected());
	// selectedItems and itemFlags have the same length, because loadSettings built one from the
	// other.
	for (int i = 0; i < dialog.selectedItems.length; i++)
	{
	    dialog.itemFlags[i] = (byte)(dialog.selectedItems[i] ? 1 : 0);
	}
	dialog.confirmed = true;
	dialog.dispose();
    }

    /**
     * Discards all edits: itemFlags is written only in onOk, and confirmed stays false.
     */
    static void onCancel(CustomizeControlPanelDialog dialog, ActionEvent event)
    {
	dialog.dispose();
    }

    static void onBrowse(CustomizeControlPanelDialog dialog, ActionEvent event)
    {
	JFileChooser chooser = new JFileChooser();
	// The chooser starts from the saved path, not from any text typed into pathField.
	chooser.setCurrentDirectory(new File(dialog.settings.getSnapshotPath()));
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	// Cancelling the chooser leaves the field as it was.
	if(chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION)
	    dialog.pathField.setText(chooser.getSelectedFile().getPath());
    }

    /**
     * ChangeEvents also fire on rollover and press, not just on selection. This handler only reads
     * the state, so repeated calls give the same result.
     */
    static void onFormatChanged(CustomizeControlPanelDialog dialog, ChangeEvent event)
    {
	// quality only applies to JPEG snapshots
	dialog.qualitySlider.setEnabled(!dialog.pngButton.isSelected());
    }

    /**
     * Fires repeatedly while the slider is dragged, so the label tracks the value live.
     */
    static void onQualityChanged(CustomizeControlPanelDialog dialog, ChangeEvent event)
    {
	dialog.qualityValueLabel.setText(""+dialog.qualitySlider.getValue());
    }
    
    private JScrollPane scrollPane;
    private JList itemList;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel mainPanel;
    private JPanel stylePanel;
    JCheckBox iconCheck;
    private JPanel userInfoPanel;
    JCheckBox userNumbersCheck;
    private JPanel snapshotPanel;
    private JLabel pathLabel;
    JTextField pathField;
    private JButton browseButton;
    private JPanel formatPanel;
    JRadioButton pngButton;
    JRadioButton jpegButton;
    private JPanel qualityPanel;
    JSlider qualitySlider;
    private JLabel lowestLabel;
    private JLabel highestLabel;
    JLabel qualityValueLabel;
    private JPanel keyboardPanel;
    JCheckBox enableCheck;
}
