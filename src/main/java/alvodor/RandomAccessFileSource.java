package alvodor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Read-only ImageBackend that serves a plain file as 2048-byte sectors.
 */
public final class RandomAccessFileSource
    implements ImageBackend
{

    public RandomAccessFileSource()
    {
        file = null;
        buffer = new byte[2048];
    }

    /**
     * Returns the file length in bytes, or -2 if the file cannot be opened or measured.
     */
    public final long open(ReadContext context, String location, int mode)
    {
        try
        {
            file = new RandomAccessFile(location, "r");
            length = file.length();
            // no sector read yet, so the first read always seeks
            lastSector = -100;
            return length;
        }
        catch(FileNotFoundException e)
        {
            return -2L;
        }
        catch(Exception e)
        {
            return -2L;
        }
    }

    public final boolean isReady()
    {
        return false;
    }

    public final boolean isCached(int cluster)
    {
        return false;
    }

    public final void setReadOnly(boolean flag)
    {
    }

    /**
     * file is nulled afterwards, so a second close does nothing. Errors from close are ignored.
     */
    public final void close()
    {
        if(file != null)
            try
            {
                file.close();
            }
            catch(IOException e) { }
        file = null;
    }

    /**
     * Returns the shared buffer, which the next read overwrites, so callers that keep the data
     * must copy it. Returns null on a read error, including a final sector shorter than 2048
     * bytes, where readFully throws EOFException.
     */
    public final byte[] readSector(int sector)
    {
        try
        {
            // sectors are 2048 bytes; sequential reads skip the seek
            if(lastSector + 1 != sector)
                file.seek((long)sector << 11);
            file.readFully(buffer);
            lastSector = sector;
        }
        catch(IOException e)
        {
            // no sector: the next read seeks again
            lastSector = -100;
            return null;
        }
        return buffer;
    }

    public final int store(int sector, byte data[], int offset)
    {
        return 0;
    }

    public final int write(int sector, byte data[], int offset)
    {
        return 0;
    }

    public final void patch(int sector, byte data[], int offset)
    {
    }

    public final void setKey(byte data[], int length)
    {
    }

    public final void setSecret(byte data[])
    {
    }

    public final int flush()
    {
        return 0;
    }

    public final byte[] peekSector(int sector)
    {
        return readSector(sector);
    }

    public final int readRaw(int sector, byte data[], int offset)
    {
        return 0;
    }

    private RandomAccessFile file;
    private byte buffer[];
    private long length;
    private int lastSector;
}
