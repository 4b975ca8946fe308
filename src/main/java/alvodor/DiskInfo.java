package alvodor;

final class DiskInfo {
    String name;
    String path;
    String type;
    byte[] hash = new byte[8];
    String label;
    long size;

    DiskInfo(ServerListFrame parent) {
    }
}
