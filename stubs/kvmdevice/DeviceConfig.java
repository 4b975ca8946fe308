package kvmdevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN: the device's configuration block, in the layout the client's
 * ConfigFile reads (little-endian): a 36-byte header (product type 33), the
 * user count and 196-byte users, general (140 bytes), network (4676),
 * security (1404), customisation (68), ANMS (1752, magics 17753 and 20535),
 * a 24-byte block, the extend length and the extend section (tag 16972).
 */
final class DeviceConfig {
    private static final int GENERAL = 140, NETWORK = 4676, SECURITY = 1404, CUSTOM = 68, ANMS = 1752, EXTEND = 5100;

    static byte[] create() {
        String[] users = { "admin", "operator" };
        int general = 40 + 196 * users.length;
        int network = general + GENERAL;
        int anms = network + NETWORK + SECURITY + CUSTOM;
        ByteBuffer b = ByteBuffer.allocate(anms + ANMS + 28 + EXTEND).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 1).putInt(4, 2).putInt(8, 3).putShort(12, (short) 33);
        b.putInt(36, users.length);
        for (int i = 0; i < users.length; i++) {
            b.putInt(40 + 196 * i, i);
            put(b, 44 + 196 * i, users[i]);
            put(b, 40 + 196 * i + 124, users[i]);
        }
        b.put(general + 28, (byte) 10).put(general + 31, (byte) 2);
        b.put(general + 32, (byte) 255).put(general + 33, (byte) 255).put(general + 34, (byte) 255);
        b.putInt(general + 36, 9000).putInt(general + 40, 80).putInt(general + 44, 32).putInt(general + 48, 64);
        b.putInt(network + 4, 1).putInt(network + 8, 1);
        b.putInt(network + 12, 4).put(network + 16, (byte) 1).put(network + 19, (byte) 10);
        b.putInt(network + 2012, 4).put(network + 2016, (byte) 99).put(network + 2019, (byte) 10);
        b.putInt(anms, 17753).putInt(anms + 72, 20535).putInt(anms + 452, 6).putInt(anms + 456, 7);
        b.putInt(anms + ANMS + 24, EXTEND).putInt(anms + ANMS + 28, 16972);
        return b.array();
    }

    private static void put(ByteBuffer b, int offset, String text) {
        byte[] bytes = text.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            b.put(offset + i, bytes[i]);
        }
    }

    // The users, the ports and the IP filter ranges (addresses stored low byte first) of a block, a line each.
    private static List<String> describe(byte[] data) {
        List<String> lines = new ArrayList<String>();
        if (data == null) {
            return lines;
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int count = b.getInt(36);
        for (int i = 0; i < count; i++) {
            lines.add("user " + new String(data, 44 + 196 * i, 36).trim());
        }
        int general = 40 + 196 * count;
        lines.add("port " + b.getInt(general + 36) + ", http port " + b.getInt(general + 40));
        int network = general + GENERAL;
        lines.add("IP filter " + (b.getInt(network + 4) != 0 ? "on" : "off"));
        for (int i = 0; i < b.getInt(network + 8); i++) {
            lines.add("IP filter range " + address(data, network + 16 + 20 * i) + " - " + address(data, network + 2016 + 20 * i));
        }
        int anms = network + NETWORK + SECURITY + CUSTOM;
        lines.add("password length " + b.getInt(anms + 452) + ", policy " + b.getInt(anms + 456));
        return lines;
    }

    private static String address(byte[] data, int offset) {
        return (data[offset + 3] & 0xFF) + "." + (data[offset + 2] & 0xFF) + "." + (data[offset + 1] & 0xFF) + "." + (data[offset] & 0xFF);
    }

    /** Prints what the block the client sent back changes. */
    static void printChanges(byte[] before, byte[] after) {
        List<String> old = describe(before);
        List<String> now = describe(after);
        for (String line : now) {
            if (!old.contains(line)) {
                KvmDevice.log("config: + " + line);
            }
        }
        for (String line : old) {
            if (!now.contains(line)) {
                KvmDevice.log("config: - " + line);
            }
        }
    }
}
