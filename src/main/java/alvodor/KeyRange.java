/*
 * Keeps an address range as two IpAddressRecord objects owned by the range and a cached "start -
 * end" label. The label is built with CommonUtils.formatAddress. The constructor and setRange both
 * copy the passed records in with copyFrom and rebuild the label, which toString returns.
 */
package alvodor;

public final class KeyRange {
    private IpAddressRecord start = new IpAddressRecord();
    private IpAddressRecord end = new IpAddressRecord();
    private String label;

    // --- Constructor ---

    KeyRange(IpAddressRecord rangeStart, IpAddressRecord rangeEnd) {
        this.setRange(rangeStart, rangeEnd);
    }

    // --- Bean ---

    final IpAddressRecord getStart() {
        return this.start;
    }

    final IpAddressRecord getEnd() {
        return this.end;
    }

    // --- Range access ---

    final void copyStartTo(IpAddressRecord target) {
        target.copyFrom(this.start);
    }

    final void copyEndTo(IpAddressRecord target) {
        target.copyFrom(this.end);
    }

    // --- Range mutation ---

    final void setRange(IpAddressRecord rangeStart, IpAddressRecord rangeEnd) {
        this.start.copyFrom(rangeStart);
        this.end.copyFrom(rangeEnd);
        String startStr = CommonUtils.formatAddress(this.start);
        String endStr = CommonUtils.formatAddress(this.end);
        // The label is rebuilt only here, so changes made through the records returned by getStart
        // or getEnd are not reflected in toString.
        this.label = startStr + " - " + endStr;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
