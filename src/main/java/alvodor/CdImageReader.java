/*
 * Read-only image backend over a raw CD image file. open reads the first 16 bytes to detect the
 * sector layout and returns the size of the user data. readSector then seeks past each sector's
 * prefix and returns 2048 bytes of data. The write, cache, key and raw-read methods do nothing and
 * return false or 0. readSector and peekSector return one shared buffer that the next read
 * overwrites, so callers must copy any data they keep, and open must succeed before either is
 * called because file is set only there.
 */
package alvodor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CdImageReader
    implements ImageBackend
{

    private RandomAccessFile file;
    private byte buffer[];
    /**
     * Compared with the first 12 bytes of the file to tell whether the image carries a sync
     * pattern at the start of each sector.
     */
    private final byte syncHeader[] = {
        0, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, 0
    };
    private int dataOffset;
    private int sectorSize;
    private long fileLength;

    public CdImageReader()
    {
        // Larger than the 2048 bytes a sector read fills; open uses only its first 16 bytes.
        buffer = new byte[3072];
    }

    public final long open(ReadContext context, String path, int mode)
    {
        try
        {
            file = new RandomAccessFile(path, "r");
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
                // Without the sync pattern, sectors are taken to be 2336 bytes long, with user
                // data after an 8-byte prefix.
                dataOffset = 8;
                sectorSize = 2336;
            } else
            {
                // On a synced image, byte 15 selects the data offset. Any value other than 1 or 2
                // makes open fail with -2.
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
            // Shifting left by 11 multiplies the sector count by 2048. For example, a 23520-byte
            // file with 2352-byte sectors gives 10 << 11 = 20480. Integer division drops a
            // trailing partial sector.
            return (fileLength / sectorSize) << 11;
        }
        catch(FileNotFoundException ex)
        {
            // -2 is the single failure code, used for a missing file, a read error and an unknown
            // layout.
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

    public final boolean isCached(int cluster)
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
        // Clearing the reference makes a later close do nothing.
        file = null;
    }

    public final byte[] readSector(int sector)
    {
        // The cast to long keeps large sector numbers from overflowing int. For example, sector 3
        // with 2352-byte sectors and a 16-byte offset starts at 3*2352+16 = 7072.
        long position = (long) sector * sectorSize + dataOffset;
        try
        {
            file.seek(position);
            file.readFully(buffer, 0, 2048);
        }
        catch(IOException ex)
        {
            // A failed seek or a short read is reported as null rather than as an exception.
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
}
