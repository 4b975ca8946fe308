package alvodor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;

public final class VideoSettingsDialog
        extends JDialog {
   

    int width;
    int height;
    int expandedWidth;
    int expandedHeight;


    Options settings;

    ColorCurve videoView;
    int [][][] gammaTables;


    private InputHandler gainListener = null;



    int collapsedY;


    String[] bandNames = {"56K Modem", "512K ADSL", "10M Ethernet",
                              "100M Ethernet", "1G Ethernet"};

    boolean initialized;

    int[] levelValues = {
            2, 4, 8, 12, 16, 20, 24, 28, 31
    };

    boolean advanced = false;

    private boolean updating = false;
    private JButton cancelButton;
    private JButton okButton;
    JButton advancedButton;
    private JButton resetPresetButton;
    private JButton resetButton;
    private JButton saveAsButton;
    private ButtonGroup modeGroup;
    JComboBox gammaCombo;
    JComboBox userCombo;
    JCheckBox enabledCheck;
    JCheckBox grayscaleCheck;
    private JPanel videoContainer;
    JCheckBox refreshCheck;
    private JLabel videoQualityLabel;
    private JLabel greenLabel;
    private JLabel blueLabel;
    private JLabel performanceLabel;
    private JLabel colorLowLabel;
    private JLabel colorHighLabel;
    private JLabel toleranceHighLabel;
    private JLabel excellentLabel;
    private JLabel fairLabel;
    private JLabel qualityLowLabel;
    private JLabel redLabel;
    private JLabel qualityHighLabel;
    private JLabel qualityTitleLabel;
    private JLabel minLabel;
    private JLabel maxLabel;
    private JLabel toleranceLabel;
    private JLabel toleranceLowLabel;
    private JLabel refreshLabel;
    private JLabel secondsLabel;
    private JPanel screenPositionPanel;
    private JPanel rgbPanel;
    private JPanel gammaButtonsPanel;
    private JPanel gammaPanel;
    private JPanel videoQualityPanel;
    private JPanel mainPanel;
    private JPanel tolerancePanel;
    private JPanel refreshPanel;
    JTextField refreshField;
    JLabel bandLabel;
    private JButton autoSyncButton;
    private JButton downButton;
    private JButton leftButton;
    private JButton rightButton;
    private JButton upButton;
    private JPanel colorDepthPanel;
    JPanel advancedPanel;
    JPanel buttonPanel;
    JRadioButton customRadio;

    JRadioButton presetRadio;
    JSlider greenSlider;
    JSlider colorDepthSlider;
    JSlider toleranceSlider;
    JSlider redSlider;
    JSlider qualitySlider;
    JSlider blueSlider;
    JSlider bandSlider;

    ClientFrame owner;


    public VideoSettingsDialog(ClientFrame parent, InputHandler gainListener) {
        super(parent, "Video Settings", true);
        this.initialized=false;

        this.gainListener = gainListener;
        this.owner = parent;
        this.settings = ClientFrame.globalSettings;
        modeGroup = new ButtonGroup();
        mainPanel = new JPanel();
        screenPositionPanel = new JPanel();
        upButton = new JButton();
        leftButton = new JButton();
        rightButton = new JButton();
        downButton = new JButton();
        rgbPanel = new JPanel();
        greenLabel = new JLabel();
        blueLabel = new JLabel();
        redLabel = new JLabel();
        redSlider = new JSlider();
        greenSlider = new JSlider();
        grayscaleCheck = new JCheckBox();
        blueSlider = new JSlider();
        resetButton = new JButton();
        autoSyncButton = new JButton();
        presetRadio = new JRadioButton();
        customRadio = new JRadioButton();
        performanceLabel = new JLabel();
        excellentLabel = new JLabel();
        fairLabel = new JLabel();
        bandSlider = new JSlider();
        gammaPanel = new JPanel();
        gammaCombo = new JComboBox();
        videoContainer = new JPanel();
        gammaButtonsPanel = new JPanel();
        userCombo = new JComboBox();
        saveAsButton = new JButton();
        resetPresetButton = new JButton();

        colorLowLabel = new JLabel();
        colorHighLabel = new JLabel();
        qualityLowLabel = new JLabel();
        qualityHighLabel = new JLabel();
        qualityTitleLabel = new JLabel();
        bandLabel = new JLabel();
        advancedPanel = new JPanel();
        buttonPanel = new JPanel();
        enabledCheck = new JCheckBox();
        colorDepthSlider = new JSlider();
        minLabel = new JLabel();
        maxLabel = new JLabel();
        videoQualityPanel = new JPanel();
        videoQualityLabel = new JLabel();
        qualitySlider = new JSlider();
        refreshCheck = new JCheckBox();
        refreshPanel = new JPanel();
        refreshLabel = new JLabel();
        refreshField = new JTextField();
        secondsLabel = new JLabel();
        tolerancePanel = new JPanel();
        toleranceLabel = new JLabel();
        toleranceSlider = new JSlider();
        toleranceLowLabel = new JLabel();
        toleranceHighLabel = new JLabel();
        colorDepthPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        advancedButton = new JButton();

        addWindowListener(new VideoSettingsWindowHandler(this));

        getContentPane().setLayout(new BoxLayout(getContentPane(),
                BoxLayout.LINE_AXIS));

        mainPanel.setLayout(null);

        screenPositionPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Screen Position"));
        upButton.setIcon(new ImageIcon(getClass().getResource(
                "/res/UpArrow.jpg")));
        upButton.addActionListener(new VideoSettingsUpAction(this));

        leftButton.setIcon(new ImageIcon(getClass().getResource(
                "/res/LeftArrow.jpg")));
        leftButton.addActionListener(new VideoSettingsLeftAction(this));

        rightButton.setIcon(new ImageIcon(getClass().getResource(
                "/res/RightArrow.jpg")));
        rightButton.addActionListener(new VideoSettingsRightAction(this));

        downButton.setIcon(new ImageIcon(getClass().getResource(
                "/res/DownArrow.jpg")));
        downButton.addActionListener(new VideoSettingsDownAction(this));

        GroupLayout screenLayout = new GroupLayout(
                screenPositionPanel);
        screenPositionPanel.setLayout(screenLayout);
        int spacing1 = 1;
        GroupLayout.ParallelGroup row1 = screenLayout.createParallelGroup(
                spacing1, true);
        GroupLayout.SequentialGroup col1 = screenLayout.createSequentialGroup().addContainerGap(
                21,
                32767);
        int spacing2 = 1;
        screenLayout.setHorizontalGroup(row1.add(
                2,
                col1.add(screenLayout.createParallelGroup(
                spacing2, true).add(
                screenLayout.createSequentialGroup().add(18, 18, 18).add(
                upButton, -2, 20, -2)).add(
                screenLayout.createSequentialGroup().add(
                leftButton, -2, 20, -2).add(18, 18, 18).add(
                rightButton, -2, 20, -2)).add(
                screenLayout.createSequentialGroup().add(19, 19, 19).add(
                downButton, -2, 20, -2))).add(19, 19,
                19)));
        int spacing3 = 1;
        GroupLayout.ParallelGroup row2 = screenLayout.createParallelGroup(
                spacing3, true);
        GroupLayout.SequentialGroup col2 = screenLayout.createSequentialGroup().add(
                upButton, -2, 20, -2).addPreferredGap(0, -1,
                32767);
        int spacing4 = 1;
        screenLayout.setVerticalGroup(row2.add(
                col2.add(screenLayout.createParallelGroup(
                spacing4, true).add(rightButton,
                -2, 20, -2).add(leftButton, -2, 20,
                -2)).addPreferredGap(0).add(downButton).add(38, 38,
                38)));


        mainPanel.add(screenPositionPanel);
        screenPositionPanel.setBounds(190, 10, 110, 110);

        rgbPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "RGB"));
        redLabel.setText("Red Gain:");


        greenLabel.setText("Green Gain:");


        blueLabel.setText("Blue Gain:");


        redSlider.setMajorTickSpacing(64);
        redSlider.setMaximum(128);
        redSlider.setMinimum(-128);
        redSlider.setMinorTickSpacing(32);
        redSlider.setPaintTicks(true);
        redSlider.setSnapToTicks(true);
        redSlider.addMouseListener(new VideoSettingsRedMouseHandler(this));

        greenSlider.setMajorTickSpacing(64);
        greenSlider.setMaximum(128);
        greenSlider.setMinimum(-128);
        greenSlider.setMinorTickSpacing(32);
        greenSlider.setPaintTicks(true);
        greenSlider.setSnapToTicks(true);
        greenSlider.addMouseListener(new VideoSettingsGreenMouseHandler(this));

        grayscaleCheck.setText("Set To Grayscale");
        grayscaleCheck.addItemListener(new VideoSettingsGrayscaleHandler(this));


        blueSlider.setMajorTickSpacing(64);
        blueSlider.setMaximum(128);
        blueSlider.setMinimum(-128);
        blueSlider.setMinorTickSpacing(32);
        blueSlider.setPaintTicks(true);
        blueSlider.setSnapToTicks(true);
        blueSlider.addMouseListener(new VideoSettingsBlueMouseHandler(this));

        resetButton.setText("Reset");
        resetButton.addActionListener(new VideoSettingsResetGainAction(this));

        GroupLayout rgbLayout = new GroupLayout(rgbPanel);
        rgbPanel.setLayout(rgbLayout);
        int spacing5 = 1;
        GroupLayout.ParallelGroup row3 = rgbLayout.createParallelGroup(
                spacing5, true);
        GroupLayout.SequentialGroup col3 = rgbLayout.createSequentialGroup().
                addContainerGap();
        int spacing6 = 1;
        GroupLayout.ParallelGroup row4 = rgbLayout.createParallelGroup(
                spacing6, true);
        GroupLayout.SequentialGroup col4 = rgbLayout.createSequentialGroup().add(
                rgbLayout.createParallelGroup(1, false).add(greenLabel, -1,
                -1, 32767).
                add(blueLabel).add(redLabel, -1, -1, 32767)).addPreferredGap(0);
        int spacing7 = 1;
        rgbLayout.setHorizontalGroup(
                row3.add(
                col3.add(
                row4.add(col4.add(
                rgbLayout.createParallelGroup(spacing7, true).add(
                greenSlider, 0, 0, 32767).add(
                blueSlider, -1, 207, 32767).add(
                redSlider, -1, 207, 32767))).add(
                rgbLayout.createSequentialGroup().add(grayscaleCheck).add(
                30, 30, 30).add(resetButton, -2, 91, -2))).addContainerGap()));
        int spacing8 = 1;
        GroupLayout.ParallelGroup row5 = rgbLayout.createParallelGroup(
                spacing8, true);
        GroupLayout.SequentialGroup col5 = rgbLayout.createSequentialGroup();
        int spacing9 = 1;
        GroupLayout.SequentialGroup col6 = col5.add(
                rgbLayout.createParallelGroup(spacing9, true).add(
                redLabel).add(blueSlider, -2, 20, -2)).addPreferredGap(0);
        int spacing10 = 1;
        GroupLayout.SequentialGroup col7 = col6.add(
                rgbLayout.createParallelGroup(spacing10, true).add(
                greenLabel).add(redSlider, -2, 20, -2)).addPreferredGap(0);
        int spacing11 = 1;
        GroupLayout.SequentialGroup col8 = col7.add(
                rgbLayout.createParallelGroup(spacing11, true).add(
                blueLabel).add(greenSlider, -2, 20, -2)).add(18, 18, 18);
        int spacing12 = 3;
        rgbLayout.setVerticalGroup(
                row5.add(col8.add(
                rgbLayout.createParallelGroup(spacing12, true).add(
                grayscaleCheck).add(resetButton)).add(21,
                21, 21)));


        mainPanel.add(rgbPanel);
        rgbPanel.setBounds(330, 10, 300, 150);

        autoSyncButton.setText("Auto Sync");
        autoSyncButton.addActionListener(new VideoSettingsAutoSyncAction(this));
        mainPanel.add(autoSyncButton);
        autoSyncButton.setBounds(40, 60, 98, 23);

        modeGroup.add(presetRadio);
        presetRadio.setText("Preset");
        presetRadio.addActionListener(new VideoSettingsPresetAction(this));
        mainPanel.add(presetRadio);
        presetRadio.setBounds(10, 100, 70, 23);

        modeGroup.add(customRadio);
        customRadio.setText("Custom");
        mainPanel.add(customRadio);
        customRadio.setBounds(80, 100, 80, 23);

        performanceLabel.setText("Performance:");
        mainPanel.add(performanceLabel);
        performanceLabel.setBounds(20, 150, 80, 14);

        excellentLabel.setText("Excellent");
        mainPanel.add(excellentLabel);
        excellentLabel.setBounds(260, 130, 60, 14);



        fairLabel.setText("Fair");
        mainPanel.add(fairLabel);
        fairLabel.setBounds(100, 130, 30, 14);

        bandSlider.setMajorTickSpacing(1);
        bandSlider.setMaximum(4);
        bandSlider.setMinorTickSpacing(1);
        bandSlider.setSnapToTicks(true);
        bandSlider.addChangeListener(new VideoSettingsBandHandler(this));
mainPanel.add(bandSlider);
        bandSlider.setBounds(100, 143, 190, 20);
        bandSlider.getAccessibleContext().setAccessibleName("");

        gammaPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Gamma"));
        gammaCombo.setModel(new DefaultComboBoxModel(new String[] {
                "Default", "Preset 1", "Preset 2", "Preset 3", "Preset 4",
                "Preset 5",
                "Preset 6", "Preset 7", "Preset 8", "Preset 9", "Preset 10",
                "Userdef 1", "Userdef 2", "Userdef 3", "Userdef 4", "Userset"}));
        gammaCombo.addItemListener(new VideoSettingsGammaHandler(this));

        videoContainer.setLayout(new BoxLayout(videoContainer,
                BoxLayout.LINE_AXIS));
        userCombo.setModel(new DefaultComboBoxModel(new String[] {
                "Userdef 1", "Userdef 2", "Userdef 3",
                "Userdef 4"}));

        saveAsButton.setText("Save As");
        saveAsButton.addActionListener(new VideoSettingsSaveAsAction(this));

        resetPresetButton.setText("Reset");
        resetPresetButton.addActionListener(new VideoSettingsResetCurveAction(this));

        GroupLayout gammaButtonsLayout = new GroupLayout(gammaButtonsPanel);
        gammaButtonsPanel.setLayout(gammaButtonsLayout);
        int spacing13 = 1;
        gammaButtonsLayout.setHorizontalGroup(
                gammaButtonsLayout.createParallelGroup(
                spacing13, true).add(
                gammaButtonsLayout.createSequentialGroup().add(userCombo,
                -2, 80, -2).
                addPreferredGap(0, -1, 32767).add(saveAsButton, -2, 84, -2).
                addPreferredGap(1).add(resetPresetButton, -2,
                80, -2).addContainerGap()));
        int spacing14 = 1;
        GroupLayout.ParallelGroup row6 = gammaButtonsLayout.createParallelGroup(
                spacing14, true);
        GroupLayout.SequentialGroup col9 = gammaButtonsLayout.createSequentialGroup();
        int spacing15 = 3;
        gammaButtonsLayout.setVerticalGroup(row6.add(
                col9.add(gammaButtonsLayout.createParallelGroup(
                spacing15, true).add(userCombo,
                -2,
                -1, -2).add(saveAsButton).add(
                resetPresetButton)).addContainerGap(-1,
                32767)));


        GroupLayout gammaLayout = new GroupLayout(
                gammaPanel);
        gammaPanel.setLayout(gammaLayout);
        int spacing16 = 1;
        GroupLayout.ParallelGroup row7 = gammaLayout.createParallelGroup(
                spacing16, true);
        GroupLayout.SequentialGroup col10 = gammaLayout.createSequentialGroup().addContainerGap();
        int spacing17 = 1;
        gammaLayout.setHorizontalGroup(row7.add(
                col10.add(gammaLayout.createParallelGroup(spacing17, true).add(
                gammaCombo,
                -2, 145, -2).add(videoContainer, -1, 268,
                32767).add(gammaButtonsPanel, 0,
                268, 32767)).addContainerGap()));
        int spacing18 = 1;
        gammaLayout.setVerticalGroup(gammaLayout.createParallelGroup(
                spacing18, true).add(
                gammaLayout.createSequentialGroup().add(gammaCombo,
                -2, -1, -2).
                addPreferredGap(1).
                add(videoContainer, -1, 265, 32767).
                add(18, 18, 18).add(gammaButtonsPanel, -2, 30, -2).
                add(4, 4, 4)));


        mainPanel.add(gammaPanel);
        gammaPanel.setBounds(330, 160, 300, 370);

		qualityLowLabel.setText("Low");

        mainPanel.add(qualityLowLabel);
        qualityLowLabel.setBounds(100, 170, 30, 14);


        qualityHighLabel.setText("High");
        mainPanel.add(qualityHighLabel);
        qualityHighLabel.setBounds(260, 170, 30, 14);

        qualityTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        qualityTitleLabel.setText("< Video Quality >");
        mainPanel.add(qualityTitleLabel);
        qualityTitleLabel.setBounds(140, 120, 110, 14);

        bandLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bandLabel.setText("< Network Band >");
        mainPanel.add(bandLabel);
        bandLabel.setBounds(140, 170, 110, 14);

        colorDepthPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Color depth control"));
        enabledCheck.setText("Enabled");

        colorDepthSlider.setMajorTickSpacing(1);
        colorDepthSlider.setMaximum(10);
        colorDepthSlider.setMinorTickSpacing(1);

        colorLowLabel.setText("Low");

        colorHighLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        colorHighLabel.setText("High");

        GroupLayout colorDepthLayout = new GroupLayout(colorDepthPanel);
        colorDepthPanel.setLayout(colorDepthLayout);
        int spacing19 = 1;
        GroupLayout.ParallelGroup row8 = colorDepthLayout.createParallelGroup(
                spacing19, true);
        GroupLayout.SequentialGroup col11 = colorDepthLayout.createSequentialGroup().addContainerGap();
        int spacing20 = 1;
        colorDepthLayout.setHorizontalGroup(row8.add(
                col11.add(colorDepthLayout.createParallelGroup(
                spacing20, true).add(colorDepthLayout.createSequentialGroup().
                add(enabledCheck, -2, 98, -2).add(16, 16, 16).add(colorLowLabel, -2, 66, -2).add(
                43, 43, 43).add(colorHighLabel, -1, 38, 32767)).add(2, colorDepthSlider,
                -2, 145,
                -2)).addContainerGap()));
        int spacing21 = 1;
        GroupLayout.ParallelGroup row9 = colorDepthLayout.createParallelGroup(
                spacing21, true);
        GroupLayout.SequentialGroup col12 = colorDepthLayout.createSequentialGroup();
        int spacing22 = 1;
        GroupLayout.SequentialGroup col13 = col12.add(colorDepthLayout.createParallelGroup(
                spacing22, true).add(colorDepthSlider, 0, 0, 32767).add(enabledCheck)).addPreferredGap(0,
                -1, 32767);
        int spacing23 = 3;
        colorDepthLayout.setVerticalGroup(
                row9.add(col13.add(colorDepthLayout.createParallelGroup(spacing23, true).add(colorLowLabel).
                               add(colorHighLabel, -2, 14, -2))));


        videoQualityLabel.setText("Video Quality:");
        minLabel.setText("Min");
        qualitySlider.setMajorTickSpacing(1);
        qualitySlider.setMaximum(7);
        qualitySlider.setMinorTickSpacing(1);

        qualitySlider.setValue(4);
        qualitySlider.addChangeListener(new VideoSettingsQualityHandler(this));
        maxLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        maxLabel.setText("Max");
        GroupLayout qualityLayout = new GroupLayout(videoQualityPanel);
        videoQualityPanel.setLayout(qualityLayout);
        int spacing24 = 1;
        qualityLayout.setHorizontalGroup(
                qualityLayout.createParallelGroup(
                spacing24, true).add(
                qualityLayout.createSequentialGroup().add(videoQualityLabel, -2, 114, -2).addPreferredGap(0).
                add(qualitySlider, -2, 0, 32767).
                addContainerGap()).add(qualityLayout.createSequentialGroup().add(120, 120, 120).add(minLabel, -2, 70, -2).add(
                26, 26, 26).
                add(maxLabel, -1, 55, 32767).add(18, 18, 18)));
        int spacing25 = 1;
        GroupLayout.ParallelGroup row10 = qualityLayout.createParallelGroup(
                spacing25, true);
        GroupLayout.SequentialGroup col14 = qualityLayout.createSequentialGroup().addContainerGap();
        int spacing26 = 3;
        GroupLayout.SequentialGroup col15 = col14.add(
                qualityLayout.createParallelGroup(spacing26, true).add(minLabel).add(
                maxLabel, -2, 14, -2)).addPreferredGap(0);
        int spacing27 = 1;
        qualityLayout.setVerticalGroup(row10.add(col15.add(qualityLayout.createParallelGroup(spacing27, true).add(qualitySlider,
                -2, 20, -2).add(videoQualityLabel)).addContainerGap(-1, 32767)));


        refreshCheck.setText("Enable Refresh");
        refreshCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        refreshCheck.setMargin(new Insets(0, 0, 0, 0));
        refreshCheck.addActionListener(new VideoSettingsRefreshAction(this));
        refreshLabel.setText("Refresh every");

        refreshField.setText("2");
        secondsLabel.setText("seconds");
        GroupLayout refreshLayout = new GroupLayout(refreshPanel);
        refreshPanel.setLayout(refreshLayout);
        int spacing28 = 1;
        refreshLayout.setHorizontalGroup(
                refreshLayout.createParallelGroup(
                spacing28, true).add(
                refreshLayout.createSequentialGroup().add(refreshCheck).
                add(9, 9, 9).add(refreshLabel, -2,
                              91, -2).
                add(10, 10, 10).add(refreshField, -2, 22, -2).addPreferredGap(0).add(secondsLabel).addContainerGap(23,
                32767)));
        int spacing29 = 1;
        GroupLayout.ParallelGroup row11 = refreshLayout.createParallelGroup(
                spacing29, true);
        GroupLayout.SequentialGroup col16 = refreshLayout.createSequentialGroup().addContainerGap(-1,
                32767);
        int spacing30 = 3;
        refreshLayout.setVerticalGroup(
                row11.add(col16.add(refreshLayout.createParallelGroup(spacing30, true).add(refreshCheck,
                -2, 20, -2).add(refreshLabel, -2, 20, -2).add(secondsLabel, -2,
                20, -2).add(refreshField, -2, -1, -2))));


        toleranceLabel.setText("Detect Tolerance:");
        toleranceSlider.setMajorTickSpacing(1);
        toleranceSlider.setMaximum(8);
        toleranceSlider.setMinorTickSpacing(1);
        toleranceSlider.addChangeListener(new VideoSettingsToleranceHandler(this));

        toleranceLowLabel.setText("Low");
        toleranceHighLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        toleranceHighLabel.setText("High");
        GroupLayout toleranceLayout = new GroupLayout(tolerancePanel);
        tolerancePanel.setLayout(toleranceLayout);
        int spacing31 = 1;
        toleranceLayout.setHorizontalGroup(toleranceLayout.createParallelGroup(spacing31, true).add(2, toleranceLayout.createSequentialGroup().add(toleranceLabel).
                addPreferredGap(0, 42, 32767).add(toleranceLayout.createParallelGroup(1, false).add(
                toleranceLayout.createSequentialGroup().add(10, 10, 10).
                add(toleranceLowLabel, -2, 55, -2).
                addPreferredGap(0, -1, 32767)
                .add(toleranceHighLabel, -2, 31, -2)).add(toleranceSlider, -2, 144,
                -2)).add(18,
                18, 18)));
        int spacing32 = 1;
        GroupLayout.ParallelGroup row12 = toleranceLayout.
                createParallelGroup(
                spacing32, true);
        GroupLayout.SequentialGroup col17 = toleranceLayout.
                                           createSequentialGroup().addContainerGap();
        int spacing33 = 1;
        GroupLayout.SequentialGroup col18 = col17.add(
                toleranceLayout.createParallelGroup(spacing33, true).add(
                toleranceSlider, -2, 20, -2).add(toleranceLabel)).addPreferredGap(0, -1,
                32767);
        int spacing34 = 1;
        toleranceLayout.setVerticalGroup(
                row12.add(col18.add(
                toleranceLayout.createParallelGroup(
                spacing34, true).add(
                toleranceHighLabel).add(toleranceLowLabel)).addContainerGap()));
        GroupLayout advancedLayout = new GroupLayout(advancedPanel);
        advancedPanel.setLayout(advancedLayout);
        int spacing35 = 1;
        GroupLayout.ParallelGroup row13 = advancedLayout.createParallelGroup(
                spacing35, true);
        GroupLayout.SequentialGroup col19 = advancedLayout.createSequentialGroup().addContainerGap();
        int spacing36 = 1;
        GroupLayout.ParallelGroup row14 = advancedLayout.createParallelGroup(
                spacing36, true).add(
                advancedLayout.createSequentialGroup().add(tolerancePanel, -2, -1, -2).
                addContainerGap());
        int spacing37 = 1;
        GroupLayout.ParallelGroup row15 = advancedLayout.createParallelGroup(
                spacing37, true);
        GroupLayout.SequentialGroup col20 = advancedLayout.createSequentialGroup();
        int spacing38 = 2;
        advancedLayout.setHorizontalGroup(
                row13.add(
                col19.add(row14.add(row15.add(
                col20.add(advancedLayout.createParallelGroup(
                spacing38, true).add(refreshPanel, -2, -1, -2).add(1, videoQualityPanel, -2,
                        -1, -2)).addContainerGap(21, 32767)).add(2, advancedLayout.createSequentialGroup().add(colorDepthPanel, -1, -1, 32767).
                add(21, 21, 21))))));
        int spacing39 = 1;
        advancedLayout.setVerticalGroup(
                advancedLayout.createParallelGroup(spacing39, true).add(
                advancedLayout.createSequentialGroup().add(videoQualityPanel, -2, 56, -2).addPreferredGap(0).add(refreshPanel, -2,
                -1, -2).add(18, 18, 18)
                .add(colorDepthPanel, -2, -1, -2).add(18, 18, 18).add(tolerancePanel, -2, 60,
                -2).addContainerGap(32, 32767)));


        mainPanel.add(advancedPanel);
        advancedPanel.setBounds(0, 190, 320, 290);

        okButton.setText("OK");
        okButton.addActionListener(new VideoSettingsOkAction(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new VideoSettingsCancelAction(this));

        advancedButton.setText("Advanced >>");
        advancedButton.addActionListener(new VideoSettingsAdvancedAction(this));



        GroupLayout buttonLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonLayout);
        int spacing40 = 1;
        buttonLayout.setHorizontalGroup(
                buttonLayout.createParallelGroup(
                spacing40, true).add(
                buttonLayout.createSequentialGroup().addContainerGap().add(okButton, -2, 76, -2).
                addPreferredGap(1).add(cancelButton, -2, 77, -2).
                addPreferredGap(1).add(advancedButton, -1, -1, 32767).add(18, 18, 18)));
        int spacing41 = 1;
        GroupLayout.ParallelGroup row16 = buttonLayout.
                createParallelGroup(
                spacing41, true);
        GroupLayout.SequentialGroup col21 = buttonLayout.
                                           createSequentialGroup();
        int spacing42 = 3;
        buttonLayout.setVerticalGroup(
                row16.add(col21.add(buttonLayout.createParallelGroup(spacing42, true).add(okButton).
                               add(cancelButton).add(advancedButton)).addContainerGap(7,
                32767)));

        mainPanel.add(buttonPanel);
        buttonPanel.setBounds(10, 490, 302, 30);

        getContentPane().add(mainPanel);

        if (LanguageResources.getInstance().getLanguageSetting() != 3)
            ClientFrame.componentRegistry.refresh(this);

        width = 325;
        height = 275;
        expandedWidth = 640;
        expandedHeight = 570;
        this.refreshField.setDocument(new FilteredDocument(2, 2));
        qualitySlider.setValue(settings.getVideoQuality());
        toleranceSlider.setValue(indexOfLevel(settings.getVideoTolerance()));
        refreshCheck.setSelected(settings.isEnableRefresh());
        refreshField.setText("" + settings.getRefreshInterval());
        if (this.refreshCheck.isSelected()) {
            this.refreshField.setEditable(true);
        } else {
            this.refreshField.setEditable(false);
        }
        blueSlider.setValue(settings.getRedGain());
        redSlider.setValue(settings.getGreenGain());
        greenSlider.setValue(settings.getBlueGain());
        grayscaleCheck.setSelected(settings.isGrayScale());
        enabledCheck.setSelected(settings.colorDepthEnable);
        colorDepthSlider.setValue(settings.colorDepthValue);
        bandSlider.setValue(settings.getNetworkType());
        presetRadio.setSelected(settings.isPresetEnable());
        presetRadio.setEnabled(false);
        customRadio.setEnabled(false);
        CommonUtils.sleepQuietly(100L);
        this.setSize(width, height);

        this.gammaTables = settings.getCurvePoints();

        this.videoView = new ColorCurve();
        this.videoView.adjuster = this.gainListener;
        this.videoView.setCurveSize(256, 256);
        this.videoView.reset();
        this.videoView.refresh();
        this.videoView.setAlpha(255);
        this.videoContainer.add(this.videoView);


        gammaCombo.setSelectedIndex(settings.getCurveIndex());

        CommonUtils.bindEscapeButton(this.getRootPane(), okButton, cancelButton);

        setSize(width, height);

        this.setResizable(false);

        this.setLocationRelativeTo(owner);

        FrameHeader cs;
        if ((cs = this.owner.configState) != null && cs.isLoaded() &&
            cs.headerByte4 != 0) {
            this.grayscaleCheck.setVisible(false);
        }

        advancedPanel.setVisible(false);

        // Start collapsed: the button row moves up over the hidden advanced panel.
        this.collapsedY = this.buttonPanel.getY() + 10;

        this.buttonPanel.setLocation(this.buttonPanel.getX(), this.collapsedY -
                                     this.advancedPanel.getHeight());
        String bandText = "";
        if (bandSlider.getValue() < this.bandNames.length) {
            bandText = LanguageResources.getInstance().
                       getString(bandNames[bandSlider.getValue()]);
        }

        bandLabel.setText(bandText);
        this.initialized=true;
    }

    final void selectCustom() {
        if (!this.updating) {
            customRadio.setSelected(true);
        }
    }

    private int indexOfLevel(int level) {
        int index = 0;
        while (index < this.levelValues.length) {
            if (this.levelValues[index] == level) {
                return index;
            }
            index++;
        }
        return 0;
    }

    final void applyPreset(int preset) {
        int quality = this.qualitySlider.getValue();
        int
                level = this.levelValues[this.toleranceSlider.
                getValue()];
        int grayscale = -1;
        switch (preset) {
        case 0:
            grayscale = 1;
            quality = 0;
            level = 31;
            break;
        case 1:
            grayscale = 0;
            quality = 2;
            level = 28;
            break;
        case 2:
            grayscale = 0;
            quality = 3;
            level = 16;
            break;
        case 3:
            grayscale = 0;
            quality = 5;
            level = 12;
            break;
        case 4:
            grayscale = 0;
            quality = 6;
            level = 4;
            break;
        default:
            break;
        }
        this.updating = true;
        if (grayscale != -1) {
            if (grayscale == 1) {
                this.grayscaleCheck.setSelected(true);
            } else {
                this.grayscaleCheck.setSelected(false);
            }
        }
        this.qualitySlider.setValue(quality);
        this.toleranceSlider.setValue(indexOfLevel(level));

        this.updating = false;
    }

    private void commitGammaTable(boolean discard) {
        int [][][] storedTables = this.settings.getCurvePoints();

        int curveIndex = this.settings.getCurveIndex();
        if (!discard) {
            int unchanged = 1;
            int [][] edited = this.videoView.controlTable.getMatrix(0);
            for (int row = 0; row < edited.length; ++row) {
                for (int column = 0; column < edited[0].length; ++column) {
                    if (edited[row][column] != storedTables[curveIndex][row][column]) {
                        unchanged = 0;
                        break;
                    }
                }
            }
            // An edited curve is stored in the last ("Userset") slot.
            if (unchanged == 0) {
                for (int row = 0; row < edited.length; ++row) {
                    for (int column = 0; column < edited[0].length; ++column) {
                        storedTables[storedTables.length - 1][row][column] = edited[row][column];
                        this.gammaTables[storedTables.length - 1][row][column] =
                                edited[row][column];
                    }
                }
                curveIndex = storedTables.length - 1;

                this.settings.setCurveIndex(curveIndex);
                this.settings.setCurvePoints(storedTables);
            }
        }
        this.videoView.setCurve(0, this.gammaTables[curveIndex]);
    }

    final void loadSettings() {
        blueSlider.setValue(settings.getRedGain());
        redSlider.setValue(settings.getGreenGain());
        greenSlider.setValue(settings.getBlueGain());
        this.pushGains();
    }

    final void pushGains() {
        if (this.gainListener != null) {
            this.gainListener.setGains(
                    blueSlider.getValue(), redSlider.getValue(),
                    greenSlider.getValue());
        }
    }

    static void onWindowClosing(VideoSettingsDialog dialog, WindowEvent event) {
        dialog.commitGammaTable(true);
        dialog.loadSettings();
        dialog.dispose();
    }

    static void onUp(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.getSession().sendSetDisplay(1, 0);
    }

    static void onLeft(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.getSession().sendSetDisplay(2, 0);
    }

    static void onRight(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.getSession().sendSetDisplay(3, 0);
    }

    static void onDown(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.getSession().sendSetDisplay(4, 0);
    }

    static void onRedSliderMouse(VideoSettingsDialog dialog, MouseEvent event) {
        dialog.pushGains();
    }

    static void onGreenSliderMouse(VideoSettingsDialog dialog, MouseEvent event) {
        dialog.pushGains();
    }

    static void onGrayscaleChanged(VideoSettingsDialog dialog, ItemEvent event) {
        dialog.selectCustom();
    }

    static void onBlueSliderMouse(VideoSettingsDialog dialog, MouseEvent event) {
        dialog.pushGains();
    }

    static void onResetGains(VideoSettingsDialog dialog, ActionEvent event) {
        dialog.blueSlider.setValue(0);
        dialog.redSlider.setValue(0);
        dialog.greenSlider.setValue(0);
        dialog.pushGains();
    }

    static void onAutoSync(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.aboutDialog = new WaitingDialog(dialog.owner, false, false);
        ClientFrame.session.sendSetDisplay(0, 0);
        ClientFrame.aboutDialog.setVisible(true);
    }

    static void onPreset(VideoSettingsDialog dialog, ActionEvent event) {
        dialog.applyPreset(dialog.bandSlider.getValue());
    }

    static void onBandChanged(VideoSettingsDialog dialog, ChangeEvent event) {
        if (dialog.initialized) {
            if (!dialog.bandSlider.getValueIsAdjusting()) {
                dialog.applyPreset(dialog.bandSlider.getValue());
                dialog.presetRadio.setSelected(true);
            }
            String bandText = "";
            if (dialog.bandSlider.getValue() < dialog.bandNames.length) {
                bandText = LanguageResources.getInstance().getString(
                        dialog.bandNames[dialog.bandSlider.getValue()]);
            }
            dialog.bandLabel.setText(bandText);
        }
    }

    static void onGammaSelected(VideoSettingsDialog dialog, ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            int selectedIndex = dialog.gammaCombo.getSelectedIndex();
            dialog.videoView.setCurve(0, dialog.gammaTables[selectedIndex]);
        }
    }

    static void onSaveAs(VideoSettingsDialog dialog, ActionEvent event) {
        // User-defined tables follow the default and the ten presets.
        int tableIndex = dialog.userCombo.getSelectedIndex() + 11;
        int[][] edited = dialog.videoView.controlTable.getMatrix(0);
        for (int row = 0; row < edited.length; row++) {
            for (int column = 0; column < edited[0].length; column++) {
                dialog.gammaTables[tableIndex][row][column] = edited[row][column];
            }
        }
    }

    static void onResetCurve(VideoSettingsDialog dialog, ActionEvent event) {
        ColorCurve curve = dialog.videoView;
        ControlTable table = curve.controlTable;
        table.engine.reset(0);
        curve.refresh();
        if (curve.adjuster != null) {
            if (curve.alpha == 255) {
                curve.adjuster.setCurve(curve.controlTable.getNames(0));
                return;
            }
            curve.adjuster.setCurve(curve.controlTable.getSymbols(0));
        }
    }

    static void onQualityChanged(VideoSettingsDialog dialog, ChangeEvent event) {
        if (!dialog.qualitySlider.getValueIsAdjusting()) {
            dialog.selectCustom();
        }
    }

    static void onRefreshToggled(VideoSettingsDialog dialog, ActionEvent event) {
        if (dialog.refreshCheck.isSelected()) {
            dialog.refreshField.setEditable(true);
            return;
        }
        dialog.refreshField.setEditable(false);
    }

    static void onToleranceChanged(VideoSettingsDialog dialog, ChangeEvent event) {
        if (!dialog.toleranceSlider.getValueIsAdjusting()) {
            dialog.selectCustom();
        }
    }

    static void onOk(VideoSettingsDialog dialog, ActionEvent event) {
        int interval = 2;
        if (dialog.refreshCheck.isSelected()) {
            if (dialog.refreshField.getText().length() == 0) {
                CommonUtils.showMessage(dialog, "Please enter an integer between 1 and 99.", "Message", 1);
                return;
            }
            interval = Integer.parseInt(dialog.refreshField.getText());
        }
        if (interval > 0 && interval <= 99) {
            dialog.settings.setEnableRefresh(dialog.refreshCheck.isSelected());
            dialog.settings.setRefreshInterval(interval);
            dialog.settings.setRedGain(dialog.blueSlider.getValue());
            dialog.settings.setGreenGain(dialog.redSlider.getValue());
            dialog.settings.setBlueGain(dialog.greenSlider.getValue());
            dialog.settings.setCurvePoints(dialog.gammaTables);
            dialog.settings.setCurveIndex(dialog.gammaCombo.getSelectedIndex());
            dialog.settings.setGrayScale(dialog.grayscaleCheck.isSelected());
            dialog.settings.setNetworkType(dialog.bandSlider.getValue());
            dialog.settings.setPresetEnable(dialog.presetRadio.isSelected());
            int quality = dialog.qualitySlider.getValue();
            int toleranceIndex = dialog.toleranceSlider.getValue();
            int tolerance = dialog.levelValues[toleranceIndex];
            dialog.settings.setVideoQuality(quality);
            dialog.settings.setVideoTolerance(tolerance);
            RfbConnection.sendVideoQuality(quality, tolerance);
            boolean depthEnabled = false;
            if (dialog.enabledCheck.isSelected()) {
                depthEnabled = true;
            }
            int depthValue = dialog.colorDepthSlider.getValue();
            dialog.settings.colorDepthEnable = depthEnabled;
            dialog.settings.colorDepthValue = depthValue;
            RfbConnection.sendColorDepth(depthEnabled, depthValue);
            dialog.commitGammaTable(false);
            dialog.dispose();
            return;
        }
        CommonUtils.showMessage(dialog, "Please enter an integer between 1 and 99.", "Message", 1);
    }

    static void onCancel(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.getSession().sendSetDisplay(6, 0);
        dialog.commitGammaTable(true);
        dialog.loadSettings();
        dialog.dispose();
    }

    static void onAdvancedToggled(VideoSettingsDialog dialog, ActionEvent event) {
        dialog.advanced = !dialog.advanced;
        int newWidth = dialog.width;
        int newHeight = dialog.height;
        if (dialog.advanced) {
            newWidth = dialog.expandedWidth;
            newHeight = dialog.expandedHeight;
            if (LanguageResources.getInstance().getLanguageSetting() != 3) {
                dialog.advancedButton.setText(LanguageResources.getInstance().getString("Basic <<"));
            } else {
                dialog.advancedButton.setText("Basic <<");
            }
            dialog.advancedPanel.setVisible(true);
            dialog.buttonPanel.setLocation(dialog.buttonPanel.getX(), dialog.collapsedY);
            dialog.presetRadio.setEnabled(true);
            dialog.customRadio.setEnabled(true);
        } else {
            if (LanguageResources.getInstance().getLanguageSetting() != 3) {
                dialog.advancedButton.setText(LanguageResources.getInstance().getString("Advanced >>"));
            } else {
                dialog.advancedButton.setText("Advanced >>");
            }
            dialog.advancedPanel.setVisible(false);
            dialog.buttonPanel.setLocation(dialog.buttonPanel.getX(),
                    dialog.collapsedY - dialog.advancedPanel.getHeight());
            dialog.presetRadio.setEnabled(false);
            dialog.customRadio.setEnabled(false);
        }
        dialog.setSize(newWidth, newHeight);
        dialog.setLocationRelativeTo(dialog.owner);
    }
}
