/*
 * Carries FAT volume parameters as package-visible fields, maps the type code to an entry size,
 * and picks a shift value from paired limit tables.
 */
package alvodor;

public final class FatParams {

    int fatType;
    byte jumpByte;
    byte sectorsPerPage;
    int bytesPerSector;
    int sectorsPerCluster;
    int reservedSectors;
    int numberOfFats;
    int rootEntryCount;
    int totalSectors16;
    int mediaDescriptor;
    int sectorsPerFat16;

    byte [] volumeLabel = new byte[11];

    byte [] oemName = new byte[8];
    byte [] fsType = new byte[8];

    String fat16Label = "FAT16   ";
    String fat32Label = "FAT32   ";

    byte driveNumber;
    int hiddenSectors;
    int totalSectors32;
    int sectorsPerFat32;

    byte extFlags;
    byte fsVersion;
    byte reserved2;
    int rootCluster;

    byte [] reservedBytes = new byte[3];

    /**
     * Ascending limits paired index-for-index with clusterShifts; the -1 sentinel stops the scan,
     * so larger counts get the last slot.
     */
    private int [] clusterLimits = 
        { 8400, 32680, 262144, 524288, 1048576, 2097152, 4194304, -1 };
    private byte [] clusterShifts = { 0, 2, 4, 8, 16, 32, 64, 0 };

    FatParams() {
        fatType = 4;
    }

    /**
     * Type 2 gives 2, type 3 gives 4; every other code, including the constructor's default 4,
     * gives 0.
     */
    public final int getFatEntrySize() {
        if (fatType == 0x2) {
            return 0x2;
        } else
        if (fatType == 0x3) {
            return 0x4;
        }
        return 0x0;
    }

    // Looks up the value for the first limit not below sectorCount / sectorSize
    public final byte getClusterShift(long sectorCount, int sectorSize) {
        // Integer division truncates; e.g. 100000 / 4 = 25000 passes 8400, stops at 32680 (index
        // 1) and returns 2.
        int clusterCount = (int)(sectorCount / sectorSize);
        int ix = 0;
        while (clusterLimits[ix] < clusterCount && clusterLimits[ix] != -1) {
            ix++;
        }
        return clusterShifts[ix];
    }
}
