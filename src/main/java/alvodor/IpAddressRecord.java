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

  public final int readFrom(byte [] somePackedDevice,int anOffset) {
    int aDevicePtr = anOffset;
    family = CommonUtils.readIntLE(somePackedDevice,anOffset);
    aDevicePtr += 4;
    if (family == 4) {
      System.arraycopy(somePackedDevice,aDevicePtr,address,0,4);
    } else if (family == 6) {
      CommonUtils.readIpv6Words(somePackedDevice,aDevicePtr,ipv6Words);
    }
    aDevicePtr += 16;
    return aDevicePtr;
  }

  //  Recoding

  public final int writeTo(byte [] somePackedDevice,int anOffset) {
    int aDevicePtr = anOffset;
    CommonUtils.writeIntLE(somePackedDevice,anOffset,family);
    aDevicePtr += 4;
    if (family == 4) {
      System.arraycopy(address,0,somePackedDevice,aDevicePtr,4);
      aDevicePtr += 4;
      CommonUtils.clearBytes(somePackedDevice,aDevicePtr,12,0);
      aDevicePtr += 12;
    } else if (family == 6) {
      aDevicePtr = CommonUtils.writeIpv6Words(somePackedDevice,aDevicePtr,ipv6Words);
    } else {
      CommonUtils.clearBytes(somePackedDevice,aDevicePtr,16,0);
      aDevicePtr += 16;
    }
    return aDevicePtr;
  }

  //  -----------------------------------------------------------------------------------------------

  //  Access

  @Override
  public final String toString() {
    return CommonUtils.formatAddress(this);
  }

  //  Assignment

  public final void copyFrom(IpAddressRecord anIpAddress) {
    family = anIpAddress.family;
    System.arraycopy(anIpAddress.address,0,address,0,address.length);
    System.arraycopy(anIpAddress.ipv6Words,0,ipv6Words,0,ipv6Words.length);
  }

  // Attributes

  int family;
  byte [] address = new byte [4];
  int [] ipv6Words = new int [4];
}
