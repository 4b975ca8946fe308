/*
 * Builds a cluster-based disk image in a ReadContext from a host directory tree, then serves the
 * image sector by sector. Each of the three build methods formats the context to a size, attaches
 * a different backend, and walks the tree with addDirectory. That walk either copies file bytes
 * into the image or records only each file's name, size and time. readSector asks the backend
 * first; otherwise it follows ChunkRef entries from the context back into the host files through
 * readChunk. One build method must run before readSector, because task, backend and params are set
 * there. The read cursor fields and the single open host file persist between readSector calls, so
 * sequential reads need no new lookup or seek.
 */
package alvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ImageBuilder
{
    /**
     * Shared by every build method and by readSector: it holds the formatted layout and answers
     * cluster-chain and chunk lookups.
     */
    ReadContext context = new ReadContext();
    FatParams params;
    ImageBackend backend;
    ImageTaskInfo task;
    EventMarker eventMarker = null;
    /**
     * Counts every entry computeSize visits, directories included; only buildFileImage resets it.
     */
    private int scannedCount = 0;
    /**
     * Counts every entry addDirectory visits, directories included; it is reset before each build.
     */
    private int addedCount = 0;
    /**
     * Cluster of the last sector readSector served; compared with the next request to detect
     * sequential reads.
     */
    private int currentCluster = 0;
    /**
     * Chunk whose fileOffset and sector readSector advances in place; null after a backend hit or
     * when no chunk was found.
     */
    private ChunkRef currentChunk = null;
    /**
     * Reused across reads and grown to the largest length requested, so an array returned by
     * readChunk is overwritten by the next read.
     */
    private byte[] readBuffer = new byte[1];
    /**
     * The one host file kept open between reads; openPath, openLength and filePosition describe it
     * and are reset when a read fails.
     */
    RandomAccessFile openFile = null;
    private String openPath = "";
    private long openLength = 0L;
    private long filePosition = 0L;

    /**
     * The size must be set before format; params is read afterwards so it reflects the new layout.
     */
    private void prepareImage(long size)
    {
        this.context.setImageSize(size);
        this.context.format();
        this.params = this.context.getParams();
    }

    /**
     * Copies the host file in pieces of at most 512 bytes, sized by available(); returns -2 when
     * writeFile reports zero or fewer bytes written, and 1 otherwise.
     */
    private int copyFile(int handle, File file)
    {
    	try (FileInputStream stream = new FileInputStream(file))
    	{
    		int available = stream.available();
    		byte[] buffer = new byte[512];
    		int length;
    		while (available > 0)
    		{
    			// For example, a 1300-byte file is written as 512, 512 and 276 bytes, after which
    			// available() reports 0 and the loop ends.
    			length = Math.min(available, buffer.length);
    			stream.read(buffer, 0, length);
    			available = stream.available();
    			if (this.context.writeFile(handle, buffer, 0, length) <= 0)
    			{
    				return -2;
    			}
    		}
    		this.context.closeFile(handle);
    	}
    	catch (FileNotFoundException e)
    	{	
    		return 1;
    	}
    	catch (IOException e)
    	{
    		return 1;
    	}
    	return 1;
    }

    /**
     * Walks sourceDir recursively and mirrors it under targetDir with backslash separators.
     * Returns 0 on success, -1 if the directory cannot be listed, -2 when the image has no room,
     * or the negative value from createFile or copyFile. The first failure stops the whole walk.
     */
    private int addDirectory(String sourceDir, String targetDir, boolean copyData)
    {
        File[] files;
        if ((files = new File(sourceDir).listFiles()) == null)
        {
            return -1;
        }
        CommonUtils.sleepQuietly(1L);
        for (int i = 0; i < files.length; i++)
        {
            this.addedCount += 1;
            String path;
            // Strips the source prefix and its separator: sourceDir "C:\src" and path
            // "C:\src\a\b.txt" give start 7, so with targetDir "\" the target is "\a\b.txt".
            int start = (path = files[i].getPath()).indexOf(sourceDir) + sourceDir.length() + 1;
            String target = targetDir + path.substring(start);
            int result;
            if (files[i].isDirectory())
            {
                if (this.context.createDirectory(target) == null)
                {
                    System.out.println("Not enough room for " + target);
                    return -2;
                }
                // Appending a backslash lets child names join directly onto the directory's image
                // path.
                if ((result = addDirectory(path, target + "\\", copyData)) < 0)
                {
                    System.out.println("Not enough room for " + target);
                    return result;
                }
            }
            else if (copyData)
            {
                // Copy mode: a negative handle from createFile is passed up unchanged.
                int handle;
                if ((handle = this.context.createFile(target)) < 0)
                {
                    return handle;
                }
                if ((result = copyFile(handle, files[i])) < 0)
                {
                    return result;
                }
            }
            else
            {
                // Entry-only mode records name, size and modification time without data;
                // readSector later reads such files from the host through findChunk and readChunk.
                if (this.context.addFileEntry(target, (int)files[i].length(), files[i].lastModified()) < 0)
                {
                    return -2;
                }
            }
        }
        return 0;
    }

    /**
     * Sums file lengths recursively; an unlistable directory adds 0, and directories themselves
     * add nothing.
     */
    private long computeSize(String dir)
    {
        File[] files;
        if ((files = new File(dir).listFiles()) == null)
        {
            return 0;
        }
        CommonUtils.sleepQuietly(1L);
        long size = 0;

        for (int j = 0; j < files.length; j++)
        {
            this.scannedCount += 1;
            String path = files[j].getPath();
            if (files[j].isDirectory())
            {
                size += computeSize(path);
            }
            else
            {
                size += files[j].length();
            }
        }

        return size;
    }

    /**
     * Uses the task index as the image size, writes through RandomAccessDisk to the named image,
     * and copies file data into it; finish must run before params is refreshed.
     */
    public final int buildImage(ImageTaskInfo info)
    {
        this.task = info;
        prepareImage(info.getIndex());
        this.backend = new RandomAccessDisk();
        this.context.setBackend(this.backend);
        this.backend.open(this.context, info.getImageName(), 2);
        this.addedCount = 0;
        int result = addDirectory(info.getPath(), "\\", true);
        this.context.finish();
        this.params = this.context.getParams();
        return result;
    }

    /**
     * Same sequence as buildImage, but with a TrackingCache backend and entries only, without file
     * data.
     */
    public final int buildTrackingImage(ImageTaskInfo info)
    {
        this.task = info;
        prepareImage(info.getIndex());
        this.backend = new TrackingCache();
        this.context.setBackend(this.backend);
        this.backend.open(this.context, info.getImageName(), 2);
        this.addedCount = 0;
        int result = addDirectory(info.getPath(), "\\", false);
        this.context.finish();
        this.params = this.context.getParams();
        return result;
    }

    public final int buildFileImage(ImageTaskInfo info, boolean alternateMode)
    {
        this.task = info;
        // A nonzero index is taken as the image size in bytes; zero asks for a size derived from
        // the directory contents.
        long size = info.getIndex();
        this.scannedCount = 0;
        if (size == 0L)
        {
            // Size from the directory contents plus 30%, at least 7 MiB.
            long total = computeSize(info.getPath());
            // For example, 10,000,000 bytes of files give 13,000,000; 1,000,000 bytes give
            // 1,300,000, which the next check raises to 7,340,032.
            size = (long)(total + total * 0.3D);
            if (size < 7340032L)
            {
                size = 7340032L;
            }
            this.prepareImage(size);
        }
        else
        {
            this.prepareImage(size);
        }

        this.backend = new FileTileCache();
        this.context.setBackend(this.backend);
        // Mode 2 as in the other builds, or 3 when alternateMode is set; this backend is opened
        // without an image name.
        int mode = 2;
        if (alternateMode)
        {
            mode = 3;
        }

        this.backend.open(this.context, null, mode);
        this.addedCount = 0;
        int result = addDirectory(info.getPath(), "\\", false);
        this.context.finish();
        this.params = this.context.getParams();
        return result;
    }

    /**
     * Returns one sector's bytes, possibly the shared readBuffer, so callers must use the data
     * before the next call. The sector one past the last whole sector reads as zeros; backend data
     * wins over host file data.
     */
    public final byte[] readSector(int sector)
    {
        int sectorInCluster;
        if (this.task.getMethod() == 7)
        {
            return this.backend.readSector(sector);
        }
        else if (sector == this.context.getImageSize() / this.params.bytesPerSector)
        {
            return new byte[this.params.bytesPerSector];
        }
        else
        {
            int cluster = this.context.getClusterOfSector((long)sector);
            byte[] data;
            if ((data = this.backend.peekSector(sector)) != null)
            {
                // Clearing the chunk means a later sector of this cluster that the backend lacks
                // reads as zeros, while a sector in any other cluster goes through findChunk.
                this.currentChunk = null;
                this.currentCluster = cluster;
                return data;
            }
            else if (cluster == this.currentCluster)
            {
                // Same cluster: the offset moves by the sector distance. A chunk at sector 100 and
                // offset 4096, asked for sector 101 with 512-byte sectors, moves to offset 4608; a
                // smaller sector moves it back.
                if (this.currentChunk != null)
                {
                    ChunkRef chunk = this.currentChunk;
                    chunk.fileOffset += (long)((sector - this.currentChunk.sector) * this.params.bytesPerSector);
                    this.currentChunk.sector = sector;
                    if ((data = this.readChunk(this.currentChunk, this.params.bytesPerSector)) == null)
                    {
                        return new byte[this.params.bytesPerSector];
                    }
                    else
                    {
                        return data;
                    }
                }
                else
                {
                    return new byte[this.params.bytesPerSector];
                }
            }
            else if (this.context.getNextCluster(this.currentCluster) == cluster && this.currentChunk != null)
            {
                // Skip the rest of the current cluster, then into the next one.
                int offset = (this.context.getFirstSectorOfCluster(this.currentCluster) + this.params.sectorsPerCluster - this.currentChunk.sector) * this.params.bytesPerSector;
                // With the cluster's first sector at 200, 8 sectors per cluster, the chunk at 203
                // and 512-byte sectors, 2560 bytes reach the cluster's end; sector 2 of the next
                // cluster then adds 1024.
                this.currentChunk.fileOffset += offset;
                offset = this.context.getSectorInCluster(sector) * this.params.bytesPerSector;
                this.currentChunk.fileOffset += offset;
                this.currentChunk.sector = sector;
                this.currentCluster = cluster;
                if ((data = this.readChunk(this.currentChunk, this.params.bytesPerSector)) == null)
                {
                    return new byte[this.params.bytesPerSector];
                }
                else
                {
                    return data;
                }
            }
            else
            {
                // Any other cluster: a fresh lookup, then the offset advances by the sector's
                // position within the cluster; null means no host file backs the cluster, so zeros
                // are returned.
                this.currentChunk = this.context.findChunk(cluster);
                if (this.currentChunk == null)
                {
                    return new byte[this.params.bytesPerSector];
                }
                else
                {
                    sectorInCluster = this.context.getSectorInCluster(sector);
                    ChunkRef chunk;
                    long offset = (chunk = this.currentChunk).fileOffset;
                    chunk.fileOffset = offset + sectorInCluster * this.params.bytesPerSector;
                    this.currentCluster = cluster;
                    this.currentChunk.sector = sector;
                    if ((data = this.readChunk(this.currentChunk, this.params.bytesPerSector)) == null)
                    {
                        return new byte[this.params.bytesPerSector];
                    }
                    else
                    {
                        return data;
                    }
                }
            }
        }
    }

    /**
     * Reads length bytes at chunk.fileOffset from the task directory plus chunk.path, keeping that
     * file open for later calls. It returns null on any exception, which readSector turns into
     * zeros.
     */
    private byte[] readChunk(ChunkRef chunk, int length)
    {
    	byte[] result;
        String path = chunk.path;
        path = this.task.getPath() + path;
        try
        {
            if (!path.equals(this.openPath) && this.openFile != null)
            {
                this.openFile.close();
                this.openFile = null;
            }

            if (this.openFile == null)
            {
                this.openFile = new RandomAccessFile(path, "r");
                this.openLength = this.openFile.length();
                this.filePosition = 0L;
                this.openPath = path;
            }

            // Sequential reads skip the seek because filePosition already equals the next offset.
            if (this.filePosition != chunk.fileOffset)
            {
                this.openFile.seek(chunk.fileOffset);
            }

            this.filePosition = chunk.fileOffset + length;
            // For example, in a 10,000-byte file at offset 9728 with length 512, 272 bytes are
            // read and bytes 272 to 511 are zeroed; an offset past the end yields a new zero
            // array.
            long available = Math.min(this.openLength - chunk.fileOffset, length);
            result = this.readBuffer;
            if (available < 0)
            {
            	return new byte[length];
            } else {
            if (result.length < length)
            {
                result = this.readBuffer = new byte[length];
            }

            this.openFile.readFully(result, 0, (int)available);
            // The zero fill is needed because the buffer still holds bytes from the previous read.
            java.util.Arrays.fill(result, (int)available, length, (byte)0);
            return result;
            }
        }
        catch (Exception e)
        {
            this.openPath = "";
            this.openLength = 0L;
            this.filePosition = 0L;
        }

        return null;
    }
}
