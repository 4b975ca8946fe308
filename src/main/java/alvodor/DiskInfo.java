package alvodor;

final class DiskInfo {
    String name;
    String address;
    String type;
    byte[] hash = new byte[8];
    String ipv6Address;
    long size;

    DiskInfo(ServerListFrame parent) {
    }
}
