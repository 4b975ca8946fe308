package alvodor;

import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.prefs.Preferences;

import alvodor.crypto.Cipher2;
import alvodor.crypto.Codec;

public class Options {
	private Preferences prefs;
	public boolean stretch;
	public Rectangle frameBounds;
	public int softKeyIndex;
	public int cursorMode;
	public int scaleMode;
	public boolean iconMode;
	public byte[] buttonVisibles;
	public int colorDepthValue;
	public boolean colorDepthEnable;
	private boolean grayScale, enableRefresh, showKeyboard;
	private int refreshInterval, videoQuality;
	private int videoTolerance;
	private int redGain, greenGain, blueGain;
	private int curveIndex;
	private int networkType, snapFormat, snapQuality;
	private String snapshotPath;
	private boolean showUserInfo, passThrough, presetEnable;
	private int[][][] curvePoints ={
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}},
			{{0, 0}, {-1, 0}, {-1, 3}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {133, 106}, {-1, 108}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {218, 255}, {-1, 255}, {-1, 254}},
			{{-1, 1}, {-1, 2}, {29, 2}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {133, 106}, {-1, 108}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {228, 255}, {-1, 255}, {-1, 254}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {142, 100}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {224, 255}, {-1, 255}, {-1, 254}},
			{{-1, 0}, {-1, 0}, {24, 0}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {142, 100}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {229, 255}, {-1, 255}, {-1, 254}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {147, 96}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {224, 255}, {-1, 255}, {-1, 254}},
			{{-1, 2}, {20, 0}, {-1, 1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {147, 96}, {-1, 83}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, 255}, {235, 255}, {-1, 254}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {152, 91}, {-1, -1}, {-1, -1}, {210, 255}, {-1, 255}, {-1, 255}, {-1, 254}},
			{{-1, 0}, {15, 1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {152, 91}, {-1, -1}, {-1, -1}, {-1, 255}, {-1, 255}, {240, 255}, {-1, 254}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {156, 86}, {-1, -1}, {-1, -1}, {204, 254}, {-1, 255}, {-1, 255}, {-1, 254}},
			{{-1, 0}, {10, 0}, {-1, -1}, {-1, 207}, {-1, 170}, {-1, 158}, {-1, 165}, {-1, 119}, {-1, 106}, {-1, 92}, {156, 86}, {-1, -1}, {-1, -1}, {-1, 255}, {-1, 255}, {245, 255}, {-1, 254}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}},
			{{0, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {255, 255}}
	};

	private Cipher2 cipher;

	public Options() {
		cipher = null;
		loadSettings();
	}

	// ---------------------------------------------------------------------------------------
	// Cipher initialization
	// ---------------------------------------------------------------------------------------	
	private void initCipher() {
		if (cipher != null) {
			return;
		}
		cipher = new Cipher2();
		// a random key of this user's own, kept in the user's preferences
		byte[] key = prefs.getByteArray("PassKey", null);
		if (key == null) {
			key = new byte[32];
			new SecureRandom().nextBytes(key);
			prefs.putByteArray("PassKey", key);
		}
		cipher.init(1, key, 2, null);
	}

	// ---------------------------------------------------------------------------------------
	// Accessor methods for stored properties
	// ---------------------------------------------------------------------------------------
	public final String getLoginId() {
		if (prefs != null) {
			return prefs.get(AppConfig.productCode, "");
		}
		return "";
	}

	public final void setLoginId(String loginId) {
		if (prefs != null) {
			prefs.put(AppConfig.productCode, loginId);
		}
	}

	public final String getUser() {
		if (prefs != null) {
			return prefs.get("User", "");
		}
		return "";
	}

	public final void setUser(String user) {
		if (prefs != null) {
			prefs.put("User", user);
		}
	}

	public final void setServer(String server) {
		if (prefs != null) {
			prefs.put("Server", server);
		}
	}

	public final String getServer() {
		if (prefs != null) {
			return prefs.get("Server", "");
		}
		return "";
	}

	public final void setPort(String port) {
		if (prefs != null) {
			prefs.put("Port", port);
		}
	}

	public final String getPort() {
		if (prefs != null) {
			return prefs.get("Port", "9000");
		}
		return "";
	}

	public final String getPassword() {
		if (prefs != null) {
			String raw = prefs.get("Pass", "");
			initCipher();
			byte[] cipherText = Codec.decode(raw);
			byte[] plainText = new byte[cipherText.length + 32];
			int len = cipher.decrypt(cipherText, cipherText.length, plainText);
			if (len < 0) {
				return "";
			}
			return new String(plainText, 0, len);
		}
		return "";
	}

	/**
	 * Stores the password in the preferences.
	 *
	 * @param password password to store.
	 */
	public final void setPassword(String password) {
		if (prefs != null) {
			String encoded;
			if (password.length() > 256) {
				encoded = "";
			} else {
				initCipher();
				byte[] plain = password.getBytes();
				byte[] encrypted = new byte[plain.length + 32];
				int ret = cipher.encrypt(plain, plain.length, encrypted);
				if (ret < 0) {
					encoded = "";
				} else {
					encoded = new String(Codec.encode(encrypted, ret));
				}
			}
			prefs.put("Pass", encoded);
		}
	}

	public final boolean isSavePassword() {
		if (prefs != null) {
			return prefs.getBoolean("SavePass", true);
		}
		return true;
	}

	public final void setSavePassword(boolean save) {
		if (prefs != null) {
			prefs.putBoolean("SavePass", save);
		}
	}

	public final void setIconMode(boolean iconMode) {
		this.iconMode = iconMode;
		if (prefs != null) {
			prefs.putBoolean("IconMode", this.iconMode);
		}
	}

	public final boolean isGrayScale() {
		return grayScale;
	}

	public final void setGrayScale(boolean grayScale) {
		this.grayScale = grayScale;
	}

	public final boolean isEnableRefresh() {
		return enableRefresh;
	}

	public final void setEnableRefresh(boolean enableRefresh) {
		this.enableRefresh = enableRefresh;
	}

	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public final int getVideoTolerance() {
		return videoTolerance;
	}

	public final void setVideoTolerance(int videoTolerance) {
		this.videoTolerance = videoTolerance;
	}

	public final int getBlueGain() {
		return blueGain;
	}

	public final void setBlueGain(int blueGain) {
		this.blueGain = blueGain;
	}

	public final int getGreenGain() {
		return greenGain;
	}

	public final void setGreenGain(int greenGain) {
		this.greenGain = greenGain;
	}

	public final int getRedGain() {
		return redGain;
	}

	public final void setRedGain(int redGain) {
		this.redGain = redGain;
	}

	private static void copyCurves(int[][][] src, int[][][] dest) {
		for (int i = 0; i < src.length; i++) {
			dest[i] = new int[src[i].length][];
			for (int j = 0; j < src[i].length; j++) {
				dest[i][j] = new int[src[i][j].length];
				System.arraycopy(src[i][j], 0, dest[i][j], 0, src[i][j].length);
			}
		}
	}

	public final int[][][] getCurvePoints() {
		int[][][] dup = new int[curvePoints.length][][];
		copyCurves(curvePoints, dup);
		return dup;
	}

	public final void setCurvePoints(int[][][] curvePoints) {
		copyCurves(curvePoints, this.curvePoints);
	}

	public final boolean isPassThrough() {
		return passThrough;
	}

	public final void setPassThrough(boolean passThrough) {
		this.passThrough = passThrough;
	}

	public final int getVideoQuality() {
		return videoQuality;
	}

	public final void setVideoQuality(int videoQuality) {
		this.videoQuality = videoQuality;
	}

	public final int getCurveIndex() {
		return curveIndex;
	}

	public final void setCurveIndex(int curveIndex) {
		this.curveIndex = curveIndex;
	}

	public final int getNetworkType() {
		return networkType;
	}

	public final void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public final String getSnapshotPath() {
		return snapshotPath;
	}

	public final void setSnapshotPath(String snapshotPath) {
		this.snapshotPath = snapshotPath;
	}

	public final int getSnapFormat() {
		return snapFormat;
	}

	public final void setSnapFormat(int snapFormat) {
		this.snapFormat = snapFormat;
	}

	public final int getSnapQuality() {
		return snapQuality;
	}

	public final void setSnapQuality(int snapQuality) {
		this.snapQuality = snapQuality;
	}

	public final boolean isShowUserInfo() {
		return showUserInfo;
	}

	public final void setShowUserInfo(boolean showUserInfo) {
		this.showUserInfo = showUserInfo;
	}

	public final boolean isPresetEnable() {
		return presetEnable;
	}

	public final void setPresetEnable(boolean presetEnable) {
		this.presetEnable = presetEnable;
	}

	public final void loadSettings() {
		try {
			softKeyIndex = 1;
			scaleMode = 0;
			cursorMode = 0;
			iconMode = false;
			grayScale = false;
			enableRefresh = false;
			buttonVisibles = new byte[30];
			showKeyboard = false;
			videoQuality = 4;
			refreshInterval = 0;
			videoTolerance = 3;
			blueGain = 0;
			greenGain = 0;
			redGain = 0;
			curveIndex = 0;
			networkType = 3;
			snapshotPath = "";
			snapFormat = 0;
			snapQuality = 75;
			showUserInfo = true;
			colorDepthEnable = false;
			colorDepthValue = 0;
			frameBounds = null;
			passThrough = false;
			presetEnable = true;
			if (!AppConfig.isFeatureEnabled(4)) {
				stretch = true;
			} else {
				stretch = false;
			}
			for (int i = 0, len = buttonVisibles.length; i < len; i++) {
				buttonVisibles[i] = 1;
			}
			AppController.getInstance().setSelectedIndex(-1);
			try {
				prefs = Preferences.userNodeForPackage(Options.class);
			} catch (Exception e) {
				prefs = null;
			}
			if (prefs == null) {
				return;
			}
			iconMode = prefs.getBoolean("IconMode", iconMode);
			byte[] tmp = prefs.getByteArray("ButtonVisibles", null);
			if (tmp != null) {
				buttonVisibles = tmp;
			}
			tmp = prefs.getByteArray("points", null);
			if (tmp != null) {
				// curves from index 11 on are stored as consecutive 16-bit values
				int curve = 11;
				int index = 0;
				int comp = 0;
				for (int i = 0, bytelen = tmp.length; i < bytelen; i += 2) {
					short value = (short) CommonUtils.readShort(tmp, i);
					curvePoints[curve][index][comp] = value;
					comp++;
					if (comp >= curvePoints[curve][index].length) {
						comp = 0;
						index++;
					}
					if (index >= curvePoints[curve].length) {
						index = 0;
						comp = 0;
						curve++;
					}
				}
			}
			softKeyIndex = prefs.getInt("SoftKeyIndex", softKeyIndex);
			cursorMode = prefs.getInt("CursorMode", cursorMode);
			scaleMode = prefs.getInt("ScaleMode", scaleMode);
			grayScale = prefs.getBoolean("GrayScale", grayScale);
			enableRefresh = prefs.getBoolean("EnableRefresh", enableRefresh);
			refreshInterval = prefs.getInt("RefreshTimeInterval", refreshInterval);
			showKeyboard = prefs.getBoolean("ShowKeyboard", showKeyboard);
			videoQuality = prefs.getInt("VideoQuality", videoQuality);
			videoTolerance = prefs.getInt("VideoTolerance", videoTolerance);
			redGain = prefs.getInt("RedGain", redGain);
			greenGain = prefs.getInt("GreenGain", greenGain);
			blueGain = prefs.getInt("BlueGain", blueGain);
			curveIndex = prefs.getInt("CurveIndex", curveIndex);
			networkType = prefs.getInt("NetworkType", networkType);
			snapFormat = prefs.getInt("SnapFormat", snapFormat);
			snapQuality = prefs.getInt("SnapQuality", snapQuality);
			showUserInfo = prefs.getBoolean("ShowUserInfo", showUserInfo);
			passThrough = prefs.getBoolean("PassThrough", passThrough);
			presetEnable = prefs.getBoolean("PresetEnable", presetEnable);
			if (!AppConfig.isFeatureEnabled(6)) {
				stretch = prefs.getBoolean("LGStretch", stretch);
			} else {
				stretch = prefs.getBoolean("Stretch", stretch);
			}
			colorDepthEnable = prefs.getBoolean("ColorDepthEnable", colorDepthEnable);
			colorDepthValue = prefs.getInt("ColorDepthValue", colorDepthValue);
			int ordinal = prefs.getInt("LastLangId", 0);
			LanguageResources.getInstance().setLanguage(ordinal);
			byte[] datapath = snapshotPath.getBytes("utf-16");
			datapath = prefs.getByteArray("SnapshotPath", datapath);
			snapshotPath = new String(datapath, "utf-16");
			int x = prefs.getInt("FrameX", 0);
			int y = prefs.getInt("FrameY", 0);
			int width = prefs.getInt("FrameW", 0);
			int height = prefs.getInt("FrameH", 0);

			if (width != 0 && height != 0) {
				frameBounds = new Rectangle(x, y, width, height);
			} else {
				frameBounds = null;
			}
		} catch (UnsupportedEncodingException e) {
			Options.class.getName();
		}
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream("javaclient.dat"))) {
			if (ois.readInt() == 305419900) {
				LanguageResources.getInstance().readState(ois);
				AppController.getInstance().readState(ois);
			}
		} catch (Exception e) {
		}
		AppController.getInstance().initialize();
		DisplayScale.loadSettings(this);
		LanguageResources.getInstance().loadResources();
	}

	public final void saveSettings() {
		try {
			if (prefs == null) {
				return;
			}
			DisplayScale.saveSettings(this);
			byte[] tmp = new byte[5 * curvePoints[0].length * curvePoints[0][0].length << 1];
			int curve = 11;
			int index = 0;
			int comp = 0;
			for (int i = 0; i < tmp.length; i += 2) {
				CommonUtils.writeShort(tmp, i, curvePoints[curve][index][comp]);
				comp++;
				if (comp >= curvePoints[curve][index].length) {
					comp = 0;
					index++;
				}
				if (index >= curvePoints[curve].length) {
					index = 0;
					comp = 0;
					curve++;
				}
			}
			prefs.putByteArray("points", tmp);
			prefs.putInt("SoftKeyIndex", softKeyIndex);
			prefs.putInt("CursorMode", cursorMode);
			prefs.putInt("ScaleMode", scaleMode);
			prefs.putBoolean("IconMode", iconMode);
			prefs.putByteArray("ButtonVisibles", buttonVisibles);
			prefs.putBoolean("GrayScale", grayScale);
			prefs.putBoolean("EnableRefresh", enableRefresh);
			prefs.putInt("RefreshTimeInterval", refreshInterval);
			prefs.putBoolean("ShowKeyboard", showKeyboard);
			prefs.putInt("VideoQuality", videoQuality);
			prefs.putInt("VideoTolerance", videoTolerance);
			prefs.putInt("RedGain", redGain);
			prefs.putInt("GreenGain", greenGain);
			prefs.putInt("BlueGain", blueGain);
			prefs.putInt("CurveIndex", curveIndex);
			prefs.putInt("NetworkType", networkType);
			prefs.putInt("SnapFormat", snapFormat);
			prefs.putInt("SnapQuality", snapQuality);
			prefs.putBoolean("ShowUserInfo", showUserInfo);
			prefs.putBoolean("PassThrough", passThrough);
			prefs.putBoolean("PresetEnable", presetEnable);
			if (!AppConfig.isFeatureEnabled(6)) {
				prefs.putBoolean("LGStretch", stretch);
			} else {
				prefs.putBoolean("Stretch", stretch);
			}
			prefs.putBoolean("ColorDepthEnable", colorDepthEnable);
			prefs.putInt("ColorDepthValue", colorDepthValue);
			prefs.putInt("LastLangId", LanguageResources.getInstance().getLanguageSetting());
			byte[] datapath = snapshotPath.getBytes("utf-16");
			prefs.putByteArray("SnapshotPath", datapath);
			int x = 0;
			int y = 0;
			int width = 0;
			int height = 0;
			if (frameBounds != null) {
				x = frameBounds.x;
				y = frameBounds.y;
				width = frameBounds.width;
				height = frameBounds.height;
			}
			prefs.putInt("FrameX", x);
			prefs.putInt("FrameY", y);
			prefs.putInt("FrameW", width);
			prefs.putInt("FrameH", height);
			if (!LanguageResources.getInstance().isModified() && !AppController.getInstance().isModified()) {
				return;
			}
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(new FileOutputStream("javaclient.dat"));
				oos.writeInt(305419900);
				LanguageResources.getInstance().writeState(oos);
				AppController.getInstance().writeState(oos);
				oos.close();
			} catch (IOException ioe) {
			}
		} catch (UnsupportedEncodingException e) {
			Options.class.getName();
		}
	}
}
