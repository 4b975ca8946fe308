package alvodor;

import org.jdesktop.layout.GroupLayout;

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

public final class CustomizeControlPanelDialog
    extends JDialog 
{
    Options settings;
    boolean[] selectedItems;
    byte[] itemFlags;
	boolean confirmed = false;
    private ClientFrame clientFrame;
    private ButtonGroup formatGroup = new ButtonGroup();
    
    public CustomizeControlPanelDialog(Frame parentFrame, boolean modal, final Options settings)
    {
    	super((parentFrame),true);
    	
        this.clientFrame = (ClientFrame)parentFrame;
        this.settings = settings;
        initComponents();
        loadSettings();
        setLocationRelativeTo(parentFrame);
        CommonUtils.bindEscapeButton(getRootPane(), okButton, cancelButton);
        ClientFrame.componentRegistry.register(mainPanel);
        okButton.setText(LanguageResources.getInstance().getString(okButton.getText()));
        cancelButton.setText(LanguageResources.getInstance().getString(cancelButton.getText()));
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
  stylePanelLayout.setHorizontalGroup(stylePanelLayout.createParallelGroup(1, true)
			.add(stylePanelLayout.createSequentialGroup()
				.add(19, 19, 19)
				.add(iconCheck)
				.addContainerGap(270, 32767)));
  stylePanelLayout.setVerticalGroup(stylePanelLayout.createParallelGroup(1, true)
			.add(stylePanelLayout.createSequentialGroup()
				.add(iconCheck)
				.addContainerGap(-1, 32767)));
  userInfoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "User Info"));
  userNumbersCheck.setText("Show User Numbers");
  GroupLayout userInfoPanelLayout = new GroupLayout(userInfoPanel);
  userInfoPanel.setLayout(userInfoPanelLayout);
  userInfoPanelLayout.setHorizontalGroup(userInfoPanelLayout.createParallelGroup(1, true)
			.add(userInfoPanelLayout.createSequentialGroup()
				.add(18, 18, 18)
				.add(userNumbersCheck)
				.addContainerGap(197, 32767)));
  userInfoPanelLayout.setVerticalGroup(userInfoPanelLayout.createParallelGroup(1, true)
			.add(userNumbersCheck));
  snapshotPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Snapshot"));
  pathLabel.setText("Path:");
  pathField.setText("");
  browseButton.setText("Browse");
  browseButton.addActionListener(new BrowseActionListener(this));
  formatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Format"));
    formatGroup.add(pngButton);
  pngButton.setText("PNG");
  pngButton.addChangeListener(new PngChangeListener(this));
    formatGroup.add(jpegButton);
  jpegButton.setText("JPEG");
  jpegButton.addChangeListener(new JpegChangeListener(this));
  GroupLayout formatPanelLayout = new GroupLayout(formatPanel);
  formatPanel.setLayout(formatPanelLayout);
  formatPanelLayout.setHorizontalGroup(formatPanelLayout.createParallelGroup(1, true)
			.add(formatPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(formatPanelLayout.createParallelGroup(1, true)
					.add(pngButton)
					.add(jpegButton))
				.addContainerGap(14, 32767)));
  formatPanelLayout.setVerticalGroup(formatPanelLayout.createParallelGroup(1, true)
			.add(formatPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(pngButton)
				.addPreferredGap(0)
				.add(jpegButton)
				.addContainerGap(22, 32767)));
  qualityPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "JPEG Quality "));
  qualitySlider.setMinimum(20);
  qualitySlider.setValue(75);
  qualitySlider.addChangeListener(new QualitySliderListener(this));
  lowestLabel.setText("Lowest");
  highestLabel.setText("Highest");
  qualityValueLabel.setText("75");
  GroupLayout qualityPanelLayout = new GroupLayout(qualityPanel);
  qualityPanel.setLayout(qualityPanelLayout);
  qualityPanelLayout.setHorizontalGroup(qualityPanelLayout.createParallelGroup(1, true)
			.add(qualityPanelLayout.createSequentialGroup()
				.add(qualityPanelLayout.createParallelGroup(1, true)
					.add(2, qualityPanelLayout.createSequentialGroup()
						.add(16, 16, 16)
						.add(lowestLabel,-2, 66, -2)
						.addPreferredGap(0, 85, 32767)
						.add(highestLabel))
					.add(qualityPanelLayout.createSequentialGroup()
						.add(72, 72, 72)
						.add(qualityValueLabel))
					.add(qualitySlider, -1, 203, 32767))
				.addContainerGap()));
  qualityPanelLayout.setVerticalGroup(qualityPanelLayout.createParallelGroup(1, true)
			.add(qualityPanelLayout.createSequentialGroup()
				.add(qualityValueLabel)
				.addPreferredGap(0)
				.add(qualitySlider,-2, -1, -2)
				.addPreferredGap(0)
				.add(qualityPanelLayout.createParallelGroup(3, true)
					.add(lowestLabel)
					.add(highestLabel))
				.addContainerGap(-1, 32767)));
  GroupLayout snapshotPanelLayout = new GroupLayout(snapshotPanel);
  snapshotPanel.setLayout(snapshotPanelLayout);
  snapshotPanelLayout.setHorizontalGroup(snapshotPanelLayout.createParallelGroup(1, true)
			.add(snapshotPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(snapshotPanelLayout.createParallelGroup(1, true)
					.add(snapshotPanelLayout.createSequentialGroup()
						.add(formatPanel,-2, -1, -2)
						.addPreferredGap(1)
						.add(qualityPanel, -1, -1, 32767))
					.add(snapshotPanelLayout.createSequentialGroup()
						.add(pathLabel,-2, 34, -2)
						.addPreferredGap(0)
						.add(pathField,-2, 181, -2)
						.addPreferredGap(1)
						.add(browseButton)))
				.addContainerGap()));
  snapshotPanelLayout.setVerticalGroup(snapshotPanelLayout.createParallelGroup(1, true)
			.add(snapshotPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(snapshotPanelLayout.createParallelGroup(3, true)
					.add(pathLabel)
					.add(pathField,-2, -1, -2)
					.add(browseButton))
				.addPreferredGap(0)
				.add(snapshotPanelLayout.createParallelGroup(1, false)
					.add(formatPanel, -1, -1, 32767)
					.add(qualityPanel, -1, -1, 32767))
				.addContainerGap(-1, 32767)));
  keyboardPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Keyboard Pass Through"));
  enableCheck.setText("Enable");
  GroupLayout keyboardPanelLayout = new GroupLayout(keyboardPanel);
  keyboardPanel.setLayout(keyboardPanelLayout);
  keyboardPanelLayout.setHorizontalGroup(keyboardPanelLayout.createParallelGroup(1, true)
			.add(keyboardPanelLayout.createSequentialGroup()
				.add(19, 19, 19)
				.add(enableCheck)
				.addContainerGap(260, 32767)));
  keyboardPanelLayout.setVerticalGroup(keyboardPanelLayout.createParallelGroup(1, true)
			.add(keyboardPanelLayout.createSequentialGroup()
				.add(enableCheck)
				.addContainerGap(-1, 32767)));
  GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
  mainPanel.setLayout(mainPanelLayout);
  mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(1, true)
			.add(mainPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(mainPanelLayout.createParallelGroup(1, true)
					.add(stylePanel,-1, -1, 32767)
					.add(userInfoPanel,-1, -1, 32767)
					.add(snapshotPanel, -1, -1, 32767)
					.add(keyboardPanel, -1, -1, 32767))
				.addContainerGap()));
  mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(1, true)
			.add(mainPanelLayout.createSequentialGroup()
				.add(stylePanel,-2, -1, -2)
				.add(26, 26, 26)
				.add(userInfoPanel,-2, -1, -2)
				.add(18, 18, 18)
				.add(snapshotPanel,-2, -1, -2)
				.addPreferredGap(1)
				.add(keyboardPanel,-2, -1, -2)
				.addContainerGap(20, 32767)));
  GroupLayout layout = new GroupLayout(getContentPane());
  getContentPane().setLayout(layout);
  layout.setHorizontalGroup(layout.createParallelGroup(1, true)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(scrollPane,-2, 253, -2)
				.add(layout.createParallelGroup(1, true)
					.add(layout.createSequentialGroup()
						.add(25, 25, 25)
						.add(okButton,-2, 113, -2)
						.add(44, 44, 44)
						.add(cancelButton,-2, 102, -2))
					.add(layout.createSequentialGroup()
						.addPreferredGap(0)
						.add(mainPanel,-1, -1, 32767)))
				.addContainerGap()));
  layout.setVerticalGroup(layout.createParallelGroup(1, true)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(1, true)
					.add(2, scrollPane, -1, 473, 32767)
					.add(2, layout.createSequentialGroup()
						.add(mainPanel,-2, -1, -2)
						.addPreferredGap(0, 36, 32767)
						.add(layout.createParallelGroup(3, true)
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
        
        Vector<ButtonSpec> items = new Vector<ButtonSpec>();
        ButtonSpec buttons[] = ClientFrame.getInstance().toolbar.buttons;
        
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i].visible)
                items.add(buttons[i]);
        }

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
	if(!settings.getSnapshotPath().equals("."))
	    pathField.setText(settings.getSnapshotPath());
	if(settings.getSnapFormat() == 1){
	    pngButton.setSelected(true);
	    qualitySlider.setEnabled(false);
	}else if(settings.getSnapFormat() == 0){
	    jpegButton.setSelected(true);
	    qualitySlider.setEnabled(true);
	}


	qualitySlider.setValue(settings.getSnapQuality());
	qualityValueLabel.setText(""+qualitySlider.getValue());

	if(settings.isShowUserInfo())
	    userNumbersCheck.setSelected(true);
	else
	    userNumbersCheck.setSelected(false);
	
	if ( !ClientFrame.isHookLoaded() )
	    keyboardPanel.setVisible(false);
    }

    static void access$000(CustomizeControlPanelDialog dialog, ActionEvent event)
    {
	String path = dialog.pathField.getText();
	if(path.equals(""))
	    path = ".";
	if(!new File(path).isDirectory()){
	    JOptionPane.showMessageDialog(dialog, "Invalid directory");
	    return;
	}
	dialog.settings.setSnapshotPath(path);
	if(dialog.pngButton.isSelected())
	    dialog.settings.setSnapFormat(1);
	else if(dialog.jpegButton.isSelected())
	    dialog.settings.setSnapFormat(0);
	dialog.settings.setSnapQuality(dialog.qualitySlider.getValue());
	dialog.settings.setIconMode(dialog.iconCheck.isSelected());
	dialog.settings.setShowUserInfo(dialog.userNumbersCheck.isSelected());
	dialog.settings.setPassThrough(dialog.enableCheck.isSelected());
	for (int i = 0; i < dialog.selectedItems.length; i++)
	{
	    dialog.itemFlags[i] = (byte)(dialog.selectedItems[i] ? 1 : 0);
	}
	dialog.confirmed = true;
	dialog.dispose();
    }

    static void access$100(CustomizeControlPanelDialog dialog, ActionEvent event)
    {
	dialog.dispose();
    }

    static void access$200(CustomizeControlPanelDialog dialog, ActionEvent event)
    {
	JFileChooser chooser = new JFileChooser();
	chooser.setCurrentDirectory(new File(dialog.settings.getSnapshotPath()));
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	if(chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION)
	    dialog.pathField.setText(chooser.getSelectedFile().getPath());
    }

    static void access$300(CustomizeControlPanelDialog dialog, ChangeEvent event)
    {
	// quality only applies to JPEG snapshots
	dialog.qualitySlider.setEnabled(!dialog.pngButton.isSelected());
    }

    static void access$400(CustomizeControlPanelDialog dialog, ChangeEvent event)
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
