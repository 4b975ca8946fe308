/*
 * Copies nine consecutive bytes, starting at a given index of a byte array, into public fields and
 * records that this has been done.
 */
package alvodor;

public final class FrameHeader
{

    public byte headerByte0;
    public byte headerByte1;
    public byte mediaAvailable;
    public byte language;
    public byte headerByte4;
    public byte mediaState;
    public byte shareMode;
    public byte headerByte7;
    public byte headerByte8;
    private boolean loaded;

    public FrameHeader()
    {
        loaded = false;
    }

    /**
     * data must hold at least i+9 bytes. Otherwise the read throws ArrayIndexOutOfBoundsException
     * and loaded stays false.
     */
    public final void readHeader(byte data[], int i)
    {
        int j = i;
        headerByte0 = data[j++];
        headerByte1 = data[j++];
        mediaAvailable = data[j++];
        language = data[j++];
        headerByte4 = data[j++];
        mediaState = data[j++];
        shareMode = data[j++];
        headerByte7 = data[j++];
        headerByte8 = data[j];
        loaded = true;
    }

    public final boolean isLoaded()
    {
        return loaded;
    }
}
