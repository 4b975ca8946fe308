package alvodor.support;

/**
 * One packet on a tunnel channel: the bytes in (data, length) and what the
 * channel hands on (outBuffer, outLength), with its end points.
 */
public final class ClipboardPacket {
	public byte[] data;
	public int length;
	public int flags;
	public int sourceId;
	public int targetId;
	public byte[] outBuffer;
	public int outLength;
}
