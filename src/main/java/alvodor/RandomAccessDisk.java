package alvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomAccessDisk implements ImageBackend {
    private FatParams geometry;
    private String filePath;
    private File imageFile;
    private ReadContext context;
    private RandomAccessFile randomAccess;

    public final long open(ReadContext readCtx, String imgPath, int mode) {
        context = readCtx;
        filePath = imgPath;

        if (mode == 1) {
            geometry = readCtx.getParams();
            try {
                randomAccess = new RandomAccessFile(imgPath, "rw");
                return 0L;
            } catch (FileNotFoundException e) {
                return -1;
            }
        }

        geometry = readCtx.getParams();
        imageFile = new File(imgPath);
        try {
            imageFile.createNewFile();
            randomAccess = new RandomAccessFile(imgPath, "rw");
            long offset = readCtx.getOffset();
            byte[] buf = new byte[geometry.bytesPerSector * geometry.sectorsPerPage];
            int i = 0;
            while (i < (offset / buf.length)) {
                randomAccess.write(buf);
                ++i;
            }
            int rem = (int)(offset % buf.length);
            if (rem > 0) {
                buf = new byte[rem];
                randomAccess.write(buf);
            }
            return 0L;
        } catch (FileNotFoundException e) {
            return -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public final boolean isReady() {
        return false;
    }

    public final boolean isCached(int n) {
        return false;
    }

    public final void setReadOnly(boolean readOnly) {
    }

    public final void close() {
        try {
            if (randomAccess != null) {
                randomAccess.close();
            }
        } catch (IOException e) {
        }
        randomAccess = null;
    }

    public final byte[] readSector(int sectorNum) {
        long offset = (long) sectorNum * geometry.bytesPerSector;
        byte[] data = new byte[geometry.bytesPerSector];
        try {
            randomAccess.seek(offset);
            randomAccess.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public final int store(int sectorNum, byte[] buf, int off) {
        long offset = (long) sectorNum * geometry.bytesPerSector;
        try {
            randomAccess.seek(offset);
            randomAccess.write(buf, off, geometry.bytesPerSector);
            return geometry.bytesPerSector;
        } catch (IOException e) {
            return 0;
        }
    }

    public final int write(int sectorNum, byte[] buf, int off) {
        return store(sectorNum, buf, off);
    }

    public final void patch(int sectorNum, byte[] buf, int off) {
        byte[] data = readSector(sectorNum);
        System.arraycopy(data, 0, buf, off, geometry.bytesPerSector);
    }

    public final void setKey(byte[] data, int length) {
        try {
            long offset = context.getOffset();
            randomAccess.seek(offset);
            randomAccess.write(data, 0, length);
        } catch (IOException e) {
        }
    }

    public final void setSecret(byte[] buf) {
        try {
            long offset = context.getOffset();
            randomAccess.seek(offset);
            int remaining = (int)(randomAccess.length() - offset);
            randomAccess.readFully(buf, 0, remaining);
        } catch (IOException e) {
        }
    }

    public final int flush() {
        try {
            randomAccess.close();
            randomAccess = new RandomAccessFile(filePath, "rw");
            return 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public final byte[] peekSector(int sectorNum) {
        return readSector(sectorNum);
    }

    public final int readRaw(int sectorNum, byte[] buf, int off) {
        return store(sectorNum, buf, off);
    }
}
