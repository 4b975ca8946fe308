/*
 * Wraps a RandomAccessDisk, passing reads, stores, patches, flush and key calls to it, and records
 * every id handed to store or write. peekSector returns a sector only for ids recorded this way
 * and null otherwise, while isReady and isCached always report false and readRaw does nothing.
 */
package alvodor;

import java.util.HashSet;
import java.util.Set;

public final class TrackingCache implements ImageBackend {

    private RandomAccessDisk pageCache;
    /**
     * Ids given to store or write, boxed as Integer; never cleared, not even by close.
     */
    private Set requestedIds;

    public TrackingCache() {
        pageCache = new RandomAccessDisk();
        requestedIds = new HashSet();
    }

    public final long open(ReadContext pageSource, String rootDir, int fileState) {
        // The disk's result of open is discarded and 0 is always returned.
        pageCache.open(pageSource, rootDir, fileState);
        return 0L;
    }

    public final boolean isReady() {
        return false;
    }

    public final boolean isCached(int clusterId) {
        return false;
    }

    public final void setReadOnly(boolean readOnly) {
        // No read-only support
    }

    public final void close() {
        if (pageCache != null) {
            pageCache.close();
        }
    }

    public final byte[] readSector(int id) {
        return pageCache.readSector(id);
    }

    public final byte[] peekSector(int id) {
        if (requestedIds.contains(new Integer(id))) {
            return readSector(id);
        }
        return null;
    }

    public final int readRaw(int id, byte[] buf, int offset) {
        return 0;
    }

    public final int store(int id, byte[] dataBuffer, int offset) {
        requestedIds.add(new Integer(id));
        return pageCache.store(id, dataBuffer, offset);
    }

    public final int write(int id, byte[] data, int offset) {
        requestedIds.add(new Integer(id));
        // Goes through the disk's store, not its write, so written data is handled the same way as
        // stored data.
        return pageCache.store(id, data, offset);
    }

    public final void patch(int clusterId, byte[] buf, int startIdx) {
        pageCache.patch(clusterId, buf, startIdx);
    }

    public final int flush() {
        return pageCache.flush();
    }

    public final void setKey(byte[] encKey, int encLength) {
        pageCache.setKey(encKey, encLength);
    }

    public final void setSecret(byte[] secret) {
        pageCache.setSecret(secret);
    }
}
