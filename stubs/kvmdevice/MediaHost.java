package kvmdevice;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN: the device's side of the virtual media. After the client starts
 * the stream, it reads each drive the way a host would and prints what it
 * finds: the volume id of a CD image (sector 16), or the label, the root
 * directory and the first bytes of a file of a FAT16 folder image; on request
 * it writes a new file into the folder image.
 */
final class MediaHost extends Thread {
    private final DeviceSession session;
    private final String writeFile;

    MediaHost(DeviceSession session, String writeFile) {
        this.session = session;
        this.writeFile = writeFile;
    }

    void finish() {
        KvmDevice.log("virtual media stopped");
    }

    public void run() {
        try {
            int drives = 0;
            for (int drive = 0; drive < 3; drive++) {
                ByteBuffer info = request(drive, 0, 0, 0, null);
                if (info.get(2) != 0) {
                    continue;
                }
                drives++;
                int sectorSize = info.getInt(3);
                long sectors = info.getInt(7) & 0xFFFFFFFFL;
                boolean disk = info.get(11) == 1;
                KvmDevice.log("drive " + drive + ": " + (disk ? "disk" : "CD") + ", " + sectors + " sectors of " + sectorSize + " bytes");
                if (disk) {
                    readFolder(drive);
                } else {
                    byte[] descriptor = read(drive, 16, 1, sectorSize);
                    KvmDevice.log("drive " + drive + ": " + new String(descriptor, 1, 5, "ISO-8859-1") + " volume id \"" + new String(descriptor, 40, 32, "ISO-8859-1").trim() + "\"");
                }
            }
            KvmDevice.log(drives + " drive(s) mounted");
            session.header(5, 1);
        } catch (Exception e) {
            KvmDevice.log("virtual media: " + e);
        }
    }

    private ByteBuffer request(int drive, int op, long lba, int count, byte[] data) throws Exception {
        ByteBuffer message = ByteBuffer.allocate(8 + (data == null ? 0 : data.length));
        message.put((byte) drive).put((byte) op).putInt((int) lba).putShort((short) count);
        if (data != null) {
            message.put(data);
        }
        session.sendExtension(23, message.array());
        byte[] reply = session.mediaReplies.poll(20, TimeUnit.SECONDS);
        if (reply == null) {
            throw new Exception("no answer from the client");
        }
        return ByteBuffer.wrap(reply);
    }

    private byte[] read(int drive, long lba, int count, int sectorSize) throws Exception {
        ByteBuffer reply = request(drive, 1, lba, count, null);
        if (reply.get(2) != 0) {
            throw new Exception("read of sector " + lba + " failed");
        }
        byte[] data = new byte[count * sectorSize];
        reply.position(9);
        reply.get(data);
        return data;
    }

    private void readFolder(int drive) throws Exception {
        byte[] boot = read(drive, 0, 1, 512);
        ByteBuffer bpb = ByteBuffer.wrap(boot).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int spc = boot[13] & 0xFF;
        int reserved = bpb.getShort(14);
        int fats = boot[16];
        int rootEntries = bpb.getShort(17) & 0xFFFF;
        int spf = bpb.getShort(22);
        int rootStart = reserved + fats * spf;
        int rootSectors = rootEntries * 32 / 512;
        int dataStart = rootStart + rootSectors;
        KvmDevice.log("drive " + drive + ": " + new String(boot, 54, 8, "ISO-8859-1").trim() + " label \"" + new String(boot, 43, 11, "ISO-8859-1").trim()
                + "\", " + spc + " sectors a cluster, 0x" + Integer.toHexString(boot[510] & 0xFF) + Integer.toHexString(boot[511] & 0xFF));
        byte[] fat = read(drive, reserved, spf, 512);
        byte[] root = read(drive, rootStart, rootSectors, 512);
        String longName = "";
        int firstCluster = 0;
        for (int offset = 0; offset < root.length; offset += 32) {
            if (root[offset] == 0) {
                break;
            }
            if (root[offset] == (byte) 0xE5) {
                continue;
            }
            if (root[offset + 11] == 0x0F) {
                StringBuilder part = new StringBuilder();
                int[] chars = { 1, 3, 5, 7, 9, 14, 16, 18, 20, 22, 24, 28, 30 };
                for (int c : chars) {
                    char ch = (char) ((root[offset + c] & 0xFF) | ((root[offset + c + 1] & 0xFF) << 8));
                    if (ch == 0 || ch == 0xFFFF) {
                        break;
                    }
                    part.append(ch);
                }
                longName = part + longName;
                continue;
            }
            String shortName = new String(root, offset, 8, "ISO-8859-1").trim() + "." + new String(root, offset + 8, 3, "ISO-8859-1").trim();
            ByteBuffer entry = ByteBuffer.wrap(root, offset, 32).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            int attributes = root[offset + 11];
            int cluster = entry.getShort(offset + 26) & 0xFFFF;
            int size = entry.getInt(offset + 28);
            if ((attributes & 0x08) != 0) {
                longName = "";
                continue;
            }
            KvmDevice.log("drive " + drive + ":   " + (longName.isEmpty() ? shortName : longName) + ((attributes & 0x10) != 0 ? " <DIR>" : " " + size + " bytes") + " cluster " + cluster);
            if (firstCluster == 0 && (attributes & 0x10) == 0 && size > 0) {
                firstCluster = cluster;
                byte[] data = read(drive, dataStart + (long) (cluster - 2) * spc, 1, 512);
                KvmDevice.log("drive " + drive + ":   first bytes \"" + new String(data, 0, Math.min(size, 32), "ISO-8859-1").replace("\n", "\\n") + "\"");
            }
            longName = "";
        }
        if (writeFile != null) {
            try {
                write(drive, fat, root, reserved, spf, fats, rootStart, dataStart, spc);
            } catch (Exception e) {
                KvmDevice.log("drive " + drive + ": " + e.getMessage());
            }
        }
    }

    // Writes writeFile ("NAME.EXT:text") into the first free cluster and root entry.
    private void write(int drive, byte[] fat, byte[] root, int reserved, int spf, int fats, int rootStart, int dataStart, int spc) throws Exception {
        String name = writeFile.substring(0, writeFile.indexOf(':')).toUpperCase();
        byte[] text = writeFile.substring(writeFile.indexOf(':') + 1).getBytes("ISO-8859-1");
        int cluster = 2;
        while (((fat[2 * cluster] & 0xFF) | (fat[2 * cluster + 1] & 0xFF)) != 0) {
            cluster++;
        }
        fat[2 * cluster] = (byte) 0xFF;
        fat[2 * cluster + 1] = (byte) 0xFF;
        int entry = 0;
        while (root[entry] != 0 && root[entry] != (byte) 0xE5) {
            entry += 32;
        }
        int dot = name.indexOf('.');
        String shortName = ((dot < 0 ? name : name.substring(0, dot)) + "        ").substring(0, 8) + ((dot < 0 ? "" : name.substring(dot + 1)) + "   ").substring(0, 3);
        System.arraycopy(shortName.getBytes("ISO-8859-1"), 0, root, entry, 11);
        ByteBuffer e = ByteBuffer.wrap(root).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        root[entry + 11] = 0x20;
        Calendar now = Calendar.getInstance();
        e.putShort(entry + 22, (short) ((now.get(Calendar.HOUR_OF_DAY) << 11) | (now.get(Calendar.MINUTE) << 5) | (now.get(Calendar.SECOND) / 2)));
        e.putShort(entry + 24, (short) (((now.get(Calendar.YEAR) - 1980) << 9) | ((now.get(Calendar.MONTH) + 1) << 5) | now.get(Calendar.DAY_OF_MONTH)));
        e.putShort(entry + 26, (short) cluster);
        e.putInt(entry + 28, text.length);
        byte[] data = new byte[spc * 512];
        System.arraycopy(text, 0, data, 0, Math.min(text.length, data.length));
        check(request(drive, 2, dataStart + (long) (cluster - 2) * spc, spc, data));
        for (int copy = 0; copy < fats; copy++) {
            check(request(drive, 2, reserved + copy * spf, spf, fat));
        }
        int sector = entry / 512;
        byte[] rootSector = new byte[512];
        System.arraycopy(root, sector * 512, rootSector, 0, 512);
        check(request(drive, 2, rootStart + sector, 1, rootSector));
        KvmDevice.log("drive " + drive + ": wrote " + name + " (" + text.length + " bytes) at cluster " + cluster);
    }

    private static void check(ByteBuffer reply) throws Exception {
        if (reply.get(2) != 0) {
            throw new Exception("write refused");
        }
    }
}
