/*
 * Builds and runs a modal dialog that edits the remote video settings held in
 * ClientFrame.globalSettings: screen position nudges, RGB gains, a gamma curve, a network band
 * preset and, in an expandable advanced area, quality, detect tolerance, refresh and color depth.
 * The constructor creates the widgets, places the top-level panels at fixed pixel bounds, loads
 * the current values from the shared settings object and opens in the collapsed size. The static
 * on* methods hold the event behaviour and receive the dialog as an argument. Gain changes go live
 * to the InputHandler as the sliders are used; OK writes the values back to the settings and sends
 * quality and color depth through RfbConnection, while Cancel and window closing drop the curve
 * edit and restore the stored gains.
 */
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class VideoSettingsDialog
        extends JDialog {
   

    /**
     * Collapsed dialog size; the constructor sets it to 325 by 275 and onAdvancedToggled returns
     * to it when the advanced area is hidden.
     */
    int width;
    int height;
    /**
     * Expanded dialog size (640 by 570), applied while the advanced panel is shown so the gamma
     * panel at x 330 and the advanced panel at y 190 fit inside the window.
     */
    int expandedWidth;
    int expandedHeight;


    /**
     * Same object as the static ClientFrame.globalSettings, not a per-dialog copy of the
     * reference, so the setters called in onOk and commitGammaTable change the values the rest of
     * the client reads.
     */
    Options settings;

    /**
     * Curve editor shown inside videoContainer; curve number 0 of its controlTable is the one read
     * back by onSaveAs and commitGammaTable.
     */
    ColorCurve curveView;
    /**
     * Gamma point tables indexed the same way as gammaCombo: 0 is Default, 1 to 10 are the
     * presets, 11 to 14 the user slots and the last entry Userset. Edits made with Save As land
     * here and reach the settings only when OK passes it to setCurvePoints.
     */
    int [][][] gammaTables;


    /**
     * Receiver of live gain and curve changes; it may be null, which pushGains checks and
     * onResetCurve checks through curveView.adjuster.
     */
    private InputHandler gainListener = null;



    /**
     * Y position of buttonPanel while the advanced panel is visible; the collapsed position is
     * this value minus the advanced panel height. With the bounds set below this is 490 + 10 = 500
     * expanded and 500 - 290 = 210 collapsed.
     */
    int collapsedY;


    /**
     * Indexed by bandSlider value 0 to 4; each entry is passed to LanguageResources.getString as a
     * lookup key before it is shown in bandLabel.
     */
    String[] bandNames = {"56K Modem", "512K ADSL", "10M Ethernet",
                              "100M Ethernet", "1G Ethernet"};

    /**
     * Stays false for the whole constructor so that onBandChanged ignores the change event fired
     * when the stored network type is loaded into bandSlider; without it that load would run
     * applyPreset and overwrite the stored quality and tolerance.
     */
    boolean initialized;

    /**
     * Tolerance levels addressed by toleranceSlider position 0 to 8 (nine entries for a slider
     * whose maximum is 8); for example position 4 stands for level 16, and that level, not the
     * position, is what gets stored and sent.
     */
    int[] levelValues = {
            2, 4, 8, 12, 16, 20, 24, 28, 31
    };

    /**
     * True while the advanced panel is shown; flipped at the start of each onAdvancedToggled call.
     */
    boolean advanced = false;

    /**
     * Held true by applyPreset while it moves the sliders and the grayscale box, so that
     * selectCustom ignores the change events those moves fire synchronously.
     */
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
    /**
     * presetRadio and customRadio share modeGroup, so selecting one clears the other; both stay
     * disabled while the dialog is collapsed.
     */
    JRadioButton customRadio;

    JRadioButton presetRadio;
    JSlider blueSlider;
    JSlider colorDepthSlider;
    JSlider toleranceSlider;
    JSlider greenSlider;
    JSlider qualitySlider;
    JSlider redSlider;
    JSlider bandSlider;

    /**
     * Frame the dialog is modal to and centred on; its configState also decides whether the
     * grayscale box is shown.
     */
    ClientFrame owner;


    /**
     * Order matters here: the widgets and their listeners are built first, then the stored values
     * are loaded while initialized is false, then the curve view, collapsed layout and band label
     * are set up, and initialized is set true last.
     */
    public VideoSettingsDialog(ClientFrame parent, InputHandler gainListener) {
        // The true flag makes the dialog modal, so showing it blocks input to the parent frame
        // until it is disposed.
        super(parent, "Video Settings", true);
        this.initialized=false;

        this.gainListener = gainListener;
        this.owner = parent;
        // From here on, settings is both the source of the initial widget values and the target of
        // onOk.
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
        greenSlider = new JSlider();
        blueSlider = new JSlider();
        grayscaleCheck = new JCheckBox();
        redSlider = new JSlider();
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

        // Window closing is handled separately from Cancel: the handler ends up discarding the
        // curve edit and restoring gains without sending the cancel display command.
        addWindowListener(new VideoSettingsWindowHandler(this));

        getContentPane().setLayout(new BoxLayout(getContentPane(),
                BoxLayout.LINE_AXIS));

        // With no layout manager on mainPanel, each child keeps the exact bounds passed to
        // setBounds below; these fixed pixel values also feed the collapse arithmetic, so moving a
        // panel means updating that arithmetic too.
        mainPanel.setLayout(null);

        screenPositionPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Screen Position"));
        // The arrow icons are loaded from the classpath at the /res path; each arrow button gets
        // its own action listener bound to this dialog.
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
        // Lays the four 20-pixel arrow buttons out as a cross: up and down are indented 18 and 19
        // pixels so they sit between left and right, which are separated by an 18-pixel gap.
        GroupLayout.ParallelGroup row1 = screenLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col1 = screenLayout.createSequentialGroup().addContainerGap(
                21,
                Short.MAX_VALUE);
        screenLayout.setHorizontalGroup(row1.add(
                GroupLayout.TRAILING,
                col1.add(screenLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                screenLayout.createSequentialGroup().add(18, 18, 18).add(
                upButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).add(
                screenLayout.createSequentialGroup().add(
                leftButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(
                rightButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).add(
                screenLayout.createSequentialGroup().add(19, 19, 19).add(
                downButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))).add(19, 19,
                19)));
        GroupLayout.ParallelGroup row2 = screenLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col2 = screenLayout.createSequentialGroup().add(
                upButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE);
        screenLayout.setVerticalGroup(row2.add(
                col2.add(screenLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(rightButton,
                GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(leftButton, GroupLayout.PREFERRED_SIZE, 20,
                GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(downButton).add(38, 38,
                38)));


        mainPanel.add(screenPositionPanel);
        // 110 by 110 pixels at x 190, to the right of the Auto Sync button in the top-left area
        // visible while collapsed.
        screenPositionPanel.setBounds(190, 10, 110, 110);

        rgbPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "RGB"));
        redLabel.setText("Red Gain:");


        greenLabel.setText("Green Gain:");


        blueLabel.setText("Blue Gain:");


        // Each gain slider spans -128 to 128 with minor ticks every 32 and snapping on, so
        // dragging stops at one of nine values: -128, -96, -64, -32, 0, 32, 64, 96, 128. Values
        // set from code, such as the stored gains, are not snapped.
        greenSlider.setMajorTickSpacing(64);
        greenSlider.setMaximum(128);
        greenSlider.setMinimum(-128);
        greenSlider.setMinorTickSpacing(32);
        greenSlider.setPaintTicks(true);
        greenSlider.setSnapToTicks(true);
        // Gains are pushed to the listener on mouse events rather than on change events, so only
        // pointer use of the slider previews the gain immediately.
        greenSlider.addMouseListener(new VideoSettingsRedMouseHandler(this));

        blueSlider.setMajorTickSpacing(64);
        blueSlider.setMaximum(128);
        blueSlider.setMinimum(-128);
        blueSlider.setMinorTickSpacing(32);
        blueSlider.setPaintTicks(true);
        blueSlider.setSnapToTicks(true);
        blueSlider.addMouseListener(new VideoSettingsGreenMouseHandler(this));

        grayscaleCheck.setText("Set To Grayscale");
        // Toggling grayscale counts as a manual change and switches the mode to Custom unless
        // applyPreset is running.
        grayscaleCheck.addItemListener(new VideoSettingsGrayscaleHandler(this));


        redSlider.setMajorTickSpacing(64);
        redSlider.setMaximum(128);
        redSlider.setMinimum(-128);
        redSlider.setMinorTickSpacing(32);
        redSlider.setPaintTicks(true);
        redSlider.setSnapToTicks(true);
        redSlider.addMouseListener(new VideoSettingsBlueMouseHandler(this));

        // Resets the three gains to 0 and pushes them at once.
        resetButton.setText("Reset");
        resetButton.addActionListener(new VideoSettingsResetGainAction(this));

        // Labels share one column whose width is set by the widest label; the three sliders share
        // the next column and stretch, with the grayscale box and Reset button on a row below.
        GroupLayout rgbLayout = new GroupLayout(rgbPanel);
        rgbPanel.setLayout(rgbLayout);
        GroupLayout.ParallelGroup row3 = rgbLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col3 = rgbLayout.createSequentialGroup().
                addContainerGap();
        GroupLayout.ParallelGroup row4 = rgbLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col4 = rgbLayout.createSequentialGroup().add(
                rgbLayout.createParallelGroup(GroupLayout.LEADING, false).add(greenLabel, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                add(blueLabel).add(redLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED);
        rgbLayout.setHorizontalGroup(
                row3.add(
                col3.add(
                row4.add(col4.add(
                rgbLayout.createParallelGroup(GroupLayout.LEADING, true).add(
                blueSlider, 0, 0, Short.MAX_VALUE).add(
                redSlider, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE).add(
                greenSlider, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE))).add(
                rgbLayout.createSequentialGroup().add(grayscaleCheck).add(
                30, 30, 30).add(resetButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        GroupLayout.ParallelGroup row5 = rgbLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col5 = rgbLayout.createSequentialGroup();
        GroupLayout.SequentialGroup col6 = col5.add(
                rgbLayout.createParallelGroup(GroupLayout.LEADING, true).add(
                redLabel).add(redSlider, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED);
        GroupLayout.SequentialGroup col7 = col6.add(
                rgbLayout.createParallelGroup(GroupLayout.LEADING, true).add(
                greenLabel).add(greenSlider, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED);
        GroupLayout.SequentialGroup col8 = col7.add(
                rgbLayout.createParallelGroup(GroupLayout.LEADING, true).add(
                blueLabel).add(blueSlider, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18);
        rgbLayout.setVerticalGroup(
                row5.add(col8.add(
                rgbLayout.createParallelGroup(GroupLayout.BASELINE, true).add(
                grayscaleCheck).add(resetButton)).add(21,
                21, 21)));


        mainPanel.add(rgbPanel);
        // Placed at x 330, inside the area that only becomes visible once the dialog widens to 640
        // pixels.
        rgbPanel.setBounds(330, 10, 300, 150);

        autoSyncButton.setText("Auto Sync");
        // Starts an automatic sync on the remote side and shows a waiting dialog.
        autoSyncButton.addActionListener(new VideoSettingsAutoSyncAction(this));
        mainPanel.add(autoSyncButton);
        autoSyncButton.setBounds(40, 60, 98, 23);

        // Preset and Custom are exclusive through modeGroup; only presetRadio has its own
        // listener, which reapplies the current band preset.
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

        // Five positions 0 to 4 (minimum left at the default 0) matching the five bandNames;
        // snapping keeps the value on whole steps.
        bandSlider.setMajorTickSpacing(1);
        bandSlider.setMaximum(4);
        bandSlider.setMinorTickSpacing(1);
        bandSlider.setSnapToTicks(true);
        // The change listener applies the band preset once a drag ends and always refreshes the
        // band label.
        bandSlider.addChangeListener(new VideoSettingsBandHandler(this));
mainPanel.add(bandSlider);
        bandSlider.setBounds(100, 143, 190, 20);
        bandSlider.getAccessibleContext().setAccessibleName("");

        gammaPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Gamma"));
        // Sixteen entries whose positions match the indexes of gammaTables; choosing one loads
        // that table into the curve view.
        gammaCombo.setModel(new DefaultComboBoxModel(new String[] {
                "Default", "Preset 1", "Preset 2", "Preset 3", "Preset 4",
                "Preset 5",
                "Preset 6", "Preset 7", "Preset 8", "Preset 9", "Preset 10",
                "Userdef 1", "Userdef 2", "Userdef 3", "Userdef 4", "Userset"}));
        gammaCombo.addItemListener(new VideoSettingsGammaHandler(this));

        videoContainer.setLayout(new BoxLayout(videoContainer,
                BoxLayout.LINE_AXIS));
        // Four user slots; position 0 to 3 is saved to gammaTables index 11 to 14 by onSaveAs.
        userCombo.setModel(new DefaultComboBoxModel(new String[] {
                "Userdef 1", "Userdef 2", "Userdef 3",
                "Userdef 4"}));

        saveAsButton.setText("Save As");
        saveAsButton.addActionListener(new VideoSettingsSaveAsAction(this));

        resetPresetButton.setText("Reset");
        resetPresetButton.addActionListener(new VideoSettingsResetCurveAction(this));

        // One row: the user slot combo at 80 pixels, a stretching gap, then Save As and Reset.
        GroupLayout gammaButtonsLayout = new GroupLayout(gammaButtonsPanel);
        gammaButtonsPanel.setLayout(gammaButtonsLayout);
        gammaButtonsLayout.setHorizontalGroup(
                gammaButtonsLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                gammaButtonsLayout.createSequentialGroup().add(userCombo,
                GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(saveAsButton, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.UNRELATED).add(resetPresetButton, GroupLayout.PREFERRED_SIZE,
                80, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        GroupLayout.ParallelGroup row6 = gammaButtonsLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col9 = gammaButtonsLayout.createSequentialGroup();
        gammaButtonsLayout.setVerticalGroup(row6.add(
                col9.add(gammaButtonsLayout.createParallelGroup(
                GroupLayout.BASELINE, true).add(userCombo,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(saveAsButton).add(
                resetPresetButton)).addContainerGap(GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)));


        // Stacks the gamma combo, the curve view container (preferred 268 by 265) and the button
        // row vertically.
        GroupLayout gammaLayout = new GroupLayout(
                gammaPanel);
        gammaPanel.setLayout(gammaLayout);
        GroupLayout.ParallelGroup row7 = gammaLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col10 = gammaLayout.createSequentialGroup().addContainerGap();
        gammaLayout.setHorizontalGroup(row7.add(
                col10.add(gammaLayout.createParallelGroup(GroupLayout.LEADING, true).add(
                gammaCombo,
                GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE).add(videoContainer, GroupLayout.DEFAULT_SIZE, 268,
                Short.MAX_VALUE).add(gammaButtonsPanel, 0,
                268, Short.MAX_VALUE)).addContainerGap()));
        gammaLayout.setVerticalGroup(gammaLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                gammaLayout.createSequentialGroup().add(gammaCombo,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.UNRELATED).
                add(videoContainer, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE).
                add(18, 18, 18).add(gammaButtonsPanel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).
                add(4, 4, 4)));


        mainPanel.add(gammaPanel);
        // Takes the right column below the RGB panel, from y 160 to y 530, inside the expanded
        // area.
        gammaPanel.setBounds(330, 160, 300, 370);

		// Low and High flank the band slider's bottom row; Fair and Excellent flank its top row.
		qualityLowLabel.setText("Low");

        mainPanel.add(qualityLowLabel);
        qualityLowLabel.setBounds(100, 170, 30, 14);


        qualityHighLabel.setText("High");
        mainPanel.add(qualityHighLabel);
        qualityHighLabel.setBounds(260, 170, 30, 14);

        qualityTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        qualityTitleLabel.setText("< Video Quality >");
        mainPanel.add(qualityTitleLabel);
        // Centred title above the band slider; bandLabel below the slider shows the current band
        // name.
        qualityTitleLabel.setBounds(140, 120, 110, 14);

        bandLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bandLabel.setText("< Network Band >");
        mainPanel.add(bandLabel);
        bandLabel.setBounds(140, 170, 110, 14);

        colorDepthPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Color depth control"));
        enabledCheck.setText("Enabled");

        // Color depth slider runs 0 to 10 with whole steps; its value and the Enabled box are sent
        // together on OK.
        colorDepthSlider.setMajorTickSpacing(1);
        colorDepthSlider.setMaximum(10);
        colorDepthSlider.setMinorTickSpacing(1);

        colorLowLabel.setText("Low");

        colorHighLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        colorHighLabel.setText("High");

        // Enabled box and Low/High labels share a row above the 145-pixel slider.
        GroupLayout colorDepthLayout = new GroupLayout(colorDepthPanel);
        colorDepthPanel.setLayout(colorDepthLayout);
        GroupLayout.ParallelGroup row8 = colorDepthLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col11 = colorDepthLayout.createSequentialGroup().addContainerGap();
        colorDepthLayout.setHorizontalGroup(row8.add(
                col11.add(colorDepthLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(colorDepthLayout.createSequentialGroup().
                add(enabledCheck, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).add(16, 16, 16).add(colorLowLabel, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE).add(
                43, 43, 43).add(colorHighLabel, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)).add(GroupLayout.TRAILING, colorDepthSlider,
                GroupLayout.PREFERRED_SIZE, 145,
                GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        GroupLayout.ParallelGroup row9 = colorDepthLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col12 = colorDepthLayout.createSequentialGroup();
        GroupLayout.SequentialGroup col13 = col12.add(colorDepthLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(colorDepthSlider, 0, 0, Short.MAX_VALUE).add(enabledCheck)).addPreferredGap(LayoutStyle.RELATED,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        colorDepthLayout.setVerticalGroup(
                row9.add(col13.add(colorDepthLayout.createParallelGroup(GroupLayout.BASELINE, true).add(colorLowLabel).
                               add(colorHighLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))));


        videoQualityLabel.setText("Video Quality:");
        minLabel.setText("Min");
        // Quality runs 0 to 7; the starting value 4 is replaced by the stored quality later in the
        // constructor.
        qualitySlider.setMajorTickSpacing(1);
        qualitySlider.setMaximum(7);
        qualitySlider.setMinorTickSpacing(1);

        qualitySlider.setValue(4);
        qualitySlider.addChangeListener(new VideoSettingsQualityHandler(this));
        maxLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        maxLabel.setText("Max");
        // Puts the Video Quality label beside its stretching slider, with Min and Max labels on
        // the row above.
        GroupLayout qualityLayout = new GroupLayout(videoQualityPanel);
        videoQualityPanel.setLayout(qualityLayout);
        qualityLayout.setHorizontalGroup(
                qualityLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                qualityLayout.createSequentialGroup().add(videoQualityLabel, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).
                add(qualitySlider, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).
                addContainerGap()).add(qualityLayout.createSequentialGroup().add(120, 120, 120).add(minLabel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).add(
                26, 26, 26).
                add(maxLabel, GroupLayout.DEFAULT_SIZE, 55, Short.MAX_VALUE).add(18, 18, 18)));
        GroupLayout.ParallelGroup row10 = qualityLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col14 = qualityLayout.createSequentialGroup().addContainerGap();
        GroupLayout.SequentialGroup col15 = col14.add(
                qualityLayout.createParallelGroup(GroupLayout.BASELINE, true).add(minLabel).add(
                maxLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED);
        qualityLayout.setVerticalGroup(row10.add(col15.add(qualityLayout.createParallelGroup(GroupLayout.LEADING, true).add(qualitySlider,
                GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(videoQualityLabel)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));


        refreshCheck.setText("Enable Refresh");
        refreshCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        refreshCheck.setMargin(new Insets(0, 0, 0, 0));
        // Enabling refresh makes the interval field editable; disabling it locks the field.
        refreshCheck.addActionListener(new VideoSettingsRefreshAction(this));
        refreshLabel.setText("Refresh every");

        // This text is replaced later, after the field gets its filtered document and the stored
        // interval is loaded.
        refreshField.setText("2");
        secondsLabel.setText("seconds");
        // One row: check box, Refresh every label, 22-pixel interval field and the seconds label.
        GroupLayout refreshLayout = new GroupLayout(refreshPanel);
        refreshPanel.setLayout(refreshLayout);
        refreshLayout.setHorizontalGroup(
                refreshLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                refreshLayout.createSequentialGroup().add(refreshCheck).
                add(9, 9, 9).add(refreshLabel, GroupLayout.PREFERRED_SIZE,
                              91, GroupLayout.PREFERRED_SIZE).
                add(10, 10, 10).add(refreshField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(secondsLabel).addContainerGap(23,
                Short.MAX_VALUE)));
        GroupLayout.ParallelGroup row11 = refreshLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col16 = refreshLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE);
        refreshLayout.setVerticalGroup(
                row11.add(col16.add(refreshLayout.createParallelGroup(GroupLayout.BASELINE, true).add(refreshCheck,
                GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(refreshLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(secondsLabel, GroupLayout.PREFERRED_SIZE,
                20, GroupLayout.PREFERRED_SIZE).add(refreshField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));


        // Tolerance slider positions 0 to 8 index levelValues; releasing it switches the mode to
        // Custom.
        toleranceLabel.setText("Detect Tolerance:");
        toleranceSlider.setMajorTickSpacing(1);
        toleranceSlider.setMaximum(8);
        toleranceSlider.setMinorTickSpacing(1);
        toleranceSlider.addChangeListener(new VideoSettingsToleranceHandler(this));

        toleranceLowLabel.setText("Low");
        toleranceHighLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        toleranceHighLabel.setText("High");
        // Puts the Detect Tolerance label at the left and the 144-pixel slider at the right, with
        // Low and High labels beneath the slider.
        GroupLayout toleranceLayout = new GroupLayout(tolerancePanel);
        tolerancePanel.setLayout(toleranceLayout);
        toleranceLayout.setHorizontalGroup(toleranceLayout.createParallelGroup(GroupLayout.LEADING, true).add(GroupLayout.TRAILING, toleranceLayout.createSequentialGroup().add(toleranceLabel).
                addPreferredGap(LayoutStyle.RELATED, 42, Short.MAX_VALUE).add(toleranceLayout.createParallelGroup(GroupLayout.LEADING, false).add(
                toleranceLayout.createSequentialGroup().add(10, 10, 10).
                add(toleranceLowLabel, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(toleranceHighLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)).add(toleranceSlider, GroupLayout.PREFERRED_SIZE, 144,
                GroupLayout.PREFERRED_SIZE)).add(18,
                18, 18)));
        GroupLayout.ParallelGroup row12 = toleranceLayout.
                createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col17 = toleranceLayout.
                                           createSequentialGroup().addContainerGap();
        GroupLayout.SequentialGroup col18 = col17.add(
                toleranceLayout.createParallelGroup(GroupLayout.LEADING, true).add(
                toleranceSlider, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(toleranceLabel)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE);
        toleranceLayout.setVerticalGroup(
                row12.add(col18.add(
                toleranceLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                toleranceHighLabel).add(toleranceLowLabel)).addContainerGap()));
        // Stacks quality, refresh, color depth and tolerance panels top to bottom; the panel is
        // hidden until the advanced view is opened.
        GroupLayout advancedLayout = new GroupLayout(advancedPanel);
        advancedPanel.setLayout(advancedLayout);
        GroupLayout.ParallelGroup row13 = advancedLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col19 = advancedLayout.createSequentialGroup().addContainerGap();
        GroupLayout.ParallelGroup row14 = advancedLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                advancedLayout.createSequentialGroup().add(tolerancePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addContainerGap());
        GroupLayout.ParallelGroup row15 = advancedLayout.createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col20 = advancedLayout.createSequentialGroup();
        advancedLayout.setHorizontalGroup(
                row13.add(
                col19.add(row14.add(row15.add(
                col20.add(advancedLayout.createParallelGroup(
                GroupLayout.TRAILING, true).add(refreshPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(GroupLayout.LEADING, videoQualityPanel, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(21, Short.MAX_VALUE)).add(GroupLayout.TRAILING, advancedLayout.createSequentialGroup().add(colorDepthPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                add(21, 21, 21))))));
        advancedLayout.setVerticalGroup(
                advancedLayout.createParallelGroup(GroupLayout.LEADING, true).add(
                advancedLayout.createSequentialGroup().add(videoQualityPanel, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(refreshPanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(18, 18, 18)
                .add(colorDepthPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(tolerancePanel, GroupLayout.PREFERRED_SIZE, 60,
                GroupLayout.PREFERRED_SIZE).addContainerGap(32, Short.MAX_VALUE)));


        mainPanel.add(advancedPanel);
        // At y 190 with height 290; this height is what gets subtracted from collapsedY to pull
        // the buttons up while the panel is hidden.
        advancedPanel.setBounds(0, 190, 320, 290);

        okButton.setText("OK");
        okButton.addActionListener(new VideoSettingsOkAction(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new VideoSettingsCancelAction(this));

        advancedButton.setText("Advanced >>");
        // Switches between the collapsed and expanded views and relabels itself.
        advancedButton.addActionListener(new VideoSettingsAdvancedAction(this));



        // OK and Cancel at fixed widths of 76 and 77 pixels, then the Advanced button taking the
        // remaining width.
        GroupLayout buttonLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setHorizontalGroup(
                buttonLayout.createParallelGroup(
                GroupLayout.LEADING, true).add(
                buttonLayout.createSequentialGroup().addContainerGap().add(okButton, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.UNRELATED).add(cancelButton, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.UNRELATED).add(advancedButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(18, 18, 18)));
        GroupLayout.ParallelGroup row16 = buttonLayout.
                createParallelGroup(
                GroupLayout.LEADING, true);
        GroupLayout.SequentialGroup col21 = buttonLayout.
                                           createSequentialGroup();
        buttonLayout.setVerticalGroup(
                row16.add(col21.add(buttonLayout.createParallelGroup(GroupLayout.BASELINE, true).add(okButton).
                               add(cancelButton).add(advancedButton)).addContainerGap(7,
                Short.MAX_VALUE)));

        mainPanel.add(buttonPanel);
        // At y 490 this panel sits below the advanced panel; the constructor later moves it up for
        // the collapsed view.
        buttonPanel.setBounds(10, 490, 302, 30);

        getContentPane().add(mainPanel);

        // The registry refresh is skipped when the language setting is 3; onAdvancedToggled uses
        // the same test to decide whether the button text goes through LanguageResources.
        if (LanguageResources.getInstance().getLanguageSetting() != 3)
            ClientFrame.componentRegistry.refresh(this);

        width = 325;
        height = 275;
        expandedWidth = 640;
        expandedHeight = 570;
        // The field gets its new document before the stored interval is written at the setText
        // call below, since replacing the document discards any text already in the field.
        this.refreshField.setDocument(new FilteredDocument(2, 2));
        qualitySlider.setValue(settings.getVideoQuality());
        // Stored tolerance is a level, not a slider position; indexOfLevel maps it back, falling
        // to position 0 when the level is not in levelValues.
        toleranceSlider.setValue(indexOfLevel(settings.getVideoTolerance()));
        refreshCheck.setSelected(settings.isEnableRefresh());
        refreshField.setText("" + settings.getRefreshInterval());
        // Editability follows the refresh box here exactly as onRefreshToggled does later.
        if (this.refreshCheck.isSelected()) {
            this.refreshField.setEditable(true);
        } else {
            this.refreshField.setEditable(false);
        }
        redSlider.setValue(settings.getRedGain());
        greenSlider.setValue(settings.getGreenGain());
        blueSlider.setValue(settings.getBlueGain());
        grayscaleCheck.setSelected(settings.isGrayScale());
        enabledCheck.setSelected(settings.colorDepthEnable);
        colorDepthSlider.setValue(settings.colorDepthValue);
        // This fires the band change listener, but initialized is still false, so no preset is
        // applied and the stored quality and tolerance survive.
        bandSlider.setValue(settings.getNetworkType());
        presetRadio.setSelected(settings.isPresetEnable());
        // The radios stay disabled until the advanced view is opened.
        presetRadio.setEnabled(false);
        customRadio.setEnabled(false);
        CommonUtils.sleepQuietly(100L);
        this.setSize(width, height);

        // gammaTables comes from the settings, so the curve combo below looks up the stored
        // tables.
        this.gammaTables = settings.getCurvePoints();

        // The curve view shares the gain listener as its adjuster, is sized 256 by 256 and set to
        // alpha 255, which makes onResetCurve push the full lookup table rather than the coarse
        // one.
        this.curveView = new ColorCurve();
        this.curveView.adjuster = this.gainListener;
        this.curveView.setCurveSize(256, 256);
        this.curveView.reset();
        this.curveView.refresh();
        this.curveView.setAlpha(255);
        this.videoContainer.add(this.curveView);


        // Selecting the stored curve index fires the gamma item listener, which loads that table
        // into the view; when the stored index is 0 the combo already shows it, no SELECTED event
        // fires, and the view keeps the state set by reset.
        gammaCombo.setSelectedIndex(settings.getCurveIndex());

        // Hooks the Escape key on the root pane, given the OK and Cancel buttons.
        CommonUtils.bindEscapeButton(this.getRootPane(), okButton, cancelButton);

        setSize(width, height);

        this.setResizable(false);

        // Centring happens after the size is fixed, so the collapsed dialog is centred on the
        // owner.
        this.setLocationRelativeTo(owner);

        FrameHeader cs;
        // The grayscale box is hidden only when the owner has a loaded configState whose
        // headerByte4 is nonzero; otherwise it stays visible.
        if ((cs = this.owner.configState) != null && cs.isLoaded() &&
            cs.headerByte4 != 0) {
            this.grayscaleCheck.setVisible(false);
        }

        advancedPanel.setVisible(false);

        // Start collapsed: the button row moves up over the hidden advanced panel.
        this.collapsedY = this.buttonPanel.getY() + 10;

        // With the bounds above this moves the buttons from y 490 to y 500 - 290 = 210, directly
        // under the band controls.
        this.buttonPanel.setLocation(this.buttonPanel.getX(), this.collapsedY -
                                     this.advancedPanel.getHeight());
        // The bounds check leaves the label empty for any band value past the end of bandNames.
        String bandText = "";
        if (bandSlider.getValue() < this.bandNames.length) {
            bandText = LanguageResources.getInstance().
                       getString(bandNames[bandSlider.getValue()]);
        }

        bandLabel.setText(bandText);
        // Set last so that band slider changes from now on apply presets.
        this.initialized=true;
    }

    /**
     * Marks the mode as Custom after a manual change to grayscale, quality or tolerance, unless
     * applyPreset is the one changing them.
     */
    final void selectCustom() {
        if (!this.updating) {
            customRadio.setSelected(true);
        }
    }

    /**
     * Linear search from the start of levelValues; for example 16 returns 4, while a level not in
     * the table, such as 5, returns 0 and so maps to the lowest tolerance level.
     */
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

    /**
     * Maps a band index to grayscale, quality and tolerance: band 2, for example, clears grayscale
     * and sets quality 3 and level 16, which moves the tolerance slider to position 4. Any index
     * outside 0 to 4 keeps the current slider values and leaves grayscale untouched.
     */
    final void applyPreset(int preset) {
        int quality = this.qualitySlider.getValue();
        int
                level = this.levelValues[this.toleranceSlider.
                getValue()];
        // -1 means leave the grayscale box as it is; 1 selects it and 0 clears it.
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
        // Raised before the widgets move so the change and item events they fire synchronously do
        // not flip the mode to Custom; it is lowered again once the moves are done.
        this.updating = true;
        if (grayscale != -1) {
            if (grayscale == 1) {
                this.grayscaleCheck.setSelected(true);
            } else {
                this.grayscaleCheck.setSelected(false);
            }
        }
        this.qualitySlider.setValue(quality);
        // Tolerance presets are given as levels and converted back to a slider position here.
        this.toleranceSlider.setValue(indexOfLevel(level));

        this.updating = false;
    }

    /**
     * With discard true, this only reloads the table at the stored curve index into the curve
     * view, dropping unsaved edits. With discard false, the view's curve 0 is compared with the
     * stored table at that index, and if any point differs it is copied into the last table of
     * both arrays and that index becomes the stored selection. Both the stored tables and the
     * view's points are expected to have the same row and column shape.
     */
    private void commitGammaTable(boolean discard) {
        int [][][] storedTables = this.settings.getCurvePoints();

        int curveIndex = this.settings.getCurveIndex();
        if (!discard) {
            int unchanged = 1;
            int [][] edited = this.curveView.controlTable.getPoints(0);
            // The break leaves only the inner loop; later rows are still compared, but unchanged
            // cannot return to 1, so the result is the same.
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
                // The stored selection now points at the edited copy, so the combo's last entry is
                // the one stored when OK is pressed with a changed curve.
                curveIndex = storedTables.length - 1;

                this.settings.setCurveIndex(curveIndex);
                this.settings.setCurvePoints(storedTables);
            }
        }
        // Runs in both cases, so the view always ends up showing the table at the final curve
        // index.
        this.curveView.setCurve(0, this.gammaTables[curveIndex]);
    }

    /**
     * Puts the stored gains back on the sliders and pushes them, undoing any live gain preview
     * made while the dialog was open.
     */
    final void loadSettings() {
        redSlider.setValue(settings.getRedGain());
        greenSlider.setValue(settings.getGreenGain());
        blueSlider.setValue(settings.getBlueGain());
        this.pushGains();
    }

    /**
     * Sends the current slider values to the gain listener; nothing happens when no listener was
     * given.
     */
    final void pushGains() {
        if (this.gainListener != null) {
            this.gainListener.setGains(
                    redSlider.getValue(), greenSlider.getValue(),
                    blueSlider.getValue());
        }
    }

    /**
     * Same cleanup as Cancel without the cancel display command: the curve edit is dropped, the
     * stored gains are restored, and the dialog is disposed.
     */
    static void onWindowClosing(VideoSettingsDialog dialog, WindowEvent event) {
        dialog.commitGammaTable(true);
        dialog.loadSettings();
        dialog.dispose();
    }

    /**
     * Sends display command 1 with argument 0; left, right and down send 2, 3 and 4 the same way,
     * auto sync sends 0 and cancel sends 6.
     */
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

    /**
     * Each slider mouse handler pushes all three current gains, not just its own colour.
     */
    static void onRedSliderMouse(VideoSettingsDialog dialog, MouseEvent event) {
        dialog.pushGains();
    }

    static void onGreenSliderMouse(VideoSettingsDialog dialog, MouseEvent event) {
        dialog.pushGains();
    }

    /**
     * Routes through selectCustom, so grayscale changes made by applyPreset leave the mode
     * unchanged.
     */
    static void onGrayscaleChanged(VideoSettingsDialog dialog, ItemEvent event) {
        dialog.selectCustom();
    }

    static void onBlueSliderMouse(VideoSettingsDialog dialog, MouseEvent event) {
        dialog.pushGains();
    }

    /**
     * Setting the sliders from code does not fire their mouse listeners, so the zero gains are
     * pushed explicitly.
     */
    static void onResetGains(VideoSettingsDialog dialog, ActionEvent event) {
        dialog.redSlider.setValue(0);
        dialog.greenSlider.setValue(0);
        dialog.blueSlider.setValue(0);
        dialog.pushGains();
    }

    /**
     * The waiting dialog is created as a non-owner-modal window, stored in a static ClientFrame
     * field so it can be reached outside this dialog, and shown after the sync command has been
     * sent.
     */
    static void onAutoSync(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.autoSyncDialog = new WaitingDialog(dialog.owner, false, false);
        ClientFrame.session.sendSetDisplay(0, 0);
        ClientFrame.autoSyncDialog.setVisible(true);
    }

    /**
     * Reapplies the preset for the band currently on the band slider.
     */
    static void onPreset(VideoSettingsDialog dialog, ActionEvent event) {
        dialog.applyPreset(dialog.bandSlider.getValue());
    }

    /**
     * While the band slider is still being dragged only the label changes; once it settles, the
     * preset for that band is applied and Preset is selected, after applyPreset has kept
     * selectCustom from choosing Custom. Before initialized is set, nothing happens at all.
     */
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

    /**
     * A combo selection change fires both a DESELECTED and a SELECTED item event; only the
     * SELECTED one loads the chosen table into the curve view, replacing any unsaved edits shown
     * there.
     */
    static void onGammaSelected(VideoSettingsDialog dialog, ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            int selectedIndex = dialog.gammaCombo.getSelectedIndex();
            dialog.curveView.setCurve(0, dialog.gammaTables[selectedIndex]);
        }
    }

    /**
     * Copies the view's curve 0 into the chosen user table; for example user slot Userdef 2 is
     * position 1, giving index 12, the position of Userdef 2 in gammaCombo. The copy stays in
     * gammaTables until OK hands the array to the settings.
     */
    static void onSaveAs(VideoSettingsDialog dialog, ActionEvent event) {
        // User-defined tables follow the default and the ten presets.
        int tableIndex = dialog.userCombo.getSelectedIndex() + 11;
        int[][] edited = dialog.curveView.controlTable.getPoints(0);
        for (int row = 0; row < edited.length; row++) {
            for (int column = 0; column < edited[0].length; column++) {
                dialog.gammaTables[tableIndex][row][column] = edited[row][column];
            }
        }
    }

    /**
     * Resets curve 0 in the view's engine, redraws it and pushes the result to the adjuster: the
     * full lookup table when alpha is 255, as the constructor sets it, otherwise the coarse one.
     * With no adjuster, only the view changes.
     */
    static void onResetCurve(VideoSettingsDialog dialog, ActionEvent event) {
        ColorCurve curve = dialog.curveView;
        curve.controlTable.engine.reset(0);
        curve.refresh();
        if (curve.adjuster != null) {
            if (curve.alpha == 255) {
                curve.adjuster.setCurve(curve.controlTable.getLut(0));
                return;
            }
            curve.adjuster.setCurve(curve.controlTable.getCoarseLut(0));
        }
    }

    /**
     * Ignores events while the quality slider is being dragged and switches to Custom once the
     * drag ends.
     */
    static void onQualityChanged(VideoSettingsDialog dialog, ChangeEvent event) {
        if (!dialog.qualitySlider.getValueIsAdjusting()) {
            dialog.selectCustom();
        }
    }

    /**
     * Keeps the interval field editable only while refresh is enabled.
     */
    static void onRefreshToggled(VideoSettingsDialog dialog, ActionEvent event) {
        if (dialog.refreshCheck.isSelected()) {
            dialog.refreshField.setEditable(true);
            return;
        }
        dialog.refreshField.setEditable(false);
    }

    /**
     * Ignores events while the tolerance slider is being dragged and switches to Custom once the
     * drag ends.
     */
    static void onToleranceChanged(VideoSettingsDialog dialog, ChangeEvent event) {
        if (!dialog.toleranceSlider.getValueIsAdjusting()) {
            dialog.selectCustom();
        }
    }

    /**
     * Validates the refresh interval, writes every widget value into the shared settings, sends
     * quality and color depth, commits the curve edit and closes; an invalid interval shows a
     * message and leaves the dialog open with nothing saved.
     */
    static void onOk(VideoSettingsDialog dialog, ActionEvent event) {
        // With refresh disabled the field is not read and this default of 2 is stored and passes
        // the range check below.
        int interval = 2;
        if (dialog.refreshCheck.isSelected()) {
            // An empty field is rejected before parsing, with the same message as an out-of-range
            // value.
            if (dialog.refreshField.getText().length() == 0) {
                CommonUtils.showMessage(dialog, "Please enter an integer between 1 and 99.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            interval = Integer.parseInt(dialog.refreshField.getText());
        }
        // Only 1 to 99 is accepted; for example 0 or 120 both reach the message at the end.
        if (interval > 0 && interval <= 99) {
            dialog.settings.setEnableRefresh(dialog.refreshCheck.isSelected());
            dialog.settings.setRefreshInterval(interval);
            dialog.settings.setRedGain(dialog.redSlider.getValue());
            dialog.settings.setGreenGain(dialog.greenSlider.getValue());
            dialog.settings.setBlueGain(dialog.blueSlider.getValue());
            // The curve tables and the combo index are stored before commitGammaTable runs, so its
            // comparison is made against the table the combo has selected.
            dialog.settings.setCurvePoints(dialog.gammaTables);
            dialog.settings.setCurveIndex(dialog.gammaCombo.getSelectedIndex());
            dialog.settings.setGrayScale(dialog.grayscaleCheck.isSelected());
            dialog.settings.setNetworkType(dialog.bandSlider.getValue());
            dialog.settings.setPresetEnable(dialog.presetRadio.isSelected());
            int quality = dialog.qualitySlider.getValue();
            int toleranceIndex = dialog.toleranceSlider.getValue();
            // The tolerance slider position is converted to its level here; position 4, for
            // example, stores and sends 16.
            int tolerance = dialog.levelValues[toleranceIndex];
            dialog.settings.setVideoQuality(quality);
            dialog.settings.setVideoTolerance(tolerance);
            // The settings are updated first and then the quality and tolerance level are sent to
            // the remote side.
            RfbConnection.sendVideoQuality(quality, tolerance);
            boolean depthEnabled = false;
            if (dialog.enabledCheck.isSelected()) {
                depthEnabled = true;
            }
            int depthValue = dialog.colorDepthSlider.getValue();
            dialog.settings.colorDepthEnable = depthEnabled;
            dialog.settings.colorDepthValue = depthValue;
            // Color depth is stored and sent as an enabled flag plus the 0 to 10 slider value.
            RfbConnection.sendColorDepth(depthEnabled, depthValue);
            // Runs with discard false, so a changed curve is stored in the last table and becomes
            // the stored selection before the dialog closes.
            dialog.commitGammaTable(false);
            dialog.dispose();
            return;
        }
        CommonUtils.showMessage(dialog, "Please enter an integer between 1 and 99.", "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Sends display command 6, then drops the curve edit, restores the stored gains and disposes
     * the dialog; other widget changes were never written to the settings, so they are simply
     * lost.
     */
    static void onCancel(VideoSettingsDialog dialog, ActionEvent event) {
        ClientFrame.getSession().sendSetDisplay(6, 0);
        dialog.commitGammaTable(true);
        dialog.loadSettings();
        dialog.dispose();
    }

    /**
     * Switches between the two views: expanded shows the advanced panel, moves the buttons down to
     * collapsedY and enables the mode radios; collapsed does the reverse. The dialog is then
     * resized and centred again on the owner.
     */
    static void onAdvancedToggled(VideoSettingsDialog dialog, ActionEvent event) {
        dialog.advanced = !dialog.advanced;
        int newWidth = dialog.width;
        int newHeight = dialog.height;
        if (dialog.advanced) {
            newWidth = dialog.expandedWidth;
            newHeight = dialog.expandedHeight;
            // Language setting 3 uses the literal button text; any other setting looks the text up
            // through LanguageResources.
            if (LanguageResources.getInstance().getLanguageSetting() != 3) {
                dialog.advancedButton.setText(LanguageResources.getInstance().getString("Basic <<"));
            } else {
                dialog.advancedButton.setText("Basic <<");
            }
            dialog.advancedPanel.setVisible(true);
            // With the constructor's bounds this puts the buttons back at y 500, below the
            // advanced panel.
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
            // Returns the buttons to y 210, the same position the constructor sets for the
            // collapsed view.
            dialog.buttonPanel.setLocation(dialog.buttonPanel.getX(),
                    dialog.collapsedY - dialog.advancedPanel.getHeight());
            dialog.presetRadio.setEnabled(false);
            dialog.customRadio.setEnabled(false);
        }
        // Size and location are applied last so the window fits the chosen view and is centred on
        // its new size.
        dialog.setSize(newWidth, newHeight);
        dialog.setLocationRelativeTo(dialog.owner);
    }
}
