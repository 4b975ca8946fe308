package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Video settings: commands to the device, gamma curves, gains, OK and Cancel. */
class VideoSettingsTest {
    private static ClientFrame frame;
    private static VideoSettingsDialog dialog;

    @BeforeAll
    static void open() throws Exception {
        DeviceHarness.startDevice("token=T0K3N");
        frame = DeviceHarness.launch("ConnID=T0K3N");
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                dialog = new VideoSettingsDialog(frame, ClientFrame.session.framebuffer);
            }
        });
    }

    @Test
    void commandsReachTheDeviceAndOkKeepsTheValues() throws Exception {
        VideoSettingsDialog.onUp(dialog, null);
        VideoSettingsDialog.onRight(dialog, null);
        DeviceHarness.waitFor("video command 1 (move up) value=0\nvideo command 3 (move right) value=0");
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                VideoSettingsDialog.onAutoSync(dialog, null);
            }
        });
        assertTrue(ClientFrame.autoSyncDialog.isVisible());
        DeviceHarness.waitFor("auto sync done");
        CommonUtils.sleepQuietly(300);
        assertNull(ClientFrame.autoSyncDialog);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                dialog.qualitySlider.setValue(6);
                dialog.toleranceSlider.setValue(4);
                dialog.enabledCheck.setSelected(true);
                dialog.colorDepthSlider.setValue(10);
                dialog.gammaCombo.setSelectedIndex(11);
                VideoSettingsDialog.onSaveAs(dialog, null);
                VideoSettingsDialog.onOk(dialog, null);
            }
        });
        DeviceHarness.waitFor("video command 5 (quality/tolerance) value=134 quality=6 tolerance=16");
        DeviceHarness.waitFor("video command 7 (colour depth) value=65290 enabled=true depth=10");
        ClientFrame.globalSettings.saveSettings();
        Options restarted = new Options();
        assertEquals(6, restarted.getVideoQuality());
        assertEquals(11, restarted.getCurveIndex());
    }

    @Test
    void theRefreshIntervalTakesTheDigitsOfAPaste() throws Exception {
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                dialog.refreshField.setText("");
                try {
                    dialog.refreshField.getDocument().insertString(0, "a5", null);
                } catch (javax.swing.text.BadLocationException e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertEquals("5", dialog.refreshField.getText());
    }

    @Test
    void curvesInterpolateTheirPoints() {
        ToneCurve curve = new ToneCurve();
        curve.initialize();
        for (int v = 0; v < 256; v += 51) {
            assertEquals(v, curve.getLut(0)[v]);
        }
        int[][] points = curve.getPoints(0);
        points[8][0] = 128;
        points[8][1] = 64;
        curve.buildCurve(0);
        assertEquals(32, curve.getLut(0)[64]);
        assertEquals(64, curve.getLut(0)[128]);
        assertEquals(158, curve.getLut(0)[191]);
        curve.reset(0);
        assertEquals(128, curve.getLut(0)[128]);
    }

    @Test
    void gainsChangeThePictureAndCancelRestoresThem() throws Exception {
        CommonUtils.sleepQuietly(1000);
        final ImageBuffer buffer = ClientFrame.session.framebuffer;
        final int before = buffer.getImage().getRGB(700, 10) & 0xFFFFFF;
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                dialog.redSlider.setValue(32);
                dialog.pushGains();
            }
        });
        CommonUtils.sleepQuietly(1000);
        BufferedImage image = buffer.getImage();
        assertEquals(Math.min(255, (before >> 16) + 32), (image.getRGB(700, 10) >> 16) & 0xFF);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                VideoSettingsDialog.onCancel(dialog, null);
            }
        });
        DeviceHarness.waitFor("video command 6 (cancel)");
        CommonUtils.sleepQuietly(1000);
        assertEquals(before, buffer.getImage().getRGB(700, 10) & 0xFFFFFF);
    }
}
