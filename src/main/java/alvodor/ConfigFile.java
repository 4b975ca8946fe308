/*
 * Holds a binary configuration record as many fixed-width fields and moves it between those fields
 * and a byte layout, one section at a time. Each read method copies fields from a byte array
 * starting at a given offset and returns the offset just past what it consumed, or -1 when a check
 * value does not match. Each write method emits a matching field sequence and returns the next
 * free offset. loadFile decodes an encoded buffer with CipherUtil, walks its text-headed sections,
 * verifies each checksum, parses them into a fresh ConfigFile, and only after every section has
 * parsed copies the field groups chosen by its flags into this object. The remaining accessors
 * change single bits of generalFlags and modeB, format the version, and split a key across
 * headerData and lockBlockD.
 */
package alvodor;

import java.util.Vector;

public final class ConfigFile {

  private int majorVersion, minorVersion, buildNumber; // product version
  private int productType, productSubtype;
  /**
   * Twenty bytes that follow the header's version and type fields; setKey and getKey also keep the
   * first part of a key here, so the header and the key share this storage.
   */
  private byte[] headerData = new byte[20];

  int userCount;
  /**
   * Holds AccountRecord objects in file order; readUsers refills it, and writeUsers emits it after
   * taking userCount from its size.
   */
  Vector users = new Vector();

  private int generalFlags;
  byte[] hostId = new byte[4];
  byte[] siteId = new byte[4];
  byte[] clientId = new byte[4];
  byte[] licenseKey = new byte[8];
  int expireTime;
  byte[] hostAddress = new byte[4];
  byte[] hostMask = new byte[4];
  int portA, portB;
  int maxConnections, maxSessions;
  private int flagA;
  int modeB;
  int modeC;
  private int flagD;
  /**
   * Passed as a four-element int array to CommonUtils.readIpv6Words and writeIpv6Words, as are
   * tableR, tableS and tableT.
   */
  int[] addrTable = new int[4];
  int addrCount;
  int[] tableR = new int[4], tableS = new int[4], tableT = new int[4];
  private byte[] reservedA = new byte[16]; // Reserved

  int netCount, netX, ipRangeCount;
  /**
   * The constructor fills both arrays; readNetInfo and writeNetInfo always process all 100 slots,
   * whatever ipRangeCount holds, so this part of the layout has a fixed size.
   */
  IpAddressRecord[] ipRangeStarts = new IpAddressRecord[100];
  IpAddressRecord[] ipRangeEnds = new IpAddressRecord[100];
  int secCount, secX, macCount;
  /**
   * The constructor creates 100 six-byte entries; all 100 are read and written, while loadFile
   * copies only the first macCount of them.
   */
  byte[][] macAddresses;
  byte[] secBlock = new byte[36];
  private byte[] reservedB = new byte[16]; // Reserved

  int annCount;
  byte[] annBlockA = new byte[48];
  int annTime;
  byte[] annBlockB = new byte[48];
  int annValueA, annValueB, annValueC;
  byte[] annBlockC = new byte[68];
  int annValueD;
  byte[] annBlockD = new byte[48];
  int annValueE, annValueF;
  byte[] annBlockE = new byte[48];
  int annValueG;
  byte[] custBlockA = new byte[260];
  byte[] custBlockB = new byte[260];
  byte[] custBlockC = new byte[36];
  byte[] custBlockD = new byte[32];
  int custValueA, custValueB;
  private byte[] extBlock = new byte[512];

  int extValueA, extValueB, extValueC, extValueD, extValueE, extValueF, extValueG, extValueH;
  byte[] extBlockB = new byte[8];
  int extValueI;
  private int extValueJ;
  byte extFlagA, extFlagB;
  int extShort;
  byte extFlagC, extFlagD, extFlagE, extFlagF;
  private byte[] extBlockC = new byte[12];

  private int magicA;
  private byte[] cryptBlockA = new byte[8], cryptBlockB = new byte[8], cryptBlockC = new byte[48];
  private int cryptValueA;
  private int magicB;
  int cryptValueB;
  byte cryptFlagA, cryptFlagB, cryptFlagC, cryptFlagD, cryptFlagE, cryptFlagF, cryptFlagG;
  private byte[] cryptBlockD = new byte[1];
  byte[] cryptBlockE = new byte[48];
  byte[] cryptBlockF = new byte[36];
  byte[] cryptBlockG = new byte[32];
  byte[] cryptBlockH = new byte[66];
  private byte[] cryptBlockI = new byte[62];
  int cryptValueC, cryptValueD;
  byte[] cryptBlockJ = new byte[48];
  byte[] cryptBlockK = new byte[48];
  int cryptValueE;
  byte  optFlagA, optFlagB, optFlagC, optFlagD, optFlagE, optFlagF, optFlagG, optFlagH, optFlagI, optFlagJ, optFlagL;
  private byte optFlagK;
  int optValueA, optValueB;
  private byte optFlagM;
  byte  optFlagN;
  int optShort;
  byte  optFlagO, optFlagP, optFlagQ, optFlagR, optFlagS, optFlagT, optFlagU;
  private byte optFlagV;
  byte optFlagW, optFlagX, optFlagY, optFlagZ;
  byte transportA, transportB, transportC, transportD, transportE, transportF, transportG, transportH;
  private byte[] lockBlockA = new byte[4], lockBlockB = new byte[4];
  int lockShort;
  byte lockFlagA, lockFlagB;
  byte[] lockBlockC = new byte[20];
  byte lockFlagC;
  private int lockFlagD;
  private byte[] lockBlockD = new byte[36];
  int lockShortB;
  private int lockShortC;
  int lockShortD;
  private int lockShortE;
  private byte[] lockBlockE = new byte[6];
  private byte lockFlagE;
  private byte[] lockBlockF = new byte[63];
  byte[] lockBlockG = new byte[48];
  byte[] lockBlockH = new byte[48];
  private byte[] lockBlockI = new byte[1024];

  byte[] lockBlockJ = new byte[24];

  /**
   * Written first by writeExtend as a little-endian int; when it exceeds the number of bytes
   * actually written after it, writeExtend advances the returned offset to reach it.
   */
  int totalLength;
  int originalExtendHeader;
  /**
   * Selector read first by readExtend: only 16972 and 16973 are accepted, and any other value
   * makes readExtend return -1.
   */
  private int tagValue;

  private byte[] tagBlock = new byte[64];
  private int tagCount;
  private byte[][] tagNames;
  private int[] tagValues = new int[10];
  private byte[][] tagData;
  private byte[][] tagExtra;
  private byte[] tagBlockB = new byte[8];
  byte[][] tagRecords; //10 elements of 32 bytes
  int tagCountB;
  byte[] tagBlockC = new byte[32];
  byte[] tagBlockD = new byte[32];
  byte[][] tagRecordsB; //4 elements of 64 bytes

  int tagValueA, tagValueB;
  private byte[] tagBlockE = new byte[32];
  byte tagFlagA, tagFlagB, tagFlagC, tagFlagD, tagFlagE;
  private byte[] tagBlockF = new byte[3];
  byte[] tagBlockG = new byte[20];
  byte[] tagBlockH = new byte[32];
  byte[] tagBlockI = new byte[32];
  byte[] tagBlockJ = new byte[8];
  int tagValueC, tagValueD;
  byte[] tagBlockK = new byte[48];
  byte[] tagBlockL = new byte[66];
  byte[] tagBlockM = new byte[258];
  byte[] tagBlockN = new byte[32];
  byte[] tagBlockO = new byte[32];
  private byte[] tagBlockP = new byte[32];
  byte tagFlagF;

  private byte[] tagBlockQ = new byte[3];
  byte[] tagBlockR = new byte[32];
  byte[] tagBlockS = new byte[32];
  byte[] tagBlockT = new byte[32];
  private byte[] tagBlockU = new byte[32];
  byte[] tagBlockV = new byte[48];
  byte[] tagBlockW = new byte[258];
  private byte[] tagBlockX = new byte[2];
  // the following blocks are only present when tagValue is 16973
  byte[] tagBlockY = new byte[32];
  byte[] tagBlockZ = new byte[32];
  private byte[] tagBlockAA = new byte[32];
  byte[] tagBlockAB = new byte[32];
  private byte[] tagBlockAC = new byte[1024];


  /**
   * readOffsetA to readOffsetD are set by their read methods to the number of bytes the last call
   * consumed; entryStride is the divisor loadFile uses to turn a Users section length into a
   * record count.
   */
  int readOffsetA = 0, readOffsetB = 0, readOffsetC = 0, readOffsetD = 0,
  entryStride = 196, readOffsetE = 0, readOffsetF = 0, readOffsetG = 0;

  /**
   * Allocates every nested array up front, because the read methods copy into existing slots and
   * never create them: 100 IpAddressRecord objects for each range table, 100 six-byte MAC slots,
   * ten 32-byte and four 64-byte tag records, and ten tag name, data and extra buffers of 64, 256
   * and 8 bytes.
   */
  public ConfigFile() {

    int i;
    for (i = 0; i < 100; i++)
      ipRangeStarts[i] = new IpAddressRecord();
    for (i = 0; i < 100; i++)
      ipRangeEnds[i] = new IpAddressRecord();

    macAddresses = new byte[100][];
    for (i = 0; i < 100; i++)
      macAddresses[i] = new byte[6];

    tagRecords = new byte[10][];
    for (i = 0; i < tagRecords.length; i++)
      tagRecords[i] = new byte[32];

    tagRecordsB = new byte[4][];
    for (i = 0; i < tagRecordsB.length; i++)
      tagRecordsB[i] = new byte[64];

    tagNames = new byte[10][];
    for (i = 0; i < 10; i++)
      tagNames[i] = new byte[64];

    tagData = new byte[10][];
    for (i = 0; i < 10; i++)
      tagData[i] = new byte[256];

    tagExtra = new byte[10][];
    for (i = 0; i < 10; i++)
      tagExtra[i] = new byte[8];

  }

  /**
   * Parses the fixed header: three little-endian ints, two little-endian shorts, then 20 raw
   * bytes, 36 bytes in all. The product type must be 33; any other value returns -1 before
   * headerData is touched, though the version and type fields have already been overwritten. On
   * success readOffsetA ends as 36 and the return is i plus 36, so an offset of 100 gives 136.
   */
  final int readHeader(byte b[], int i) {
    readOffsetA = i;
    majorVersion = CommonUtils.readIntLE(b, i);
    i += 4;
    minorVersion = CommonUtils.readIntLE(b, i);
    i += 4;
    buildNumber = CommonUtils.readIntLE(b, i);
    i += 4;
    productType = CommonUtils.readShortLE(b, i);
    i += 2;
    productSubtype = CommonUtils.readShortLE(b, i);
    i += 2;
    if (productType != 33) {
      return -1;
    }
    System.arraycopy(b, i, headerData, 0, headerData.length);
    i += headerData.length;
    readOffsetA = i - readOffsetA;
    return i;
  }

  /**
   * Replaces the user list with userCnt records, each parsed by AccountRecord.readFrom, which
   * advances the offset itself, so each record's size is whatever that method consumes. A count of
   * zero leaves the list empty and returns i unchanged. entryStride is reset to 196 on every call.
   */
  final int readUsers(byte b[], int i, int userCnt) {
    entryStride = 196;
    users.clear();
    for (int k = 0; k < userCnt; k++) {
      AccountRecord userRecord = new AccountRecord();
      i = userRecord.readFrom(b, i);
      users.add(userRecord);
    }
    return i;
  }

  /**
   * Reads the general block in the order writeGeneralInfo writes it: a flags int, three 4-byte
   * ids, an 8-byte key, expireTime, address and mask, four ints, four single bytes, and the
   * address tables with addrCount between the first and second table. The 16 reserved bytes at the
   * end are skipped, not copied. readOffsetB ends as the total consumed.
   */
  final int readGeneralInfo(byte b[], int i) {
    readOffsetB = i;
    generalFlags = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, hostId, 0, 4);
    i += 4;
    System.arraycopy(b, i, siteId, 0, 4);
    i += 4;
    System.arraycopy(b, i, clientId, 0, 4);
    i += 4;
    System.arraycopy(b, i, licenseKey, 0, 8);
    i += 8;
    expireTime = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, hostAddress, 0, 4);
    i += 4;
    System.arraycopy(b, i, hostMask, 0, 4);
    i += 4;
    portA = CommonUtils.readIntLE(b, i);
    i += 4;
    portB = CommonUtils.readIntLE(b, i);
    i += 4;
    maxConnections = CommonUtils.readIntLE(b, i);
    i += 4;
    maxSessions = CommonUtils.readIntLE(b, i);
    i += 4;
    // These four bytes are sign-extended to int, so 0xFF becomes -1; writeGeneralInfo casts them
    // back to byte, so a read and write round trip keeps the original byte.
    flagA = (int) (byte) b[i++];
    modeB = b[i++];
    modeC = b[i++];
    flagD = b[i++];
    i = CommonUtils.readIpv6Words(b, i, addrTable);
    addrCount = CommonUtils.readIntLE(b, i);
    i += 4;
    i = CommonUtils.readIpv6Words(b, i, tableR);
    i = CommonUtils.readIpv6Words(b, i, tableS);
    i = CommonUtils.readIpv6Words(b, i, tableT);
    i += reservedA.length;
    readOffsetB = i - readOffsetB;
    return i;
  }

  /**
   * Reads three counts, all 100 start records, then all 100 end records (not interleaved), three
   * more ints, 100 six-byte MAC entries via copyToChunks and a 36-byte block, and skips 16
   * reserved bytes. The counts are only stored and do not limit how many records are read.
   */
  final int readNetInfo(byte b[], int i) {
    readOffsetC = i;
    netCount = CommonUtils.readIntLE(b, i);
    i += 4;
    netX = CommonUtils.readIntLE(b, i);
    i += 4;
    ipRangeCount = CommonUtils.readIntLE(b, i);
    i += 4;
    for (int j = 0; j < 100; j++)
      i = ipRangeStarts[j].readFrom(b, i);
    for (int k = 0; k < 100; k++)
      i = ipRangeEnds[k].readFrom(b, i);

    secCount = CommonUtils.readIntLE(b, i);
    i += 4;
    secX = CommonUtils.readIntLE(b, i);
    i += 4;
    macCount = CommonUtils.readIntLE(b, i);
    i += 4;
    i = CommonUtils.copyToChunks(b, i, macAddresses, 100, 6);
    System.arraycopy(b, i, secBlock, 0, 36);
    i += 36;
    i += reservedB.length;
    readOffsetC = i - readOffsetC;
    return i;
  }

  /**
   * Copies the block field by field in the exact order writeSecurityInfo writes it, 1404 bytes in
   * all, so readOffsetD ends as 1404. Each array copy uses the array's own length, so resizing any
   * of these fields changes the layout for both methods. The final 512-byte extBlock is private
   * and is only carried through.
   */
  final int readSecurityInfo(byte b[], int i) {
    readOffsetD = i;
    annCount = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, annBlockA, 0, annBlockA.length);
    i += annBlockA.length;
    annTime = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, annBlockB, 0, annBlockB.length);
    i += annBlockB.length;
    annValueA = CommonUtils.readIntLE(b, i);
    i += 4;
    annValueB = CommonUtils.readIntLE(b, i);
    i += 4;
    annValueC = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, annBlockC, 0, annBlockC.length);
    i += annBlockC.length;
    annValueD = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, annBlockD, 0, annBlockD.length);
    i += annBlockD.length;
    annValueE = CommonUtils.readIntLE(b, i);
    i += 4;
    annValueF = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, annBlockE, 0, annBlockE.length);
    i += annBlockE.length;
    annValueG = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, custBlockA, 0, custBlockA.length);
    i += custBlockA.length;
    System.arraycopy(b, i, custBlockB, 0, custBlockB.length);
    i += custBlockB.length;
    System.arraycopy(b, i, custBlockC, 0, custBlockC.length);
    i += custBlockC.length;
    System.arraycopy(b, i, custBlockD, 0, custBlockD.length);
    i += custBlockD.length;
    custValueA = CommonUtils.readIntLE(b, i);
    i += 4;
    custValueB = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, extBlock, 0, extBlock.length);
    i += extBlock.length;
    readOffsetD = i - readOffsetD;
    return i;
  }

  /**
   * Reads a fixed 68-byte block: eight ints, 8 bytes, two ints, two bytes, a little-endian short,
   * four bytes and 12 bytes. writeAnms emits these fields in this same order, so the two must
   * change together. readOffsetE is first set to i minus its value at entry and then to the end
   * offset minus that, so on a first call, starting from 0, it ends as 68.
   */
  final int readCust(byte b[], int i) {
    readOffsetE = i - readOffsetE;
    extValueA = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueB = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueC = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueD = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueE = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueF = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueG = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueH = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, extBlockB, 0, extBlockB.length);
    i += extBlockB.length;
    extValueI = CommonUtils.readIntLE(b, i);
    i += 4;
    extValueJ = CommonUtils.readIntLE(b, i);
    i += 4;
    extFlagA = (byte)b[i++];
    extFlagB = (byte)b[i++];
    extShort = CommonUtils.readShortLE(b, i);
    i += 2;
    extFlagC = (byte)b[i++];
    extFlagD = (byte)b[i++];
    extFlagE = (byte)b[i++];
    extFlagF = (byte)b[i++];
    System.arraycopy(b, i, extBlockC, 0, extBlockC.length);
    i += extBlockC.length;
    readOffsetE = i - readOffsetE;
    return i;
  }

  /**
   * Validates and reads the long block that writeCust writes. Two check values guard it: the first
   * int must be 17753, and after 64 bytes of blocks and one int the next must be 20535. Either
   * mismatch returns -1 with the earlier fields already overwritten. The transport bytes,
   * lockBlockA, lockBlockB and lockShort appear here in the order writeFlags emits them when its
   * flag is false.
   */
  final int readAnms(byte b[], int i) {
    readOffsetF = i - readOffsetF;
    magicA = CommonUtils.readIntLE(b, i);
    i += 4;
    if (17753 != magicA) {
      return -1;
    }
    System.arraycopy(b, i, cryptBlockA, 0, cryptBlockA.length);
    i += cryptBlockA.length;
    System.arraycopy(b, i, cryptBlockB, 0, cryptBlockB.length);
    i += cryptBlockB.length;
    System.arraycopy(b, i, cryptBlockC, 0, cryptBlockC.length);
    i += cryptBlockC.length;
    cryptValueA = CommonUtils.readIntLE(b, i);
    i += 4;
    magicB = CommonUtils.readIntLE(b, i);
    i += 4;
    if (20535 != magicB) {
        return -1;
    }
    cryptValueB = CommonUtils.readIntLE(b, i);
    i += 4;
    cryptFlagA = (byte)b[i++];
    cryptFlagB = (byte)b[i++];
    cryptFlagC = (byte)b[i++];
    cryptFlagD = (byte)b[i++];
    cryptFlagE = (byte)b[i++];
    cryptFlagF = (byte)b[i++];
    cryptFlagG = (byte)b[i++];
    System.arraycopy(b, i, cryptBlockD, 0, cryptBlockD.length);
    i += cryptBlockD.length;
    System.arraycopy(b, i, cryptBlockE, 0, cryptBlockE.length);
    i += cryptBlockE.length;
    System.arraycopy(b, i, cryptBlockF, 0, cryptBlockF.length);
    i += cryptBlockF.length;
    System.arraycopy(b, i, cryptBlockG, 0, cryptBlockG.length);
    i += cryptBlockG.length;
    System.arraycopy(b, i, cryptBlockH, 0, cryptBlockH.length);
    i += cryptBlockH.length;
    System.arraycopy(b, i, cryptBlockI, 0, cryptBlockI.length);
    i += cryptBlockI.length;
    cryptValueC = CommonUtils.readIntLE(b, i);
    i += 4;
    cryptValueD = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, cryptBlockJ, 0, cryptBlockJ.length);
    i += cryptBlockJ.length;
    System.arraycopy(b, i, cryptBlockK, 0, cryptBlockK.length);
    i += cryptBlockK.length;
    cryptValueE = CommonUtils.readIntLE(b, i);
    i += 4;
    optFlagA = (byte)b[i++];
    optFlagB = (byte)b[i++];
    optFlagC = (byte)b[i++];
    optFlagD = (byte)b[i++];
    optFlagE = (byte)b[i++];
    optFlagF = (byte)b[i++];
    optFlagG = (byte)b[i++];
    optFlagH = (byte)b[i++];
    optFlagI = (byte)b[i++];
    optFlagJ = (byte)b[i++];
    optFlagK = (byte)b[i++];
    optFlagL = (byte)b[i++];
    optValueA = CommonUtils.readIntLE(b, i);
    i += 4;
    optValueB = CommonUtils.readIntLE(b, i);
    i += 4;
    optFlagM = (byte)b[i++];
    optFlagN = (byte)b[i++];
    optShort = CommonUtils.readShortLE(b, i);
    i += 2;
    optFlagO = (byte)b[i++];
    optFlagP = (byte)b[i++];
    optFlagQ = (byte)b[i++];
    optFlagR = (byte)b[i++];
    optFlagS = (byte)b[i++];
    optFlagT = (byte)b[i++];
    optFlagU = (byte)b[i++];
    optFlagV = (byte)b[i++];
    optFlagW = (byte)b[i++];
    optFlagX = (byte)b[i++];
    optFlagY = (byte)b[i++];
    optFlagZ = (byte)b[i++];
    transportA = (byte)b[i++];
    transportB = (byte)b[i++];
    transportC = (byte)b[i++];
    transportD = (byte)b[i++];
    transportE = (byte)b[i++];
    transportF = (byte)b[i++];
    transportG = (byte)b[i++];
    transportH = (byte)b[i++];
    System.arraycopy(b, i, lockBlockA, 0, lockBlockA.length);
    i += lockBlockA.length;
    System.arraycopy(b, i, lockBlockB, 0, lockBlockB.length);
    i += lockBlockB.length;
    lockShort = CommonUtils.readShortLE(b, i);
    i += 2;
    lockFlagA = (byte)b[i++];
    lockFlagB = (byte)b[i++];
    System.arraycopy(b, i, lockBlockC, 0, lockBlockC.length);
    i += lockBlockC.length;
    lockFlagC = (byte)b[i++];
    lockFlagD = (byte)b[i++];
    System.arraycopy(b, i, lockBlockD, 0, lockBlockD.length);
    i += lockBlockD.length;
    lockShortB = CommonUtils.readShortLE(b, i);
    i += 2;
    lockShortC = CommonUtils.readShortLE(b, i);
    i += 2;
    lockShortD = CommonUtils.readShortLE(b, i);
    i += 2;
    lockShortE = CommonUtils.readShortLE(b, i);
    i += 2;
    System.arraycopy(b, i, lockBlockE, 0, lockBlockE.length);
    i += lockBlockE.length;
    lockFlagE = (byte)b[i];
    i ++;
    System.arraycopy(b, i, lockBlockF, 0, lockBlockF.length);
    i += lockBlockF.length;
    System.arraycopy(b, i, lockBlockG, 0, lockBlockG.length);
    i += lockBlockG.length;
    System.arraycopy(b, i, lockBlockH, 0, lockBlockH.length);
    i += lockBlockH.length;
    System.arraycopy(b, i, lockBlockI, 0, lockBlockI.length);
    i += lockBlockI.length;
    readOffsetF = i - readOffsetF;
    return i;
  }

  /**
   * Reads the tagged block, beginning at the selector int; writeExtend puts a four-byte
   * totalLength before that selector. After the 64-byte tagBlock and a count come ten fixed
   * entries of 64 + 4 + 256 + 8 = 332 bytes, so the loop always consumes 3320 bytes whatever
   * tagCount holds.
   */
  final int readExtend(byte b[], int i) {

    tagValue = CommonUtils.readIntLE(b, i);
    i += 4;
    if (16973 != tagValue && 16972 != tagValue) {
            return -1;
    }
    System.arraycopy(b, i, tagBlock, 0, tagBlock.length);
    i += tagBlock.length;
    tagCount = CommonUtils.readIntLE(b, i);
    i += 4;
    for (int k = 0; k < 10; k++) {
      System.arraycopy(b, i, tagNames[k], 0, tagNames[k].length);
      i += tagNames[k].length;
      tagValues[k] = CommonUtils.readIntLE(b, i);
      i += 4;
      System.arraycopy(b, i, tagData[k], 0, tagData[k].length);
      i += tagData[k].length;
      System.arraycopy(b, i, tagExtra[k], 0, tagExtra[k].length);
      i += tagExtra[k].length;
    }

    System.arraycopy(b, i, tagBlockB, 0, tagBlockB.length);
    i += tagBlockB.length;
    // copyToChunks takes the record count and size from the preallocated arrays: 10 x 32 = 320
    // bytes here, and 4 x 64 = 256 bytes for tagRecordsB below.
    i = CommonUtils.copyToChunks(b, i, tagRecords, tagRecords.length, tagRecords[0].length);
    tagCountB = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, tagBlockC, 0, tagBlockC.length);
    i += tagBlockC.length;

    System.arraycopy(b, i, tagBlockD, 0, tagBlockD.length);
    i += tagBlockD.length;
    i = CommonUtils.copyToChunks(b, i, tagRecordsB, tagRecordsB.length, tagRecordsB[0].length);
    tagValueA = CommonUtils.readIntLE(b, i);
    i += 4;
    tagValueB = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, tagBlockE, 0, tagBlockE.length);
    i += tagBlockE.length;
    tagFlagA = (byte)b[i++];
    tagFlagB = (byte)b[i++];
    tagFlagC = (byte)b[i++];
    tagFlagD = (byte)b[i++];
    tagFlagE = (byte)b[i++];

    System.arraycopy(b, i, tagBlockF, 0, tagBlockF.length);
    i += tagBlockF.length;
    System.arraycopy(b, i, tagBlockG, 0, tagBlockG.length);
    i += tagBlockG.length;
    System.arraycopy(b, i, tagBlockH, 0, tagBlockH.length);
    i += tagBlockH.length;
    System.arraycopy(b, i, tagBlockI, 0, tagBlockI.length);
    i += tagBlockI.length;
    System.arraycopy(b, i, tagBlockJ, 0, tagBlockJ.length);
    i += tagBlockJ.length;
    tagValueC = CommonUtils.readIntLE(b, i);
    i += 4;
    tagValueD = CommonUtils.readIntLE(b, i);
    i += 4;
    System.arraycopy(b, i, tagBlockK, 0, tagBlockK.length);
    i += tagBlockK.length;
    System.arraycopy(b, i, tagBlockL, 0, tagBlockL.length);
    i += tagBlockL.length;
    System.arraycopy(b, i, tagBlockM, 0, tagBlockM.length);
    i += tagBlockM.length;
    System.arraycopy(b, i, tagBlockN, 0, tagBlockN.length);
    i += tagBlockN.length;
    System.arraycopy(b, i, tagBlockO, 0, tagBlockO.length);
    i += tagBlockO.length;
    System.arraycopy(b, i, tagBlockP, 0, tagBlockP.length);
    i += tagBlockP.length;
    tagFlagF = (byte)b[i];
    i ++;

    System.arraycopy(b, i, tagBlockQ, 0, tagBlockQ.length);
    i += tagBlockQ.length;
    System.arraycopy(b, i, tagBlockR, 0, tagBlockR.length);
    i += tagBlockR.length;
    System.arraycopy(b, i, tagBlockS, 0, tagBlockS.length);
    i += tagBlockS.length;
    System.arraycopy(b, i, tagBlockT, 0, tagBlockT.length);
    i += tagBlockT.length;
    System.arraycopy(b, i, tagBlockU, 0, tagBlockU.length);
    i += tagBlockU.length;
    System.arraycopy(b, i, tagBlockV, 0, tagBlockV.length);
    i += tagBlockV.length;
    System.arraycopy(b, i, tagBlockW, 0, tagBlockW.length);
    i += tagBlockW.length;
    System.arraycopy(b, i, tagBlockX, 0, tagBlockX.length);
    i += tagBlockX.length;
    // For 16972 the method stops here, 1152 bytes shorter than for 16973 (four 32-byte blocks and
    // one of 1024).
    if (16973 == tagValue) {
        System.arraycopy(b, i, tagBlockY, 0, tagBlockY.length);
        i += tagBlockY.length;
        System.arraycopy(b, i, tagBlockZ, 0, tagBlockZ.length);
        i += tagBlockZ.length;
        System.arraycopy(b, i, tagBlockAA, 0, tagBlockAA.length);
        i += tagBlockAA.length;
        System.arraycopy(b, i, tagBlockAB, 0, tagBlockAB.length);
        i += tagBlockAB.length;
        System.arraycopy(b, i, tagBlockAC, 0, tagBlockAC.length);
        i += tagBlockAC.length;
    }
    return i;
  }

  /**
   * Writes the eight transport bytes, two blocks and lockShort as a little-endian short. With flag
   * false it writes the 4-byte lockBlockA and lockBlockB, 18 bytes in all, which is the layout
   * readAnms reads. With flag true it writes the 48-byte lockBlockG and lockBlockH instead, giving
   * 8 + 96 + 2 = 106 bytes.
   */
  public final int writeFlags(byte b[], int i, boolean flag) {
    b[i++] = (byte)transportA;
    b[i++] = (byte)transportB;
    b[i++] = (byte)transportC;
    b[i++] = (byte)transportD;
    b[i++] = (byte)transportE;
    b[i++] = (byte)transportF;
    b[i++] = (byte)transportG;
    b[i++] = (byte)transportH;
    System.arraycopy( flag ? lockBlockG : lockBlockA, 0, b, i, (flag ? lockBlockG : lockBlockA).length);
    i += (flag ? lockBlockG : lockBlockA).length;
    System.arraycopy( flag ? lockBlockH : lockBlockB, 0, b, i, (flag ? lockBlockH : lockBlockB).length);
    i += (flag ? lockBlockH : lockBlockB).length;
    CommonUtils.writeShortLE(b, i, lockShort);
    i += 2;
    return i;
  }

  /**
   * Writes the same 36 bytes readHeader reads, without checking productType.
   */
  final int writeHeader(byte b[], int i) {
    CommonUtils.writeIntLE(b, i, majorVersion);
    i += 4;
    CommonUtils.writeIntLE(b, i, minorVersion);
    i += 4;
    CommonUtils.writeIntLE(b, i, buildNumber);
    i += 4;
    CommonUtils.writeShortLE(b, i, productType);
    i += 2;
    CommonUtils.writeShortLE(b, i, productSubtype);
    i += 2;
    System.arraycopy(headerData, 0, b, i, headerData.length);
    i += headerData.length;
    return i;
  }
  
  /**
   * Sets userCount from the list size and writes it as a little-endian int before the records.
   * readUsers does not read this count; loadFile derives the count from the section length
   * instead.
   */
  final int writeUsers(byte b[], int i) {
    userCount = users.size();
    CommonUtils.writeIntLE(b, i, userCount);
    i += 4;
    for (int k = 0; k < userCount; k++) {
      AccountRecord accountRec = (AccountRecord)users.get(k);
      // Each record advances the offset itself; the cast expects every element of users to be an
      // AccountRecord.
      i = accountRec.writeTo(b, i);
    }
    return i;
  }
  
  /**
   * Mirrors readGeneralInfo byte for byte, except that the 16 reserved bytes are written as zeros
   * rather than from reservedA, so whatever was skipped on reading is not carried over.
   */
  final int writeGeneralInfo(byte b[], int i) {
    CommonUtils.writeIntLE(b, i, generalFlags);
    i += 4;
    System.arraycopy(hostId, 0, b, i, 4);
    i += 4;
    System.arraycopy(siteId, 0, b, i, 4);
    i += 4;
    System.arraycopy(clientId, 0, b, i, 4);
    i += 4;
    System.arraycopy(licenseKey, 0, b, i, 8);
    i += 8;
    CommonUtils.writeIntLE(b, i, expireTime);
    i += 4;
    System.arraycopy(hostAddress, 0, b, i, 4);
    i += 4;
    System.arraycopy(hostMask, 0, b, i, 4);
    i += 4;
    CommonUtils.writeIntLE(b, i, portA);
    i += 4;
    CommonUtils.writeIntLE(b, i, portB);
    i += 4;
    CommonUtils.writeIntLE(b, i, maxConnections);
    i += 4;
    CommonUtils.writeIntLE(b, i, maxSessions);
    i += 4;
    b[i++] = (byte)flagA;
    b[i++] = (byte)modeB;
    b[i++] = (byte)modeC;
    b[i++] = (byte)flagD;
    i = CommonUtils.writeIpv6Words(b, i, addrTable);
    CommonUtils.writeIntLE(b, i, addrCount);
    i += 4;
    i = CommonUtils.writeIpv6Words(b, i, tableR);
    i = CommonUtils.writeIpv6Words(b, i, tableS);
    i = CommonUtils.writeIpv6Words(b, i, tableT);
    CommonUtils.clearBytes(b, i, reservedA.length, (byte)0);
    i += reservedA.length;
    return i;
  }

  /**
   * Mirrors readNetInfo: all 100 start records and all 100 end records, the MAC table through
   * joinChunks, secBlock, then 16 zero bytes.
   */
  final int writeNetInfo(byte b[], int i) {
    CommonUtils.writeIntLE(b, i, netCount);
    i += 4;
    CommonUtils.writeIntLE(b, i, netX);
    i += 4;
    CommonUtils.writeIntLE(b, i, ipRangeCount);
    i += 4;
    for (int j = 0; j < 100; j++)
      i = ipRangeStarts[j].writeTo(b, i);

    for (int l = 0; l < 100; l++)
      i = ipRangeEnds[l].writeTo(b, i);

    CommonUtils.writeIntLE(b, i, secCount);
    i += 4;
    CommonUtils.writeIntLE(b, i, secX);
    i += 4;
    CommonUtils.writeIntLE(b, i, macCount);
    i += 4;
    i = CommonUtils.joinChunks(macAddresses, 100, 6, b, i);
    System.arraycopy(secBlock, 0, b, i, 36);
    i += 36;
    CommonUtils.clearBytes(b, i, reservedB.length, (byte)0);
    i += reservedB.length;
    return i;
  }

  /**
   * Writes the same 1404-byte sequence that readSecurityInfo reads, including the private
   * extBlock, so a block that is read and written again comes out unchanged.
   */
  final int writeSecurityInfo(byte b[], int i) {
    CommonUtils.writeIntLE(b, i, annCount);
    i += 4;
    System.arraycopy(annBlockA, 0, b, i, annBlockA.length);
    i += annBlockA.length;
    CommonUtils.writeIntLE(b, i, annTime);
    i += 4;
    System.arraycopy(annBlockB, 0, b, i, annBlockB.length);
    i += annBlockB.length;
    CommonUtils.writeIntLE(b, i, annValueA);
    i += 4;
    CommonUtils.writeIntLE(b, i, annValueB);
    i += 4;
    CommonUtils.writeIntLE(b, i, annValueC);
    i += 4;
    System.arraycopy(annBlockC, 0, b, i, annBlockC.length);
    i += annBlockC.length;
    CommonUtils.writeIntLE(b, i, annValueD);
    i += 4;
    System.arraycopy(annBlockD, 0, b, i, annBlockD.length);
    i += annBlockD.length;
    CommonUtils.writeIntLE(b, i, annValueE);
    i += 4;
    CommonUtils.writeIntLE(b, i, annValueF);
    i += 4;
    System.arraycopy(annBlockE, 0, b, i, annBlockE.length);
    i += annBlockE.length;
    CommonUtils.writeIntLE(b, i, annValueG);
    i += 4;
    System.arraycopy(custBlockA, 0, b, i, custBlockA.length);
    i += custBlockA.length;
    System.arraycopy(custBlockB, 0, b, i, custBlockB.length);
    i += custBlockB.length;
    System.arraycopy(custBlockC, 0, b, i, custBlockC.length);
    i += custBlockC.length;
    System.arraycopy(custBlockD, 0, b, i, custBlockD.length);
    i += custBlockD.length;
    CommonUtils.writeIntLE(b, i, custValueA);
    i += 4;
    CommonUtils.writeIntLE(b, i, custValueB);
    i += 4;
    System.arraycopy(extBlock, 0, b, i, extBlock.length);
    i += extBlock.length;
    return i;
  }

  /**
   * Writes the 68-byte group that readCust reads, in the same order; the reader paired with
   * writeCust is readAnms, not this method.
   */
  final int writeAnms(byte b[], int i) {
    CommonUtils.writeIntLE(b, i, extValueA);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueB);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueC);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueD);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueE);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueF);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueG);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueH);
    i += 4;
    System.arraycopy(extBlockB, 0, b, i, extBlockB.length);
    i += extBlockB.length;
    CommonUtils.writeIntLE(b, i, extValueI);
    i += 4;
    CommonUtils.writeIntLE(b, i, extValueJ);
    i += 4;
    b[i] = (byte)extFlagA;
    i ++;
    b[i] = (byte)extFlagB;
    i ++;
    CommonUtils.writeShortLE(b, i, extShort);
    i += 2;
    b[i] = (byte)extFlagC;
    i ++;
    b[i] = (byte)extFlagD;
    i ++;
    b[i] = (byte)extFlagE;
    i ++;
    b[i] = (byte)extFlagF;
    i ++;
    System.arraycopy(extBlockC, 0, b, i, extBlockC.length);
    i += extBlockC.length;
    return i;
  }

  /**
   * Writes the group that readAnms reads, starting with the check values magicA and magicB as they
   * were loaded; on an object that never read them these are the int default 0. The transport and
   * lock run in the middle is handed to writeFlags.
   */
  final int writeCust(byte b[], int i) {
    CommonUtils.writeIntLE(b, i, magicA);
    i += 4;
    System.arraycopy(cryptBlockA, 0, b, i, cryptBlockA.length);
    i += cryptBlockA.length;
    System.arraycopy(cryptBlockB, 0, b, i, cryptBlockB.length);
    i += cryptBlockB.length;
    System.arraycopy(cryptBlockC, 0, b, i, cryptBlockC.length);
    i += cryptBlockC.length;
    CommonUtils.writeIntLE(b, i, cryptValueA);
    i += 4;
    CommonUtils.writeIntLE(b, i, magicB);
    i += 4;
    CommonUtils.writeIntLE(b, i, cryptValueB);
    i += 4;
    b[i] = (byte)cryptFlagA;
    i ++;
    b[i] = (byte)cryptFlagB;
    i ++;
    b[i] = (byte)cryptFlagC;
    i ++;
    b[i] = (byte)cryptFlagD;
    i ++;
    b[i] = (byte)cryptFlagE;
    i ++;
    b[i] = (byte)cryptFlagF;
    i ++;
    b[i] = (byte)cryptFlagG;
    i ++;
    System.arraycopy(cryptBlockD, 0, b, i, cryptBlockD.length);
    i += cryptBlockD.length;
    System.arraycopy(cryptBlockE, 0, b, i, cryptBlockE.length);
    i += cryptBlockE.length;
    System.arraycopy(cryptBlockF, 0, b, i, cryptBlockF.length);
    i += cryptBlockF.length;
    System.arraycopy(cryptBlockG, 0, b, i, cryptBlockG.length);
    i += cryptBlockG.length;
    System.arraycopy(cryptBlockH, 0, b, i, cryptBlockH.length);
    i += cryptBlockH.length;
    System.arraycopy(cryptBlockI, 0, b, i, cryptBlockI.length);
    i += cryptBlockI.length;
    CommonUtils.writeIntLE(b, i, cryptValueC);
    i += 4;
    CommonUtils.writeIntLE(b, i, cryptValueD);
    i += 4;
    System.arraycopy(cryptBlockJ, 0, b, i, cryptBlockJ.length);
    i += cryptBlockJ.length;
    System.arraycopy(cryptBlockK, 0, b, i, cryptBlockK.length);
    i += cryptBlockK.length;
    CommonUtils.writeIntLE(b, i, cryptValueE);
    i += 4;
    b[i] = (byte)optFlagA;
    i ++;
    b[i] = (byte)optFlagB;
    i ++;
    b[i] = (byte)optFlagC;
    i ++;
    b[i] = (byte)optFlagD;
    i ++;
    b[i] = (byte)optFlagE;
    i ++;
    b[i] = (byte)optFlagF;
    i ++;
    b[i] = (byte)optFlagG;
    i ++;
    b[i] = (byte)optFlagH;
    i ++;
    b[i] = (byte)optFlagI;
    i ++;
    b[i] = (byte)optFlagJ;
    i ++;
    b[i] = (byte)optFlagK;
    i ++;
    b[i] = (byte)optFlagL;
    i ++;
    CommonUtils.writeIntLE(b, i, optValueA);
    i += 4;
    CommonUtils.writeIntLE(b, i, optValueB);
    i += 4;
    b[i] = (byte)optFlagM;
    i ++;
    b[i] = (byte)optFlagN;
    i ++;
    CommonUtils.writeShortLE(b, i, optShort);
    i += 2;
    b[i] = (byte)optFlagO;
    i ++;
    b[i] = (byte)optFlagP;
    i ++;
    b[i] = (byte)optFlagQ;
    i ++;
    b[i] = (byte)optFlagR;
    i ++;
    b[i] = (byte)optFlagS;
    i ++;
    b[i] = (byte)optFlagT;
    i ++;
    b[i] = (byte)optFlagU;
    i ++;
    b[i] = (byte)optFlagV;
    i ++;
    b[i] = (byte)optFlagW;
    i ++;
    b[i] = (byte)optFlagX;
    i ++;
    b[i] = (byte)optFlagY;
    i ++;
    b[i] = (byte)optFlagZ;
    i ++;
    // With flag false, writeFlags emits exactly the 18 bytes that readAnms reads between the last
    // optional flag and lockFlagA.
    i = writeFlags(b, i, false);
    b[i] = (byte)lockFlagA;
    i ++;
    b[i] = (byte)lockFlagB;
    i ++;
    System.arraycopy(lockBlockC, 0, b, i, lockBlockC.length);
    i += lockBlockC.length;
    b[i] = (byte)lockFlagC;
    i ++;
    b[i] = (byte)lockFlagD;
    i ++;
    System.arraycopy(lockBlockD, 0, b, i, lockBlockD.length);
    i += lockBlockD.length;
    CommonUtils.writeShortLE(b, i, lockShortB);
    i += 2;
    CommonUtils.writeShortLE(b, i, lockShortC);
    i += 2;
    CommonUtils.writeShortLE(b, i, lockShortD);
    i += 2;
    CommonUtils.writeShortLE(b, i, lockShortE);
    i += 2;
    System.arraycopy(lockBlockE, 0, b, i, lockBlockE.length);
    i += lockBlockE.length;
    b[i] = (byte)lockFlagE;
    i ++;
    System.arraycopy(lockBlockF, 0, b, i, lockBlockF.length);
    i += lockBlockF.length;
    System.arraycopy(lockBlockG, 0, b, i, lockBlockG.length);
    i += lockBlockG.length;
    System.arraycopy(lockBlockH, 0, b, i, lockBlockH.length);
    i += lockBlockH.length;
    System.arraycopy(lockBlockI, 0, b, i, lockBlockI.length);
    i += lockBlockI.length;
    return i;
  }

  /**
   * Writes totalLength as a little-endian int, then the sequence readExtend reads, then pads the
   * offset up to totalLength when the data came out shorter. If totalLength is smaller than the
   * data, nothing is trimmed and the returned offset covers all the data.
   */
  final int writeExtend(byte b[], int i) {
    CommonUtils.writeIntLE(b, i, totalLength);
    i += 4;
    // start of the data counted against totalLength
    int dataStart = i;
    CommonUtils.writeIntLE(b, i, tagValue);
    i += 4;
    System.arraycopy(tagBlock, 0, b, i, tagBlock.length);
    i += tagBlock.length;
    CommonUtils.writeIntLE(b, i, tagCount);
    i += 4;
    for (int k = 0; k < 10; k++) {
      System.arraycopy(tagNames[k], 0, b, i, tagNames[k].length);
      i += tagNames[k].length;
      CommonUtils.writeIntLE(b, i, tagValues[k]);
      i += 4;
      System.arraycopy(tagData[k], 0, b, i, tagData[k].length);
      i += tagData[k].length;
      System.arraycopy(tagExtra[k], 0, b, i, tagExtra[k].length);
      i += tagExtra[k].length;
    }

    System.arraycopy(tagBlockB, 0, b, i, tagBlockB.length);
    i += tagBlockB.length;
    int j = CommonUtils.joinChunks(tagRecords, tagRecords.length, tagRecords[0].length, b, i);
    // joinChunks returns the offset just after the records, so this simply moves i to j; the same
    // holds for tagRecordsB below.
    i += (j - i);
    CommonUtils.writeIntLE(b, i, tagCountB);
    i += 4;
    System.arraycopy(tagBlockC, 0, b, i, tagBlockC.length);
    i += tagBlockC.length;
    System.arraycopy(tagBlockD, 0, b, i, tagBlockD.length);
    i += tagBlockD.length;
    j = CommonUtils.joinChunks(tagRecordsB, tagRecordsB.length, tagRecordsB[0].length, b, i);
    i += (j - i);
    CommonUtils.writeIntLE(b, i, tagValueA);
    i += 4;
    CommonUtils.writeIntLE(b, i, tagValueB);
    i += 4;
    System.arraycopy(tagBlockE, 0, b, i, tagBlockE.length);
    i += tagBlockE.length;
    b[i] = (byte)tagFlagA;
    i ++;
    b[i] = (byte)tagFlagB;
    i ++;
    b[i] = (byte)tagFlagC;
    i ++;
    b[i] = (byte)tagFlagD;
    i ++;
    b[i] = (byte)tagFlagE;
    i ++;
    System.arraycopy(tagBlockF, 0, b, i, tagBlockF.length);
    i += tagBlockF.length;
    System.arraycopy(tagBlockG, 0, b, i, tagBlockG.length);
    i += tagBlockG.length;
    System.arraycopy(tagBlockH, 0, b, i, tagBlockH.length);
    i += tagBlockH.length;
    System.arraycopy(tagBlockI, 0, b, i, tagBlockI.length);
    i += tagBlockI.length;
    System.arraycopy(tagBlockJ, 0, b, i, tagBlockJ.length);
    i += tagBlockJ.length;
    CommonUtils.writeIntLE(b, i, tagValueC);
    i += 4;
    CommonUtils.writeIntLE(b, i, tagValueD);
    i += 4;
    System.arraycopy(tagBlockK, 0, b, i, tagBlockK.length);
    i += tagBlockK.length;
    System.arraycopy(tagBlockL, 0, b, i, tagBlockL.length);
    i += tagBlockL.length;
    System.arraycopy(tagBlockM, 0, b, i, tagBlockM.length);
    i += tagBlockM.length;
    System.arraycopy(tagBlockN, 0, b, i, tagBlockN.length);
    i += tagBlockN.length;
    System.arraycopy(tagBlockO, 0, b, i, tagBlockO.length);
    i += tagBlockO.length;
    System.arraycopy(tagBlockP, 0, b, i, tagBlockP.length);
    i += tagBlockP.length;
    b[i] = (byte)tagFlagF;
    i ++;
    System.arraycopy(tagBlockQ, 0, b, i, tagBlockQ.length);
    i += tagBlockQ.length;
    System.arraycopy(tagBlockR, 0, b, i, tagBlockR.length);
    i += tagBlockR.length;
    System.arraycopy(tagBlockS, 0, b, i, tagBlockS.length);
    i += tagBlockS.length;
    System.arraycopy(tagBlockT, 0, b, i, tagBlockT.length);
    i += tagBlockT.length;
    System.arraycopy(tagBlockU, 0, b, i, tagBlockU.length);
    i += tagBlockU.length;
    System.arraycopy(tagBlockV, 0, b, i, tagBlockV.length);
    i += tagBlockV.length;
    System.arraycopy(tagBlockW, 0, b, i, tagBlockW.length);
    i += tagBlockW.length;
    System.arraycopy(tagBlockX, 0, b, i, tagBlockX.length);
    i += tagBlockX.length;
    if (16973 == tagValue) {
        System.arraycopy(tagBlockY, 0, b, i, tagBlockY.length);
        i += tagBlockY.length;
        System.arraycopy(tagBlockZ, 0, b, i, tagBlockZ.length);
        i += tagBlockZ.length;
        System.arraycopy(tagBlockAA, 0, b, i, tagBlockAA.length);
        i += tagBlockAA.length;
        System.arraycopy(tagBlockAB, 0, b, i, tagBlockAB.length);
        i += tagBlockAB.length;
        System.arraycopy(tagBlockAC, 0, b, i, tagBlockAC.length);
        i += tagBlockAC.length;
    }
    // skip ahead to the declared length if it is larger than what was written
    if (totalLength > i - dataStart) {
      // The skipped gap is not written, so it keeps whatever the buffer already held. Example:
      // totalLength 5000 with 4900 bytes written since dataStart advances i by 100.
      i += totalLength - (i - dataStart);
    }
    return i;
  }

  /**
   * Writes the strings back to back with no length prefixes and puts a zero byte after each
   * odd-indexed string, so the pair {"Len=", "12"} becomes Len=12 plus one terminator, 7 bytes. An
   * array of odd length leaves its last string unterminated. Each string takes length() bytes.
   */
  static int writeStrings(byte b[], int i, String s[]) {
    int j = i;
    for (int k = 0; k < s.length; k++) {
      int l = s[k].length();
      CommonUtils.copyStringBytes(s[k], b, j, l);
      j += l;
      if (k % 2 == 1)
        b[j++] = 0; // Terminating '\0'
    }

    return j;
  }

  /**
   * Writes Checksum= followed by the decimal digits of l and a zero byte; for l = 1234 that is 9 +
   * 4 + 1 = 14 bytes, and the return is i + 14. loadFile parses this same form after each
   * section's data.
   */
  static int writeChecksum(byte b[], int i, long l) {
    String s = "Checksum=";
    int j = s.length();
    CommonUtils.copyStringBytes(s, b, i, j);
    i += j;
    s = "" + l;
    j = s.length();
    CommonUtils.copyStringBytes(s, b, i, j);
    i += j;
    b[i++] = 0;
    return i;
  }

  /**
   * Copies src over the start of dst, so dst must be at least as long as src; every call here
   * passes the same field of two ConfigFile objects, whose arrays have equal sizes.
   */
  private static void copyBytes(byte src[], byte dst[]) {
    System.arraycopy(src, 0, dst, 0, src.length);
  }

  /**
   * Decodes data, parses every section into a temporary ConfigFile, then copies the field groups
   * selected by flags into this object. Any header, version, length, checksum or check-value
   * failure returns -1 before anything is copied, so this object changes only after the whole
   * buffer has parsed. On success the return is the decoded length.
   */
  public final long loadFile(int flags, byte data[], int fileLen, String key) {

    byte[] fileData = new byte[fileLen];
    // i is the decoded byte count and also the end bound of the section loop; a zero or negative
    // result from the decoder is returned unchanged.
    int i = CipherUtil.decodeHeader(data, fileLen, fileData, key.getBytes());
    if (i <= 0)
      return i;

    // Bit 0x04 replaces the request with 0x1ff02, which is bit 1 plus bits 8 through 16, that is
    // every merge group below.
    if ((flags & 0x04) != 0)
        flags = 0x1ff02;

    // Template for a section header. The even slots are the expected keys, and each odd slot is
    // overwritten with the value parsed for the current section, so after a header strings[1] is
    // the section name, strings[3] the version and strings[7] the data length.
    String strings[] = { "Name=", "Users", "Ver=", "V200", "Type=", "Binary", "Len=", " " };
    int p = 0;
    // Sections are parsed into this fresh object rather than into this one, so a failure part way
    // through leaves the current fields untouched.
    ConfigFile loaded = new ConfigFile();
    // read all sections and then update data
    while (p < i) {
      // section header: key/value pairs
      int k = p;
      int l = -1;
      // Keys must appear in exactly this order, each followed by a zero-terminated value; for
      // example Name=Users, Ver=V200, Type=Binary and Len=392, each ended by a zero byte, leave k
      // just past the last terminator. The first key that does not match sets k to l, which is -1
      // at that point.
      for (int j1 = 0; j1 < strings.length; j1 += 2) {
        int j = strings[j1].length();
        if (!CommonUtils.regionEquals(strings[j1].getBytes(), 0, fileData, k, j)) {
          k = l;
          break;
        }
        k += j;
        strings[j1 + 1] = CommonUtils.readCString(fileData, k, fileData.length);
        // Advances past the value's bytes and its zero terminator.
        k += strings[j1 + 1].getBytes().length + 1;
      }
      l = k;

      // A negative l means one of the keys did not match.
      if (l < 0)
        return -1L;
      String s1 = "Data=";
      int j = s1.length();
      // The five bytes of Data= are skipped without being compared, so l now points at the section
      // payload.
      l += j;
      // Only the version V200 is accepted.
      if (!strings[3].equals("V200"))
        return -1L;
      if (l == 3768)
        l = 3768;
      // The Len value is parsed as a decimal int; text that is not a number makes Integer.parseInt
      // throw NumberFormatException instead of returning -1.
      int length = Integer.parseInt(strings[7]);
      if (length < 0)
        return -1L;
      // The sum over the payload is narrowed to int, so it is compared with the 32-bit value
      // written as decimal text after Checksum=.
      long l1 = (int) CipherUtil.sum(fileData, l, length);
      // One byte after the payload is skipped before the checksum text; for a payload at 100 with
      // Len=392, Checksum= is expected at 493.
      k = l + length + 1;
      s1 = "Checksum=";
      if (!CommonUtils.regionEquals(s1.getBytes(), 0, fileData, k, s1.length()))
        return -1L;
      k += s1.length();
      s1 = CommonUtils.readCString(fileData, k, fileData.length);
      k += s1.length();
      // A match moves k past the checksum's terminator to the start of the next section; a
      // mismatch sets k to -1 and the method returns -1.
      if (l1 == Integer.parseInt(s1))
          k++;
      else
          k = -1;

      if (k < 0)
        return -1L;
      // Section names select readers whose fields differ from the names: GeneralInfo is parsed by
      // readHeader, NetInfo by readGeneralInfo, SecurityInfo by readNetInfo, ANMS by
      // readSecurityInfo, Extend by readAnms and BigData by readExtend. Unknown names are skipped
      // once their checksum has been verified. Only the results of readHeader, readAnms and
      // readExtend are checked.
      if (strings[1].equals("Users")) {
        // The count uses this object's entryStride, 196 unless changed, so Len=392 gives two users
        // and any remainder is dropped.
        loaded.userCount = length / entryStride;
        loaded.readUsers(fileData, l, loaded.userCount);
      } else if (strings[1].equals("GeneralInfo")) {
        if (loaded.readHeader(fileData, l) < 0)
          k = -1;
      } else if (strings[1].equals("NetInfo")) {
        loaded.readGeneralInfo(fileData, l);
      } else if (strings[1].equals("SecurityInfo")) {
        loaded.readNetInfo(fileData, l);
      } else if (strings[1].equals("ANMS")) {
        loaded.readSecurityInfo(fileData, l);
      } else if (strings[1].equals("Cust")) {
        loaded.readCust(fileData, l);
      } else if (strings[1].equals("Extend")) {
        if (loaded.readAnms(fileData, l) < 0)
          k = -1;
      } else if (strings[1].equals("BigData")) {
        if (loaded.readExtend(fileData, l) < 0)
          k = -1;
      }
      // The next header begins where the checksum ended; the loop stops once p reaches the decoded
      // length.
      p = k;
      if (p < 0)
          return -1L;
    }

    // Bit 2 replaces the user list with a shallow Vector clone of the loaded one, so the
    // AccountRecord objects are shared with the temporary object; clearing the old Vector first
    // also empties it for any other holder of that reference.
    if ((flags & 2) != 0) {
      userCount = loaded.userCount;
      users.clear();
      users = (Vector)loaded.users.clone();

    }

    // Bit 256 takes the header fields together with headerData and lockBlockD, the two arrays
    // setKey and getKey use, so a key stored across both stays consistent.
    if ((flags & 256) != 0) {
      majorVersion = loaded.majorVersion;
      minorVersion = loaded.minorVersion;
      buildNumber = loaded.buildNumber;
      productType = loaded.productType;
      productSubtype = loaded.productSubtype;
      copyBytes(loaded.headerData, headerData);
      copyBytes(loaded.lockBlockD, lockBlockD);
    }

    // Bit 512 takes the two ports, the connection and session limits, and two option ints.
    if ((flags & 512) != 0) {
      maxConnections = loaded.maxConnections;
      portA = loaded.portA;
      portB = loaded.portB;
      maxSessions = loaded.maxSessions;
      optValueA = loaded.optValueA;
      optValueB = loaded.optValueB;
    }

    // Bit 1024 takes only bit 0 of generalFlags, the bit isFlagSet reports: the mask -2 clears it
    // and the mask 1 copies the loaded one, leaving the other bits as they were.
    if ((flags & 1024) != 0) {
        generalFlags &= -2;
        generalFlags |= loaded.generalFlags & 1;

        copyBytes(loaded.hostId, hostId);
        copyBytes(loaded.siteId, siteId);
        copyBytes(loaded.clientId, clientId);
        tagFlagF = loaded.tagFlagF;
        copyBytes(loaded.tagBlockR, tagBlockR);
        copyBytes(loaded.tagBlockS, tagBlockS);
        copyBytes(loaded.tagBlockT, tagBlockT);
        modeB = loaded.modeB;
        System.arraycopy(loaded.addrTable, 0, addrTable, 0, 4);
        System.arraycopy(loaded.tableR, 0, tableR, 0, 4);
        addrCount = loaded.addrCount;
    }

    // Bit 2048 takes expiry, host address and mask, modeC, and the tableS and tableT address
    // tables.
    if ((flags & 2048) != 0) {
        expireTime = loaded.expireTime;
        copyBytes(loaded.hostAddress, hostAddress);
        copyBytes(loaded.hostMask,    hostMask);
        modeC      = loaded.modeC;
        System.arraycopy(loaded.tableS, 0, tableS, 0, 4);
        System.arraycopy(loaded.tableT, 0, tableT, 0, 4);
    }

    // Bit 4096 copies the network tables, but only the first ipRangeCount ranges and macCount MAC
    // entries; slots past those counts keep their previous values.
    if ((flags & 4096) != 0) {
      netCount = loaded.netCount;
      netX = loaded.netX;
      ipRangeCount = loaded.ipRangeCount;
      for (int k = 0; k < loaded.ipRangeCount; k++) {
        ipRangeStarts[k].copyFrom(loaded.ipRangeStarts[k]);
        ipRangeEnds[k].copyFrom(loaded.ipRangeEnds[k]);
      }

      secCount = loaded.secCount;
      secX = loaded.secX;
      macCount = loaded.macCount;
      for (int l1 = 0; l1 < loaded.macCount; l1++)
        copyBytes(loaded.macAddresses[l1], macAddresses[l1]);

      copyBytes(loaded.secBlock, secBlock);
      optFlagA = loaded.optFlagA;
      optFlagB = loaded.optFlagB;
      optFlagD = loaded.optFlagD;
      optFlagC = loaded.optFlagC;
      extFlagD = loaded.extFlagD;
      extFlagF = loaded.extFlagF;
      extFlagE = loaded.extFlagE;
      extValueB = loaded.extValueB;
      extValueC = loaded.extValueC;
      optFlagE = loaded.optFlagE;
      optFlagF = loaded.optFlagF;
      optFlagG = loaded.optFlagG;
      optFlagH = loaded.optFlagH;
      optFlagI = loaded.optFlagI;
      optFlagL = loaded.optFlagL;
      optFlagJ = loaded.optFlagJ;
      optFlagL = loaded.optFlagL;
      extValueG = loaded.extValueG;
    }

    // Bit 8192 takes bits 1 and 2 of generalFlags, the value getMode returns: 0xfffffff9 clears
    // them and the mask 6 copies the loaded ones. Example: a current 0x07 and a loaded 0x02 give
    // 0x03.
    if ((flags & 8192) != 0) {
        generalFlags &= 0xfffffff9;
        generalFlags |= loaded.generalFlags & 6;
        copyBytes(loaded.cryptBlockE, cryptBlockE);
        copyBytes(loaded.cryptBlockF, cryptBlockF);
        copyBytes(loaded.cryptBlockG, cryptBlockG);
        copyBytes(loaded.cryptBlockH, cryptBlockH);
        copyBytes(loaded.tagBlockW, tagBlockW);
        cryptFlagA = loaded.cryptFlagA;
        cryptFlagD = loaded.cryptFlagD;
        cryptValueC = loaded.cryptValueC;
        extFlagC = loaded.extFlagC;
        copyBytes(loaded.extBlockB, extBlockB);
        extValueI = loaded.extValueI;
        cryptFlagB = loaded.cryptFlagB;
        copyBytes(loaded.cryptBlockJ, cryptBlockJ);
        cryptValueD = loaded.cryptValueD;
        cryptFlagC = loaded.cryptFlagC;
        copyBytes(loaded.cryptBlockK, cryptBlockK);
        cryptValueE = loaded.cryptValueE;
        cryptFlagE = loaded.cryptFlagE;
        copyBytes(loaded.annBlockA, annBlockA);
        annCount = loaded.annCount;
        annTime = loaded.annTime;
        copyBytes(loaded.annBlockB, annBlockB);
        annValueA = loaded.annValueA;
        annValueB = loaded.annValueB;
        annValueC = loaded.annValueC;
        copyBytes(loaded.annBlockC, annBlockC);
        annValueD = loaded.annValueD;
        copyBytes(loaded.annBlockD, annBlockD);
        annValueE = loaded.annValueE;
        annValueF = loaded.annValueF;
        copyBytes(loaded.annBlockE, annBlockE);
        annValueG = loaded.annValueG;
        copyBytes(loaded.custBlockA, custBlockA);
        copyBytes(loaded.custBlockB, custBlockB);
        copyBytes(loaded.custBlockC, custBlockC);
        copyBytes(loaded.custBlockD, custBlockD);
        custValueB = loaded.custValueB;
        custValueA = loaded.custValueA;
        tagCountB = loaded.tagCountB;
        copyBytes(loaded.tagBlockC, tagBlockC);
        copyBytes(loaded.tagBlockD, tagBlockD);
        copyBytes(loaded.tagBlockE, tagBlockE);
        for (int i1 = 0; i1 < tagRecordsB.length; i1++)
            copyBytes(loaded.tagRecordsB[i1], tagRecordsB[i1]);

        tagValueA = loaded.tagValueA;
        tagValueB = loaded.tagValueB;
    }

    // Bit 0x4000 takes a mix of ext, crypt, option and lock values plus tagBlock, tagCount, the
    // four 32-byte tag blocks Y to AB, and every tag name, data buffer and value; tagExtra is not
    // copied.
    if ((flags & 0x4000) != 0) {
      extValueA = loaded.extValueA;
      extValueD = loaded.extValueD;
      extValueE = loaded.extValueE;
      extValueF = loaded.extValueF;
      extShort = loaded.extShort;
      extFlagA = loaded.extFlagA;
      extFlagB = loaded.extFlagB;
      cryptFlagF = loaded.cryptFlagF;
      cryptFlagG = loaded.cryptFlagG;
      extValueH = loaded.extValueH;

      copyBytes(loaded.tagBlock, tagBlock);
      tagCount = loaded.tagCount;

      optFlagN = loaded.optFlagN;
      optShort = loaded.optShort;
      lockShortB = loaded.lockShortB;
      lockShortC = loaded.lockShortC;
      lockShortD = loaded.lockShortD;
      copyBytes(loaded.tagBlockY, tagBlockY);
      copyBytes(loaded.tagBlockZ, tagBlockZ);
      copyBytes(loaded.tagBlockAA, tagBlockAA);
      copyBytes(loaded.tagBlockAB, tagBlockAB);
      for (int j1 = 0; j1 < tagNames.length; j1++) {
        copyBytes(loaded.tagNames[j1], tagNames[j1]);
        copyBytes(loaded.tagData[j1], tagData[j1]);
      }

      CommonUtils.copyIntArray(loaded.tagValues, 0, tagValues, 0, tagValues.length);
    }

    // Bit 0x8000 takes most optional flags, all ten tag records, three lock flags with lockBlockC,
    // the tag flags A to E and the tag blocks F through P.
    if ((flags & 0x8000) != 0) {
      optFlagO = loaded.optFlagO;
      optFlagU = loaded.optFlagU;
      optFlagP = loaded.optFlagP;
      optFlagQ = loaded.optFlagQ;
      optFlagS = loaded.optFlagS;
      optFlagR = loaded.optFlagR;
      optFlagT = loaded.optFlagT;
      optFlagX = loaded.optFlagX;
      optFlagY = loaded.optFlagY;
      optFlagZ = loaded.optFlagZ;
      optFlagW = loaded.optFlagW;
      for (int k1 = 0; k1 < loaded.tagRecords.length; k1++)
        copyBytes(loaded.tagRecords[k1], tagRecords[k1]);

      lockFlagA = loaded.lockFlagA;
      lockFlagB = loaded.lockFlagB;
      lockFlagC = loaded.lockFlagC;
      copyBytes(loaded.lockBlockC, lockBlockC);
      tagFlagA = loaded.tagFlagA;
      tagFlagB = loaded.tagFlagB;
      tagFlagC = loaded.tagFlagC;
      tagFlagD = loaded.tagFlagD;
      tagFlagE = loaded.tagFlagE;
      copyBytes(loaded.tagBlockF, tagBlockF);
      copyBytes(loaded.tagBlockG, tagBlockG);
      copyBytes(loaded.tagBlockH, tagBlockH);
      copyBytes(loaded.tagBlockI, tagBlockI);
      copyBytes(loaded.tagBlockJ, tagBlockJ);
      tagValueC = loaded.tagValueC;
      tagValueD = loaded.tagValueD;
      copyBytes(loaded.tagBlockK, tagBlockK);
      copyBytes(loaded.tagBlockL, tagBlockL);
      copyBytes(loaded.tagBlockM, tagBlockM);
      copyBytes(loaded.tagBlockN, tagBlockN);
      copyBytes(loaded.tagBlockO, tagBlockO);
      copyBytes(loaded.tagBlockP, tagBlockP);
    }

    // Bit 0x10000 takes exactly the fields writeFlags emits with flag true: the eight transport
    // bytes, lockBlockG, lockBlockH and lockShort.
    if ((flags & 0x10000) != 0) {
        transportA = loaded.transportA;
        transportB = loaded.transportB;
        transportC = loaded.transportC;
        transportD = loaded.transportD;
        transportE = loaded.transportE;
        transportF = loaded.transportF;
        transportG = loaded.transportG;
        transportH = loaded.transportH;

        copyBytes(loaded.lockBlockG, lockBlockG);
        copyBytes(loaded.lockBlockH, lockBlockH);
        lockShort = loaded.lockShort;
    }

    // Returns the decoded length, not the number of sections read or fields copied.
    return i;
  }
  
  /**
   * Formats the version as V major.minor.build, left-padding the build number to three digits.
   * Example: 2, 1 and 7 give V2.1.007, while builds of three or more digits, such as 1234, are
   * left as they are.
   */
  public final String getVersionString() {
    String buildStr = "" + buildNumber;
    if (buildStr.length() == 1)
      buildStr = "00" + buildStr;
    else if (buildStr.length() == 2)
      buildStr = "0" + buildStr;
    return "V" + majorVersion + "." + minorVersion + "." + buildStr;
  }

  /**
   * Reports bit 0 of generalFlags, the same bit that loadFile's 1024 group copies.
   */
  public final boolean isFlagSet() {
    if ((generalFlags & 1) != 0)
      return true;
    else
      return false;
  }

    /**
     * Sets or clears bit 0 of generalFlags without touching the mode bits 1 and 2.
     */
    public final void setFlag(boolean flag) {
        if (flag) {
            generalFlags |= 1;
        }
        else {
            generalFlags &= ~1;
        }
    }

    /**
     * Sets or clears only bit 0 of modeB; all its other bits are kept.
     */
    public final void setModeFlag(boolean flag) {
        if (flag) {
            modeB |= 1;
        }
        else {
            modeB &= ~1;
        }
    }

    /**
     * Extracts bits 1 and 2 of generalFlags as a value from 0 to 3; the shift binds tighter than
     * the mask, so 0x06 yields 3 and 0x02 yields 1.
     */
    public final int getMode() {
        return generalFlags >> 1 & 3;
    }

    /**
     * Only the low two bits of m are used: setMode(5) stores 1, because 5 & 3 = 1, which becomes
     * 0x02 once shifted, after bits 1 and 2 have been cleared.
     */
    public final void setMode(int m) {
        int mm = (m & 3) << 1;
        generalFlags &= ~6;
        generalFlags |= mm;
    }

    /**
     * Stores a key across headerData and lockBlockD after zeroing both. A key shorter than 20
     * bytes goes into headerData alone. Otherwise lockBlockD begins with the 0xf1f1 marker, the
     * first 19 key bytes fill headerData (its last byte stays zero) and the rest follows from
     * lockBlockD offset 2, where 34 bytes fit, so keys of up to 53 bytes fit. Example: a 30-byte
     * key puts 19 bytes in headerData and 11 in lockBlockD[2..12].
     */
    public final void setKey(byte[] key) {
        CommonUtils.clearBytes(lockBlockD, 0, lockBlockD.length, (byte)0);
        CommonUtils.clearBytes(headerData, 0, headerData.length, (byte)0);
        if (key.length < headerData.length) {
            System.arraycopy(key, 0, headerData, 0, key.length);
        }
        else {
            // long keys continue in lockBlockD, marked by 0xf1f1
            CommonUtils.writeShort(lockBlockD, 0, 0xf1f1);
            System.arraycopy(key, 0, headerData, 0, headerData.length - 1);
            System.arraycopy(key, headerData.length - 1, lockBlockD, 2, key.length - (headerData.length - 1));
        }
    }

    /**
     * Rebuilds a 64-byte key from all 20 headerData bytes. Only if lockBlockD begins with the
     * 0xf1f1 marker are its 34 remaining bytes copied from offset 19, overwriting the zero setKey
     * left in headerData's last byte. Bytes past the stored key are zero, so the returned array
     * does not carry the key's length.
     */
    public final byte[] getKey() {
        byte[] key = new byte[64];
        System.arraycopy(headerData, 0, key, 0, headerData.length);
        int fwdOffset = headerData.length - 1;
        int v;
        if ((v = CommonUtils.readShort(lockBlockD, 0)) == 0xf1f1) {
            System.arraycopy(lockBlockD, 2, key, fwdOffset, lockBlockD.length - 2);
        }
        return key;
    }
}
