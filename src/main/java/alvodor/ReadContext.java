package alvodor;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A FAT16 volume built for a folder: the boot sector, two copies of the FAT
 * and the root directory, and the directory clusters, are kept in memory;
 * the clusters of a file are mapped to the host file (ChunkRef), or, for a
 * file copied into the image, written through the backend.
 */
public final class ReadContext {
    byte[] table;
    int tableStart;
    int tableSize;
    int rootStart;
    int rootSectors;
    int pageSize;
    private FatParams params = new FatParams();
    private ImageBackend backend;
    private long imageSize;
    private int dataStart;
    private int clusterCount;
    private int nextFree = 2;
    private byte[] bootSector = new byte[512];
    private byte[] rootDirectory;
    private byte[] emptySector = new byte[512];
    private Map directories = new HashMap();    // first cluster of a directory -> DirectoryData
    private Map directoryClusters = new HashMap(); // any cluster of a directory -> its data
    private int[] clusterFiles;                  // cluster -> 1 + index in files, 0 if none
    private Vector files = new Vector();

    // A directory: its clusters' bytes and where its entries are.
    private static final class DirectoryData {
        int firstCluster;
        Vector clusters = new Vector();
        byte[] data;
    }

    // A file: its host path (relative to the folder), first cluster, size and entry.
    private static final class FileData {
        String path;
        int firstCluster;
        int size;
        byte[] entry;
        int entryOffset;
    }

    public ReadContext() {
        params.bytesPerSector = 512;
        params.sectorsPerCluster = 1;
        params.sectorsPerPage = 1;
    }

    final void setImageSize(long size) {
        imageSize = size;
    }

    final long getImageSize() {
        return imageSize;
    }

    final FatParams getParams() {
        return params;
    }

    final void setBackend(ImageBackend backend) {
        this.backend = backend;
    }

    /** Volumes mounted from an image file keep their data there. */
    final void setTracking(boolean tracking) {
    }

    /** The size of the volume: the metadata of an image file is kept after it. */
    final long getOffset() {
        return imageSize;
    }

    /** Lays out an empty FAT16 volume of the image size. */
    final void format() {
        long total = imageSize / 512;
        params.fatType = 2;
        params.bytesPerSector = 512;
        params.sectorsPerCluster = params.getClusterShift(total, 1);
        if (params.sectorsPerCluster == 0) {
            params.sectorsPerCluster = total <= 8400 ? 1 : 128;
        }
        params.sectorsPerPage = (byte) params.sectorsPerCluster;
        params.reservedSectors = 1;
        params.numberOfFats = 2;
        params.rootEntryCount = 512;
        params.mediaDescriptor = 0xF8;
        rootSectors = 32;
        int spf = 1;
        while (true) {
            int clusters = (int) ((total - 1 - 2 * spf - rootSectors) / params.sectorsPerCluster);
            if ((clusters + 2) * 2 <= spf * 512) {
                clusterCount = clusters;
                break;
            }
            spf++;
        }
        params.sectorsPerFat16 = spf;
        params.totalSectors16 = total < 65536 ? (int) total : 0;
        params.totalSectors32 = total < 65536 ? 0 : (int) total;
        System.arraycopy("JAVACLIENT ".getBytes(), 0, params.volumeLabel, 0, 11);
        System.arraycopy("JAVACLNT".getBytes(), 0, params.oemName, 0, 8);
        System.arraycopy(params.fat16Label.getBytes(), 0, params.fsType, 0, 8);
        tableStart = 1;
        tableSize = spf * 512;
        rootStart = 1 + 2 * spf;
        dataStart = rootStart + rootSectors;
        pageSize = params.bytesPerSector * params.sectorsPerPage;
        table = new byte[tableSize];
        CommonUtils.writeShortLE(table, 0, 0xFFF8);
        CommonUtils.writeShortLE(table, 2, 0xFFFF);
        rootDirectory = new byte[rootSectors * 512];
        System.arraycopy(params.volumeLabel, 0, rootDirectory, 0, 11);
        rootDirectory[11] = 0x08;
        clusterFiles = new int[clusterCount + 2];
        nextFree = 2;
        byte[] b = bootSector;
        b[0] = (byte) 0xEB;
        b[1] = 0x3C;
        b[2] = (byte) 0x90;
        System.arraycopy(params.oemName, 0, b, 3, 8);
        CommonUtils.writeShortLE(b, 11, 512);
        b[13] = (byte) params.sectorsPerCluster;
        CommonUtils.writeShortLE(b, 14, 1);
        b[16] = 2;
        CommonUtils.writeShortLE(b, 17, 512);
        CommonUtils.writeShortLE(b, 19, params.totalSectors16);
        b[21] = (byte) 0xF8;
        CommonUtils.writeShortLE(b, 22, spf);
        CommonUtils.writeShortLE(b, 24, 63);
        CommonUtils.writeShortLE(b, 26, 255);
        CommonUtils.writeIntLE(b, 32, params.totalSectors32);
        b[36] = (byte) 0x80;
        b[38] = 0x29;
        CommonUtils.writeIntLE(b, 39, (int) System.currentTimeMillis());
        System.arraycopy(params.volumeLabel, 0, b, 43, 11);
        System.arraycopy(params.fsType, 0, b, 54, 8);
        b[510] = 0x55;
        b[511] = (byte) 0xAA;
    }

    // --- clusters ---

    final int getClusterOfSector(long sector) {
        return sector < dataStart ? 0 : (int) ((sector - dataStart) / params.sectorsPerCluster) + 2;
    }

    final int getSectorInCluster(int sector) {
        return (sector - dataStart) % params.sectorsPerCluster;
    }

    final int getFirstSectorOfCluster(int cluster) {
        return dataStart + (cluster - 2) * params.sectorsPerCluster;
    }

    /** The next cluster of a chain in the current table, -1 at its end (and for the root, 0). */
    final int getNextCluster(int cluster) {
        if (cluster < 2 || 2 * cluster + 1 >= table.length) {
            return -1;
        }
        int next = CommonUtils.readShortLE(table, 2 * cluster);
        return (next < 2 || next >= 0xFFF8) ? -1 : next;
    }

    /** A new reference to the host file data of a cluster, or null. */
    final ChunkRef findChunk(int cluster) {
        if (cluster < 2 || cluster >= clusterFiles.length || clusterFiles[cluster] == 0) {
            return null;
        }
        FileData file = (FileData) files.get(clusterFiles[cluster] - 1);
        ChunkRef chunk = new ChunkRef();
        chunk.path = file.path;
        chunk.sector = getFirstSectorOfCluster(cluster);
        int index = 0;
        for (int c = file.firstCluster; c != cluster && c != -1; c = getNextCluster(c)) {
            index++;
        }
        chunk.fileOffset = (long) index * params.sectorsPerCluster * params.bytesPerSector;
        return chunk;
    }

    // Takes count free clusters as one chain; returns the first, or -1.
    private int allocate(int count) {
        if (count == 0) {
            return 0;
        }
        if (nextFree + count > clusterCount + 2) {
            return -1;
        }
        int first = nextFree;
        for (int i = 0; i < count; i++) {
            CommonUtils.writeShortLE(table, 2 * (first + i), i == count - 1 ? 0xFFFF : first + i + 1);
        }
        nextFree += count;
        return first;
    }

    // --- pages and sectors, for the backends ---

    /** -1 for the sectors before the data area. */
    final int getPageForSector(int sector) {
        return sector < dataStart ? -1 : (sector - dataStart) / params.sectorsPerPage;
    }

    final int getIndexInPage(int sector) {
        return (sector - dataStart) % params.sectorsPerPage;
    }

    /** 4 for a sector of a host file, 2 for a directory, 1 before the data area, 0 free. */
    final int getSectorState(int sector) {
        if (sector < dataStart) {
            return 1;
        }
        int cluster = getClusterOfSector(sector);
        if (directoryClusters.containsKey(new Integer(cluster))) {
            return 2;
        }
        return (cluster < clusterFiles.length && clusterFiles[cluster] != 0) ? 4 : 0;
    }

    final byte[] getSectorBuffer(int sector) {
        if (sector == 0) {
            return bootSector;
        }
        if (sector < rootStart) {
            return table;
        }
        if (sector < dataStart) {
            return rootDirectory;
        }
        DirectoryData dir = (DirectoryData) directoryClusters.get(new Integer(getClusterOfSector(sector)));
        return dir == null ? emptySector : dir.data;
    }

    final int getSectorOffset(int sector) {
        if (sector == 0) {
            return 0;
        }
        if (sector < rootStart) {
            return ((sector - tableStart) % params.sectorsPerFat16) * 512;
        }
        if (sector < dataStart) {
            return (sector - rootStart) * 512;
        }
        int cluster = getClusterOfSector(sector);
        DirectoryData dir = (DirectoryData) directoryClusters.get(new Integer(cluster));
        return dir == null ? 0 : (dir.clusters.indexOf(new Integer(cluster)) * params.sectorsPerCluster + getSectorInCluster(sector)) * 512;
    }

    // --- directories and files ---

    // The directory data for the part of the path before its last '\'.
    private DirectoryData parentOf(String imgPath) {
        String parent = imgPath.substring(0, imgPath.lastIndexOf('\\'));
        if (parent.length() == 0) {
            return null;
        }
        for (int i = 0; i < files.size(); i++) {
            FileData file = (FileData) files.get(i);
            if (file.path.equals(parent.replace('\\', File.separatorChar)) && directories.containsKey(new Integer(file.firstCluster))) {
                return (DirectoryData) directories.get(new Integer(file.firstCluster));
            }
        }
        return null;
    }

    // Writes the long name entries and the short entry for name; returns the short entry's offset, or -1.
    private int addEntry(DirectoryData dir, String name, int attributes, int cluster, int size, long time) {
        String shortName = DirEntry.shortName(name, dir == null ? rootDirectory : dir.data);
        boolean longName = !shortName.equals(DirEntry.shortNameOf(name));
        int needed = longName ? (name.length() + 12) / 13 + 1 : 1;
        byte[] data = dir == null ? rootDirectory : dir.data;
        int offset = findFree(data, needed);
        if (offset < 0 && dir != null) {
            int added = allocate(1);
            if (added < 0) {
                return -1;
            }
            int last = ((Integer) dir.clusters.lastElement()).intValue();
            CommonUtils.writeShortLE(table, 2 * last, added);
            dir.clusters.add(new Integer(added));
            directoryClusters.put(new Integer(added), dir);
            byte[] grown = new byte[dir.data.length + params.sectorsPerCluster * 512];
            System.arraycopy(dir.data, 0, grown, 0, dir.data.length);
            dir.data = grown;
            data = grown;
            offset = findFree(data, needed);
        }
        if (offset < 0) {
            return -1;
        }
        byte[] entry = new byte[32];
        System.arraycopy(shortName.getBytes(), 0, entry, 0, 11);
        entry[11] = (byte) attributes;
        DirEntry.setTime(entry, time);
        CommonUtils.writeShortLE(entry, 26, cluster);
        CommonUtils.writeIntLE(entry, 28, size);
        if (longName) {
            DirEntry.writeLongName(data, offset, name, entry);
            offset += (needed - 1) * 32;
        }
        System.arraycopy(entry, 0, data, offset, 32);
        return offset;
    }

    private static int findFree(byte[] data, int count) {
        int run = 0;
        for (int offset = 0; offset < data.length; offset += 32) {
            run = (data[offset] == 0 || data[offset] == (byte) 0xE5) ? run + 1 : 0;
            if (run == count) {
                return offset - (count - 1) * 32;
            }
        }
        return -1;
    }

    /** Adds a directory; returns its data, or null when there is no room. */
    final Object createDirectory(String imgPath) {
        DirectoryData parent = parentOf(imgPath);
        int cluster = allocate(1);
        if (cluster < 0) {
            return null;
        }
        DirectoryData dir = new DirectoryData();
        dir.firstCluster = cluster;
        dir.clusters.add(new Integer(cluster));
        dir.data = new byte[params.sectorsPerCluster * 512];
        long now = System.currentTimeMillis();
        byte[] dot = new byte[32];
        System.arraycopy(".          ".getBytes(), 0, dot, 0, 11);
        dot[11] = 0x10;
        DirEntry.setTime(dot, now);
        CommonUtils.writeShortLE(dot, 26, cluster);
        System.arraycopy(dot, 0, dir.data, 0, 32);
        dot[1] = '.';
        CommonUtils.writeShortLE(dot, 26, parent == null ? 0 : parent.firstCluster);
        System.arraycopy(dot, 0, dir.data, 32, 32);
        if (addEntry(parent, imgPath.substring(imgPath.lastIndexOf('\\') + 1), 0x10, cluster, 0, now) < 0) {
            return null;
        }
        directories.put(new Integer(cluster), dir);
        directoryClusters.put(new Integer(cluster), dir);
        FileData record = new FileData();
        record.path = imgPath.replace('\\', File.separatorChar);
        record.firstCluster = cluster;
        files.add(record);
        return dir;
    }

    /** Adds a host file: its clusters read from the host file. Returns 0, or -1 when there is no room. */
    final int addFileEntry(String imgPath, int size, long time) {
        int clusterBytes = params.sectorsPerCluster * 512;
        int count = (int) (((long) size + clusterBytes - 1) / clusterBytes);
        int cluster = allocate(count);
        if (cluster < 0) {
            return -1;
        }
        FileData file = new FileData();
        file.path = imgPath.replace('\\', File.separatorChar);
        file.firstCluster = cluster;
        file.size = size;
        DirectoryData parent = parentOf(imgPath);
        file.entry = parent == null ? rootDirectory : parent.data;
        file.entryOffset = addEntry(parent, imgPath.substring(imgPath.lastIndexOf('\\') + 1), 0x20, cluster, size, time);
        if (file.entryOffset < 0) {
            return -1;
        }
        files.add(file);
        for (int i = 0; i < count; i++) {
            clusterFiles[cluster + i] = files.size();
        }
        return 0;
    }

    /** A file whose data is copied into the image; returns its handle, or -1. */
    final int createFile(String imgPath) {
        if (addFileEntry(imgPath, 0, System.currentTimeMillis()) < 0) {
            return -1;
        }
        return files.size() - 1;
    }

    /** Appends data to a created file through the backend; returns the length, or 0 when there is no room. */
    final int writeFile(int handle, byte[] data, int offset, int length) {
        FileData file = (FileData) files.get(handle);
        int clusterBytes = params.sectorsPerCluster * 512;
        for (int done = 0; done < length; ) {
            int inCluster = file.size % clusterBytes;
            if (inCluster == 0) {
                int cluster = allocate(1);
                if (cluster < 0) {
                    return 0;
                }
                if (file.firstCluster == 0) {
                    file.firstCluster = cluster;
                    CommonUtils.writeShortLE(file.entry, file.entryOffset + 26, cluster);
                } else {
                    CommonUtils.writeShortLE(table, 2 * lastCluster(file.firstCluster), cluster);
                }
            }
            int sector = getFirstSectorOfCluster(lastCluster(file.firstCluster)) + inCluster / 512;
            byte[] buffer = backend.readSector(sector);
            int n = Math.min(512 - inCluster % 512, length - done);
            System.arraycopy(data, offset + done, buffer, inCluster % 512, n);
            backend.write(sector, buffer, 0);
            done += n;
            file.size += n;
        }
        return length;
    }

    private int lastCluster(int cluster) {
        while (getNextCluster(cluster) != -1) {
            cluster = getNextCluster(cluster);
        }
        return cluster;
    }

    final void closeFile(int handle) {
        FileData file = (FileData) files.get(handle);
        CommonUtils.writeIntLE(file.entry, file.entryOffset + 28, file.size);
    }

    /** Writes the boot sector, the FATs and the directories through the backend. */
    final void finish() {
        int[] sectors = new int[dataStart];
        for (int i = 0; i < dataStart; i++) {
            sectors[i] = i;
        }
        writeSectors(sectors);
        java.util.Iterator clusters = directoryClusters.keySet().iterator();
        while (clusters.hasNext()) {
            int cluster = ((Integer) clusters.next()).intValue();
            for (int s = 0; s < params.sectorsPerCluster; s++) {
                writeSectors(new int[] { getFirstSectorOfCluster(cluster) + s });
            }
        }
        backend.flush();
    }

    private void writeSectors(int[] sectors) {
        byte[] buffer = new byte[512];
        for (int i = 0; i < sectors.length; i++) {
            System.arraycopy(getSectorBuffer(sectors[i]), getSectorOffset(sectors[i]), buffer, 0, 512);
            backend.write(sectors[i], buffer, 0);
        }
    }
}
