package alvodor;

/**
 * Where a cluster's data lies: a host file (relative to the mounted folder)
 * and the offset in it, for the sector being read.
 */
final class ChunkRef {
    String path;
    long fileOffset;
    int sector;
}
