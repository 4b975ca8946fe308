/*
 * Serves sectors for an ImageBackend from a page-sized buffer backed by a temporary cache file,
 * and in file state 3 also logs written sectors in a second temporary file. open must run first to
 * size the buffers and create the files; readSector then loads or allocates the page holding a
 * sector, store puts a sector into the current page and writes that page back, and readRaw appends
 * or overwrites a sector in the write file. peekSector prefers the write file, then the cache
 * file, then the source's own sector buffer. Every returned sector is the one shared readBuffer,
 * which the next read overwrites.
 */
package alvodor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/* FileTileCache keeps pages of sectors in a temporary cache file. When
 * opened for modification, written sectors are also stored in a second
 * temporary file, indexed by sector id in a SortedIntList, while the pages
 * that received such writes are recorded in another SortedIntList.
 */
public final class FileTileCache implements ImageBackend {

    /**
     * Shared across instances so each cache opened in the same process gets distinct temporary
     * file names.
     */
    static private int nextFileId = 0;
    /**
     * Maps a page number to its byte offset in the cache file; a page gets an entry the first time
     * readSector loads it.
     */
    private Map pageOffsets;
    /**
     * Maps a sector id to its position in the write file, filled by readRaw.
     */
    private SortedIntList writeQueue;
    private SortedIntList writeIndex;
    private int cacheLength;
    private int cacheFilePos;
    /**
     * Last known file pointer of the write file, compared before each access so a seek is done
     * only when the position differs.
     */
    private long writeFilePos;
    /**
     * Page held in pageBuffer, or -1 when none is loaded yet.
     */
    private int currentPage;
    private byte[] pageBuffer;
    private byte[] readBuffer;
    private FatParams fatParams;
    private RandomAccessFile cacheFile;
    private RandomAccessFile writeFile;
    private ReadContext pageSource;
    private File cacheTmpFile;
    private File writeTmpFile;
    private boolean readOnly;

    public FileTileCache() {
        pageOffsets = new HashMap();
        writeQueue = new SortedIntList();
        writeIndex = new SortedIntList();
        cacheLength = 0;
        cacheFilePos = 0;
        writeFilePos = 0;
        readOnly = false;
        currentPage = -1;
    }

    /**
     * Temporary files are created relative to the working directory and any earlier file of the
     * same name is deleted first; returns 0 on success and -1 when a file cannot be opened.
     */
    public final long open(ReadContext pageSource, String rootDir, int fileState) {
        this.pageSource = pageSource;
        fatParams = pageSource.getParams();
        pageBuffer = new byte[fatParams.bytesPerSector * fatParams.sectorsPerPage];
        readBuffer = new byte[fatParams.bytesPerSector];

        int fileId = nextFileId++;
        String cacheTmpFileName = "Cache.tmp" + fileId;
        cacheTmpFile = new File(cacheTmpFileName);
        cacheTmpFile.delete();
        try {
            cacheFile = new RandomAccessFile(cacheTmpFile, "rw");
            cacheLength = 0;
            cacheFilePos = 0;
            // state 3: written sectors are kept in a separate file
            if (fileState == 3) {
                String writeTmpFileName = "CacheWrite.tmp" + fileId;
                writeTmpFile = new File(writeTmpFileName);
                writeTmpFile.delete();
                writeFile = new RandomAccessFile(writeTmpFile, "rw");
                writeFilePos = 0L;
            }
        } catch(Exception e) {
            return -1;
        }
        return 0L;
    }

    public final boolean isReady() {
        // True only when a write file exists and at least one sector has been logged in it.
        if (writeFile != null && writeQueue.size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean isCached(int clusterId) {
        // True when the value is among the page numbers that readRaw has recorded in writeIndex.
        if (writeIndex.indexOf(clusterId) < 0) {
            return false;
        }
        return true;
    }

    public final int flush() {
        try {
            // Writes the whole current page back to its slot, so a failed write leaves the file's
            // page out of date and returns -1.
            cacheFile.seek(cacheFilePos);
            cacheFile.write(pageBuffer);
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    public final byte[] peekSector(int id) {
        // In read-only mode logged writes are ignored and sectors come from the cache or the
        // source.
        if (!readOnly) {
            int pos = writeQueue.indexOf(id);
            if (pos >= 0) {
            // The requested sector's update is in the write queue
                try {
                    int filePos = writeQueue.valueAt(pos);
                    if (writeFilePos != filePos) {
                        writeFile.seek(filePos);
                        writeFilePos = filePos;
                    }
                    // Reads into the shared readBuffer and advances the tracked position by one
                    // sector.
                    writeFile.readFully(readBuffer);
                    writeFilePos += readBuffer.length;
                    return readBuffer;
                } catch (IOException e) {}
            }
        }
        int page = pageSource.getPageForSector(id);
        Integer offset =  (Integer)pageOffsets.get(new Integer(page));
        if (offset != null) {
            return readSector(id);
        } else {
            // A page never loaded falls back to the source's in-memory copy of the sector, unless
            // the source reports state 4 for it, in which case null is returned.
            if (pageSource.getSectorState(id) != 4) {
                patch(id, readBuffer, 0);
                return readBuffer;
            }
        }
        return null;
    }

    public final byte[] readSector(int id) {
        int newPage = pageSource.getPageForSector(id);
        // A sector on the loaded page is copied straight from pageBuffer; with 512-byte sectors
        // and index 3 in the page, bytes 1536 to 2047 are copied.
        if (currentPage == newPage) {
            int headIndex;
            headIndex = pageSource.getIndexInPage(id);
            System.arraycopy(pageBuffer, headIndex * fatParams.bytesPerSector, readBuffer, 0, readBuffer.length);
            return readBuffer;
        }
        // Sectors the source maps to no page are taken from its own sector buffer.
        if (newPage == -1) {
            patch(id, readBuffer, 0);
            return readBuffer;
        }
        currentPage = newPage;
        Integer offset = (Integer)pageOffsets.get(new Integer(newPage));
        if (offset == null) {
            // the requested page has never been used, so it gets
            // zeroed buffers and a new place at the end of the cache file
            CommonUtils.clearBytes(pageBuffer, 0, pageBuffer.length, 0x00);
            CommonUtils.clearBytes(readBuffer, 0, readBuffer.length, 0x00);
            pageOffsets.put(new Integer(newPage), new Integer(cacheLength));
            cacheFilePos = cacheLength;
            // The new slot is only reserved here; nothing reaches the file until store or flush
            // writes the page.
            cacheLength += pageSource.pageSize;
        } else {
            // the requested page was used before, and is loaded
            // from the cache file as the current page
            try {
                cacheFilePos = offset.intValue();
                cacheFile.seek(cacheFilePos);
                cacheFile.readFully(pageBuffer);
                int headIndex = pageSource.getIndexInPage(id);
                System.arraycopy(pageBuffer, headIndex * fatParams.bytesPerSector,
                                  readBuffer, 0, readBuffer.length);
            } catch (IOException e) {
                System.out.println(e);
            }
        }
        return readBuffer;
    }

    public final int write(int id, byte[] data, int offset) {
        // Copies one sector of data into the source's sector buffer, leaving both temporary files
        // untouched.
        System.arraycopy(data, offset, pageSource.getSectorBuffer(id),
                         pageSource.getSectorOffset(id), fatParams.bytesPerSector);
        return 0;
    }

    /**
     * Writes one sector from buf into the write file: an id already logged overwrites its earlier
     * slot, a new id is appended at the file's end and its page is recorded in writeIndex. Without
     * a write file it does nothing and returns 0.
     */
    public final int readRaw(int id, byte[] buf, int offset) {
        if (writeFile == null) {
            return 0;
        }
        long filePos;
        int pos = writeQueue.indexOf(id);
        try {
            if (pos >= 0) {
                filePos = writeQueue.valueAt(pos);
            } else {
                long writeFileLength = writeFile.length();
                filePos = writeFileLength;
                writeQueue.put(id, (int)filePos);
                int page = pageSource.getPageForSector(id);
                writeIndex.add(page);
            }
            if (writeFilePos != filePos) {
                writeFile.seek(filePos);
                writeFilePos = filePos;
            }
            writeFile.write(buf, offset, fatParams.bytesPerSector);
            writeFilePos += fatParams.bytesPerSector;
        } catch (IOException e) {}
        return 0;
    }


    public final int store(int id, byte[] dataBuffer, int offset) {
        // Writes into whichever page is currently loaded, so readSector for a sector of the same
        // page must have run first.
        int indexInPage = pageSource.getIndexInPage(id);
        System.arraycopy(dataBuffer, offset, pageBuffer, indexInPage * fatParams.bytesPerSector, fatParams.bytesPerSector);
        flush();
        return 0;
    }

    public final void patch(int clusterId, byte[] buf, int startIdx) {
        System.arraycopy(pageSource.getSectorBuffer(clusterId),
                         pageSource.getSectorOffset(clusterId), buf, startIdx, fatParams.bytesPerSector);
    }

    /**
     * Deletes both temporary files and drops the sector lists, so the write-queue methods must not
     * be used after this.
     */
    public final void close() {
        try {
            if (cacheFile != null) {
                cacheFile.close();
                cacheTmpFile.delete();
            }
            if (writeFile != null) {
                writeFile.close();
                writeTmpFile.delete();
            }
        } catch (IOException e) {}
        cacheFile = null;
        writeQueue = null;
        writeIndex = null;
    }

    public final void setKey(byte[] encKey, int encLength) {
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final void setSecret(byte[] secret) {
    }
}
