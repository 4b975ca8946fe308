package alvodor;

import java.util.Iterator;
import java.util.Vector;

/**
 * The virtual media of the session. mount() opens a drive for each row of the
 * dialog (an ISO or BIN image: method 7; a folder: a FAT16 image of it,
 * method 5, or 6 in write mode) and starts the device's media stream; the
 * device then asks for sectors with extension 23 requests
 * [drive, op, lba32, count16] (op 0 size, 1 read, 2 write, with the data),
 * answered as extension 23 [drive, op, status, ...]. When the device reports
 * the media idle again, or the session ends, the drives are unmounted and the
 * guest's changes written back to the folders.
 */
public final class VirtualMediaManager {
    private static VirtualMediaManager instance;
    private ObjectRegistry drives = new ObjectRegistry();

    static VirtualMediaManager getInstance() {
        if (instance == null) {
            instance = new VirtualMediaManager();
        }
        return instance;
    }

    /** The device's media are idle: drives still open are unmounted. */
    final void start() {
        stop();
    }

    final synchronized void stop() {
        Iterator mounted = drives.itemsById.values().iterator();
        while (mounted.hasNext()) {
            ((DiskImageMounter) mounted.next()).unmount();
        }
        drives.itemsById.clear();
        drives.itemsByName.clear();
    }

    /** Returns 0 when mounted, 1 when the drives are in use, 2 when an image cannot be opened. */
    final synchronized int mount(Vector entries) {
        if (!drives.itemsById.isEmpty()) {
            return 1;
        }
        for (int i = 0; i < entries.size(); i++) {
            Record entry = (Record) entries.get(i);
            ImageTaskInfo info = new ImageTaskInfo();
            info.setFileId(i);
            info.setPath(entry.path);
            info.setImageName(entry.path);
            info.setMethod(entry.deviceType == 0 ? 7 : (entry.writeMode == 1 ? 6 : 5));
            DiskImageMounter drive = DiskImageMounter.open(info, null);
            if (drive.result != 0) {
                stop();
                return 2;
            }
            drives.itemsById.put(new Integer(i), drive);
            drives.itemsByName.put(entry.path, drive);
        }
        try {
            ClientFrame.session.sendStreamControl(8);
        } catch (Exception e) {
            stop();
            return 2;
        }
        return 0;
    }

    /** Extension 23: a request of the device for one of the drives. */
    final synchronized void handleRequest(byte[] data, int length) {
        DiskImageMounter drive = drives.getItem(data[0]);
        int op = data[1];
        int lba = CommonUtils.readInt(data, 2);
        int count = CommonUtils.readShort(data, 6);
        byte[] reply = new byte[12];
        int size = 3;
        reply[2] = 1;
        if (drive != null) {
            FatParams params = drive.getTrackInfo();
            int sectorSize = params.bytesPerSector;
            ImageTaskInfo task = drive.image.task;
            if (op == 0) {
                long bytes = task.getMethod() == 7 ? task.getIndex() : drive.image.context.getImageSize();
                CommonUtils.writeInt(reply, 7, (int) (bytes / sectorSize));
                reply[11] = (byte) (task.getMethod() == 7 ? 0 : 1);
                reply[2] = 0;
                size = 12;
            } else if (op == 1) {
                if (drive.scratch.length < 9 + count * sectorSize) {
                    drive.scratch = new byte[9 + count * sectorSize];
                }
                reply = drive.scratch;
                reply[2] = 0;
                for (int i = 0; i < count; i++) {
                    byte[] sector = drive.image.readSector(lba + i);
                    if (sector == null) {
                        // a sector that cannot be read fails the request
                        reply[2] = 1;
                        break;
                    }
                    System.arraycopy(sector, 0, reply, 9 + i * sectorSize, sectorSize);
                }
                drive.nextSector = lba + count;
                size = 9 + count * sectorSize;
            } else if (op == 2 && task.getMethod() == 6) {
                for (int i = 0; i < count; i++) {
                    drive.image.backend.readRaw(lba + i, data, 8 + i * sectorSize);
                }
                reply[2] = 0;
                size = 9;
            }
            CommonUtils.writeInt(reply, 3, op == 0 ? sectorSize : lba);
            if (op != 0) {
                CommonUtils.writeShort(reply, 7, count);
            }
            drive.status = reply[2];
        }
        reply[0] = data[0];
        reply[1] = (byte) op;
        try {
            ClientFrame.session.sendMessage(23, reply, 0, size, false);
        } catch (Exception e) {
            getClass().getName();
        }
    }
}
