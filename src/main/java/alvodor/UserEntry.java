package alvodor;

/**
 * A user of the device. Flags: bit 0 chat off, bit 1 KVM occupied, bit 2 KM occupied.
 */
final class UserEntry {
    int id;
    String name;
    int flags;

    UserEntry(int id, String name, int flags) {
        this.id = id;
        this.name = name;
        this.flags = flags;
    }

    @Override
    public final String toString() {
        return name;
    }
}
