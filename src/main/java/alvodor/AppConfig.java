package alvodor;

/**
 * The product profile: names, ports and feature flags.
 * Feature ids: 1/2 title style, 3 none, 4 no stretch default and no bounds restore,
 * 5 FIPS password policy, 6 "Stretch" preference key, 7 no screen overlay labels,
 * 8 no OpenVMS mouse modes, 9 cursor sync, 12 scaled painting.
 */
public final class AppConfig {
	public static String productName = "JavaClient";
	public static String productCode = "SerialNumber";
	public static String serialNumber = "JavaClient";
	public static String mode = "";
	public static String logoPath = "/res/logo.gif";
	public static int port = 0;
	/** Where discovery requests go; the system property "discoveryAddress" sets it. */
	public static String discoveryAddress = "255.255.255.255";
	private static int discoveryPort = 9001;
	private static int features = (1 << 2) | (1 << 9) | (1 << 12);

	/** Reads the settings given to this start. */
	public static void loadProductInfo() {
		discoveryAddress = System.getProperty("discoveryAddress", discoveryAddress);
		discoveryPort = Integer.getInteger("discoveryPort", discoveryPort);
	}

	public static boolean isFeatureEnabled(int id) {
		return (features & (1 << id)) != 0;
	}

	/** The discovery request: the product name, at most 8 bytes. */
	public static byte[] getTruncatedNameBytes() {
		byte[] name = productName.getBytes();
		byte[] result = new byte[Math.min(name.length, 8)];
		System.arraycopy(name, 0, result, 0, result.length);
		return result;
	}

	public static int getDefaultPort() {
		return discoveryPort;
	}
}
