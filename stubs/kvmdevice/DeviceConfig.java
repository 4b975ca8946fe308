package kvmdevice;

/**
 * STAND-IN: the device's configuration block.
 */
final class DeviceConfig {
    static byte[] create() {
        return new byte[0];
    }

    static void printChanges(byte[] before, byte[] after) {
    }
}
