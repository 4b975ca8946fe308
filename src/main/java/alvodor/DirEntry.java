package alvodor;

import java.util.Calendar;

/**
 * A FAT directory entry with its long name: parse() takes the 32-byte
 * records one by one and answers END_MARKER at the short entry that ends it.
 */
final class DirEntry {
    static final int END_MARKER = 1;
    // where the 13 characters of a long name record are
    private static final int[] chars = { 1, 3, 5, 7, 9, 14, 16, 18, 20, 22, 24, 28, 30 };
    byte[] entryData = new byte[32];
    int attributes;
    int size;
    private char[] longName = new char[260];
    private int longLength;

    final int parse(byte[] sector, int offset) {
        if (sector[offset] != 0 && sector[offset] != (byte) 0xE5 && sector[offset + 11] == 0x0F) {
            int position = ((sector[offset] & 0x1F) - 1) * 13;
            for (int i = 0; i < chars.length && position + i < longName.length; i++) {
                char c = (char) CommonUtils.readShortLE(sector, offset + chars[i]);
                if (c == 0 || c == 0xFFFF) {
                    break;
                }
                longName[position + i] = c;
                longLength = Math.max(longLength, position + i + 1);
            }
            return 0;
        }
        System.arraycopy(sector, offset, entryData, 0, 32);
        attributes = entryData[11] & 0xFF;
        size = CommonUtils.readIntLE(entryData, 28);
        return END_MARKER;
    }

    /** False for free entries and the volume label. */
    static boolean isUsable(byte[] entry) {
        return entry[0] != 0 && entry[0] != (byte) 0xE5 && (entry[11] & 0x08) == 0;
    }

    final void reset() {
        longLength = 0;
    }

    final String getName() {
        if (longLength > 0) {
            return new String(longName, 0, longLength);
        }
        String base = new String(entryData, 0, 8).trim();
        String extension = new String(entryData, 8, 3).trim();
        return extension.length() > 0 ? base + "." + extension : base;
    }

    final int getFirstCluster() {
        return CommonUtils.readShortLE(entryData, 26) | (CommonUtils.readShortLE(entryData, 20) << 16);
    }

    /** True when the entry's time differs from the host file's by 2 seconds or more. */
    final boolean isModified(long hostTime) {
        byte[] host = new byte[32];
        setTime(host, hostTime);
        return CommonUtils.readIntLE(host, 22) != CommonUtils.readIntLE(entryData, 22);
    }

    /** Writes the DOS time and date of the entry (bytes 22-25), in steps of 2 seconds. */
    static void setTime(byte[] entry, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        CommonUtils.writeShortLE(entry, 22, (c.get(Calendar.HOUR_OF_DAY) << 11) | (c.get(Calendar.MINUTE) << 5) | (c.get(Calendar.SECOND) / 2));
        CommonUtils.writeShortLE(entry, 24, ((c.get(Calendar.YEAR) - 1980) << 9) | ((c.get(Calendar.MONTH) + 1) << 5) | c.get(Calendar.DAY_OF_MONTH));
    }

    /** The 11-byte short name of a name, upper case, invalid characters as '_'. */
    static String shortNameOf(String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot + 1) : "";
        return pad(clean(base), 8) + pad(clean(extension), 3);
    }

    private static String clean(String part) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < part.length(); i++) {
            char c = Character.toUpperCase(part.charAt(i));
            text.append(c > ' ' && c < 127 && "\"*+,./:;<=>?[\\]|".indexOf(c) < 0 ? c : '_');
        }
        return text.toString();
    }

    private static String pad(String part, int length) {
        return (part + "        ").substring(0, length);
    }

    /** The short name for name, numbered "~n" when the name needs a long one; unique in the directory. */
    static String shortName(String name, byte[] directory) {
        String plain = shortNameOf(name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot + 1) : "";
        if (base.length() <= 8 && extension.length() <= 3 && plain.equals(pad(base, 8) + pad(extension, 3))) {
            return plain;
        }
        for (int n = 1; ; n++) {
            String tail = "~" + n;
            String candidate = pad(clean(base).substring(0, Math.min(clean(base).length(), 8 - tail.length())) + tail, 8) + plain.substring(8);
            boolean taken = false;
            for (int offset = 0; offset < directory.length; offset += 32) {
                if (new String(directory, offset, 11).equals(candidate)) {
                    taken = true;
                }
            }
            if (!taken) {
                return candidate;
            }
        }
    }

    /** Writes the long name records of name before the short entry, last part first. */
    static void writeLongName(byte[] directory, int offset, String name, byte[] shortEntry) {
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            sum = ((((sum & 1) << 7) | ((sum & 0xFE) >> 1)) + (shortEntry[i] & 0xFF)) & 0xFF;
        }
        int count = (name.length() + 12) / 13;
        for (int part = count; part >= 1; part--) {
            int record = offset + (count - part) * 32;
            directory[record] = (byte) (part | (part == count ? 0x40 : 0));
            directory[record + 11] = 0x0F;
            directory[record + 13] = (byte) sum;
            for (int i = 0; i < 13; i++) {
                int index = (part - 1) * 13 + i;
                int c = index < name.length() ? name.charAt(index) : (index == name.length() ? 0 : 0xFFFF);
                CommonUtils.writeShortLE(directory, record + chars[i], c);
            }
        }
    }
}
