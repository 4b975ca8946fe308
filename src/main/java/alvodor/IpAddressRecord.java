/*
 * Holds one IP address as a family tag plus either four IPv4 bytes or four IPv6 words, and
 * converts it to and from a fixed 20-byte record. The record is a little-endian 4-byte family
 * followed by a 16-byte address slot. readFrom and writeTo each return the position just past the
 * record. Family 4 fills the first four bytes of the slot, family 6 uses the CommonUtils IPv6
 * helpers, and any other family writes a zeroed slot.
 */
package alvodor;

///
///==============================================================================
// class IpAddressRecord
///==============================================================================
///

public final class IpAddressRecord {

  //  Construction

  public IpAddressRecord() {
  }

  //  Recoding

  public final int readFrom(byte [] someBytes,int anOffset) {
    int aPosition = anOffset;
    family = CommonUtils.readIntLE(someBytes,anOffset);
    aPosition += 4;
    // For any other family nothing is read, and the earlier address contents remain.
    if (family == 4) {
      System.arraycopy(someBytes,aPosition,address,0,4);
    } else if (family == 6) {
      CommonUtils.readIpv6Words(someBytes,aPosition,ipv6Words);
    }
    // The slot is always skipped as 16 bytes, whatever the family. For example, offset 8 returns
    // 28.
    aPosition += 16;
    return aPosition;
  }

  //  Recoding

  public final int writeTo(byte [] someBytes,int anOffset) {
    int aPosition = anOffset;
    CommonUtils.writeIntLE(someBytes,anOffset,family);
    aPosition += 4;
    if (family == 4) {
      System.arraycopy(address,0,someBytes,aPosition,4);
      aPosition += 4;
      // The 12 bytes after the IPv4 address are cleared, which fills the 16-byte slot that
      // readFrom skips.
      CommonUtils.clearBytes(someBytes,aPosition,12,0);
      aPosition += 12;
    } else if (family == 6) {
      // Here the position comes from writeIpv6Words itself, not from a fixed step.
      aPosition = CommonUtils.writeIpv6Words(someBytes,aPosition,ipv6Words);
    } else {
      CommonUtils.clearBytes(someBytes,aPosition,16,0);
      aPosition += 16;
    }
    return aPosition;
  }

  //  -----------------------------------------------------------------------------------------------

  //  Access

  @Override
  public final String toString() {
    return CommonUtils.formatAddress(this);
  }

  //  Assignment

  public final void copyFrom(IpAddressRecord anIpAddress) {
    // The arrays are copied element by element into this record's own arrays, so the two records
    // do not share them.
    family = anIpAddress.family;
    System.arraycopy(anIpAddress.address,0,address,0,address.length);
    System.arraycopy(anIpAddress.ipv6Words,0,ipv6Words,0,ipv6Words.length);
  }

  // Attributes

  int family;
  byte [] address = new byte [4];
  int [] ipv6Words = new int [4];
}
