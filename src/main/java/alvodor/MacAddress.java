package alvodor;

public final class MacAddress
{
  private byte[] address = new byte[6];
  private String text;
  
  MacAddress(byte[] bytes)
  {
    setAddress(bytes);
  }
  
  final void setAddress(byte[] bytes)
  {
    System.arraycopy(bytes, 0, address, 0, 6);
    
    text = CommonUtils.macToHexUpper(address);
  }
  
  final byte[] getAddress()
  {
    return address;
  }
  
  final void copyAddressTo(byte[] target)
  {
    System.arraycopy(address, 0, target, 0, 6);
  }
  
  @Override
  public final String toString()
  {
    return text;
  }
}
