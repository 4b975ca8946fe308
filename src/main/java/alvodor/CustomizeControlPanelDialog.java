package alvodor;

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
    ClientSettings settings;
    boolean[] selectedItems;
    byte[] itemFlags;
	boolean confirmed = false;
    private ClientFrame clientFrame;
    private ButtonGroup formatGroup = new ButtonGroup();
    
    public CustomizeControlPanelDialog(Frame parentFrame, boolean modal, final ClientSettings settings)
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
  itemList.setModel(new ItemListModel(this));
  scrollPane.setViewportView(itemList);
  okButton.setText("OK");
  okButton.addActionListener(new OkActionListener(this));
  cancelButton.setText("Cancel");
  cancelButton.addActionListener(new CancelActionListener(this));
  stylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Control Panel Style"));
  iconCheck.setText("Icon");
  a.a.a.q stylePanelLayout = new a.a.a.q(stylePanel);
  stylePanel.setLayout(stylePanelLayout);
  stylePanelLayout.a(stylePanelLayout.a(1, true)
			.a(stylePanelLayout.b()
				.b(19, 19, 19)
				.a(iconCheck)
				.c(270, 32767)));
  stylePanelLayout.b(stylePanelLayout.a(1, true)
			.a(stylePanelLayout.b()
				.a(iconCheck)
				.c(-1, 32767)));
  userInfoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "User Info"));
  userNumbersCheck.setText("Show User Numbers");
  a.a.a.q userInfoPanelLayout = new a.a.a.q(userInfoPanel);
  userInfoPanel.setLayout(userInfoPanelLayout);
  userInfoPanelLayout.a(userInfoPanelLayout.a(1, true)
			.a(userInfoPanelLayout.b()
				.b(18, 18, 18)
				.a(userNumbersCheck)
				.c(197, 32767)));
  userInfoPanelLayout.b(userInfoPanelLayout.a(1, true)
			.a(userNumbersCheck));
  snapshotPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Snapshot"));
  pathLabel.setText("Path:");
  pathField.setText("jTextField1");
  browseButton.setText("Browse");
  browseButton.addActionListener(new BrowseActionListener(this));
  formatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Format"));
    formatGroup.add(pngButton);
  pngButton.setText("PNG");
  pngButton.addChangeListener(new PngChangeListener(this));
    formatGroup.add(jpegButton);
  jpegButton.setText("JPEG");
  jpegButton.addChangeListener(new JpegChangeListener(this));
  a.a.a.q formatPanelLayout = new a.a.a.q(formatPanel);
  formatPanel.setLayout(formatPanelLayout);
  formatPanelLayout.a(formatPanelLayout.a(1, true)
			.a(formatPanelLayout.b()
				.f()
				.a(formatPanelLayout.a(1, true)
					.a(pngButton)
					.a(jpegButton))
				.c(14, 32767)));
  formatPanelLayout.b(formatPanelLayout.a(1, true)
			.a(formatPanelLayout.b()
				.f()
				.a(pngButton)
				.f(0)
				.a(jpegButton)
				.c(22, 32767)));
  qualityPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "JPEG Quality "));
  qualitySlider.setMinimum(20);
  qualitySlider.setValue(75);
  qualitySlider.addChangeListener(new QualitySliderListener(this));
  lowestLabel.setText("Lowest");
  highestLabel.setText("Highest");
  qualityValueLabel.setText("75");
  a.a.a.q qualityPanelLayout = new a.a.a.q(qualityPanel);
  qualityPanel.setLayout(qualityPanelLayout);
  qualityPanelLayout.a(qualityPanelLayout.a(1, true)
			.a(qualityPanelLayout.b()
				.a(qualityPanelLayout.a(1, true)
					.a(2, qualityPanelLayout.b()
						.b(16, 16, 16)
						.a(lowestLabel,-2, 66, -2)
						.c(0, 85, 32767)
						.a(highestLabel))
					.a(qualityPanelLayout.b()
						.b(72, 72, 72)
						.a(qualityValueLabel))
					.a(qualitySlider, -1, 203, 32767))
				.f()));
  qualityPanelLayout.b(qualityPanelLayout.a(1, true)
			.a(qualityPanelLayout.b()
				.a(qualityValueLabel)
				.f(0)
				.a(qualitySlider,-2, -1, -2)
				.f(0)
				.a(qualityPanelLayout.a(3, true)
					.a(lowestLabel)
					.a(highestLabel))
				.c(-1, 32767)));
  a.a.a.q snapshotPanelLayout = new a.a.a.q(snapshotPanel);
  snapshotPanel.setLayout(snapshotPanelLayout);
  snapshotPanelLayout.a(snapshotPanelLayout.a(1, true)
			.a(snapshotPanelLayout.b()
				.f()
				.a(snapshotPanelLayout.a(1, true)
					.a(snapshotPanelLayout.b()
						.a(formatPanel,-2, -1, -2)
						.f(1)
						.a(qualityPanel, -1, -1, 32767))
					.a(snapshotPanelLayout.b()
						.a(pathLabel,-2, 34, -2)
						.f(0)
						.a(pathField,-2, 181, -2)
						.f(1)
						.a(browseButton)))
				.f()));
  snapshotPanelLayout.b(snapshotPanelLayout.a(1, true)
			.a(snapshotPanelLayout.b()
				.f()
				.a(snapshotPanelLayout.a(3, true)
					.a(pathLabel)
					.a(pathField,-2, -1, -2)
					.a(browseButton))
				.f(0)
				.a(snapshotPanelLayout.a(1, false)
					.a(formatPanel, -1, -1, 32767)
					.a(qualityPanel, -1, -1, 32767))
				.c(-1, 32767)));
  keyboardPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Keyboard Pass Through"));
  enableCheck.setText("Enable");
  a.a.a.q keyboardPanelLayout = new a.a.a.q(keyboardPanel);
  keyboardPanel.setLayout(keyboardPanelLayout);
  keyboardPanelLayout.a(keyboardPanelLayout.a(1, true)
			.a(keyboardPanelLayout.b()
				.b(19, 19, 19)
				.a(enableCheck)
				.c(260, 32767)));
  keyboardPanelLayout.b(keyboardPanelLayout.a(1, true)
			.a(keyboardPanelLayout.b()
				.a(enableCheck)
				.c(-1, 32767)));
  a.a.a.q mainPanelLayout = new a.a.a.q(mainPanel);
  mainPanel.setLayout(mainPanelLayout);
  mainPanelLayout.a(mainPanelLayout.a(1, true)
			.a(mainPanelLayout.b()
				.f()
				.a(mainPanelLayout.a(1, true)
					.a(stylePanel,-1, -1, 32767)
					.a(userInfoPanel,-1, -1, 32767)
					.a(snapshotPanel, -1, -1, 32767)
					.a(keyboardPanel, -1, -1, 32767))
				.f()));
  mainPanelLayout.b(mainPanelLayout.a(1, true)
			.a(mainPanelLayout.b()
				.a(stylePanel,-2, -1, -2)
				.b(26, 26, 26)
				.a(userInfoPanel,-2, -1, -2)
				.b(18, 18, 18)
				.a(snapshotPanel,-2, -1, -2)
				.f(1)
				.a(keyboardPanel,-2, -1, -2)
				.c(20, 32767)));
  a.a.a.q layout = new a.a.a.q(getContentPane());
  getContentPane().setLayout(layout);
  layout.a(layout.a(1, true)
			.a(layout.b()
				.f()
				.a(scrollPane,-2, 253, -2)
				.a(layout.a(1, true)
					.a(layout.b()
						.b(25, 25, 25)
						.a(okButton,-2, 113, -2)
						.b(44, 44, 44)
						.a(cancelButton,-2, 102, -2))
					.a(layout.b()
						.f(0)
						.a(mainPanel,-1, -1, 32767)))
				.f()));
  layout.b(layout.a(1, true)
			.a(layout.b()
				.f()
				.a(layout.a(1, true)
					.a(2, scrollPane, -1, 473, 32767)
					.a(2, layout.b()
						.a(mainPanel,-2, -1, -2)
						.c(0, 36, 32767)
						.a(layout.a(3, true)
							.a(okButton)
							.a(cancelButton))))
				.f()));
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

	ItemCellRenderer renderer = new ItemCellRenderer(selectedItems);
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
	dialog.settings.setSnapshotPath(dialog.pathField.getText());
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
