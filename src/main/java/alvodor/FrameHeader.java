package alvodor;

public final class FrameHeader
{

    public byte headerByte0;
    public byte headerByte1;
    public byte headerByte2;
    public byte headerByte3;
    public byte headerByte4;
    public byte headerByte5;
    public byte headerByte6;
    public byte headerByte7;
    public byte headerByte8;
    private boolean loaded;

    public FrameHeader()
    {
        loaded = false;
    }

    public final void readHeader(byte data[], int i)
    {
        int j = i;
        headerByte0 = data[j++];
        headerByte1 = data[j++];
        headerByte2 = data[j++];
        headerByte3 = data[j++];
        headerByte4 = data[j++];
        headerByte5 = data[j++];
        headerByte6 = data[j++];
        headerByte7 = data[j++];
        headerByte8 = data[j];
        loaded = true;
    }

    public final boolean isLoaded()
    {
        return loaded;
    }
}
