package alvodor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CdImageReader
    implements ImageBackend
{

    private RandomAccessFile file;
    private byte buffer[];
    private final byte syncHeader[] = {
        0, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, 0
    };
    private int dataOffset;
    private int sectorSize;
    private long fileLength;

    public CdImageReader()
    {
        buffer = new byte[3072];
    }

    public final long open(ReadContext context, String s, int i)
    {
        try
        {
            file = new RandomAccessFile(s, "r");
            fileLength = file.length();
            file.readFully(buffer, 0, 16);
            boolean synced = true;
            for(int j = 0; j < syncHeader.length; j++)
                if(syncHeader[j] != buffer[j])
                {
                    synced = false;
                    break;
                }

            if(!synced)
            {
                dataOffset = 8;
                sectorSize = 2336;
            } else
            {
                switch(buffer[15])
                {
                case 1:
                    dataOffset = 16;
                    sectorSize = 2352;
                    break;

                case 2:
                    dataOffset = 24;
                    sectorSize = 2352;
                    break;

                default:
                    return -2L;
                }
            }
            return (fileLength / (long)sectorSize) << 11;
        }
        catch(FileNotFoundException ex)
        {
            return -2L;
        }
        catch(IOException ex)
        {
            return -2L;
        }
    }

    public final boolean isReady()
    {
        return false;
    }

    public final boolean isCached(int i)
    {
        return false;
    }

    public final void setReadOnly(boolean flag)
    {
    }

    public final void close()
    {
        if(file != null)
            try
            {
                file.close();
            }
            catch(IOException ex) { }
        file = null;
    }

    public final byte[] readSector(int i)
    {
        long l = (long) i * sectorSize + dataOffset;
        try
        {
            file.seek(l);
            file.readFully(buffer, 0, 2048);
        }
        catch(IOException ex)
        {
            return null;
        }
        return buffer;
    }

    public final int read(int i, byte data[], int j)
    {
        return 0;
    }

    public final int write(int i, byte data[], int j)
    {
        return 0;
    }

    public final void patch(int i, byte data[], int j)
    {
    }

    public final void setKey(byte data[], int i)
    {
    }

    public final void setSecret(byte data[])
    {
    }

    public final int getSectorCount()
    {
        return 0;
    }

    public final byte[] peekSector(int i)
    {
        return readSector(i);
    }

    public final int readRaw(int i, byte data[], int j)
    {
        return 0;
    }
}
