/*
 * Reads big-endian bytes, shorts and ints. Bytes come first from an in-memory queue filled by
 * appendToBuffer, and only then from the wrapped DataInputStream. readPos and writePos bound the
 * unread part of that queue. Every typed read goes through readInto, so appended bytes are always
 * consumed before stream bytes.
 */
package alvodor;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class BufferedDataReader {
    private DataInputStream input;
    private byte[] oneByte = new byte[1];
    private byte[] buffer = null;
    private int readPos;
    private int writePos;

    // --- Constructor ---

    public BufferedDataReader(DataInputStream in) {
        this.buffer = null;
        this.readPos = 0;
        this.writePos = 0;
        this.input = in;
    }

    // --- Buffer write ---

    public final void appendToBuffer(byte[] data, int offset, int length) {
        // Appends after writePos. When that would overflow the array, the unread bytes move into a
        // new array sized exactly to fit, and consumed bytes are dropped. Example: with length 8,
        // readPos 5 and writePos 8, appending 4 gives a 7-byte array with readPos 0 and writePos
        // 7. Null data, or a length of zero or less, is ignored.
        if (data == null || length <= 0)
            return;
        if (this.buffer == null) {
            this.buffer = new byte[length];
            this.readPos = 0;
            this.writePos = 0;
        } else if (this.buffer.length < this.writePos + length) {
            int remaining = this.writePos - this.readPos;
            byte[] newBuf = new byte[remaining + length];
            System.arraycopy(this.buffer, this.readPos, newBuf, 0, remaining);
            this.readPos = 0;
            this.writePos = remaining;
            this.buffer = newBuf;
        }
        System.arraycopy(data, offset, this.buffer, this.writePos, length);
        this.writePos += length;
    }

    // --- Buffered reads ---

    public final void readFully(byte[] target) throws IOException {
        this.readInto(target, 0, target.length);
    }

    /**
     * Copies up to length bytes from the queue, then blocks on the stream until the rest is
     * filled. If the stream ends first, EOFException is thrown, and the bytes already copied stay
     * in target.
     */
    public final void readInto(byte[] target, int offset, int length) throws IOException {
        if (length < 0)
            throw new IndexOutOfBoundsException();
        int fromBuffer = 0;
        int available = this.writePos - this.readPos;
        if (available != 0) {
            fromBuffer = Math.min(length, available);
            System.arraycopy(this.buffer, this.readPos, target, offset, fromBuffer);
            this.readPos += fromBuffer;
        }
        if (fromBuffer == length)
            return;
        // The rest comes from the stream, placed after the buffered bytes
        int offset2 = offset + fromBuffer;
        int remainder = length - fromBuffer;
        int total = 0;
        while (total < remainder) {
            int read = this.input.read(target, offset2 + total, remainder - total);
            if (read < 0)
                throw new EOFException();
            total += read;
        }
    }

    public final byte readByte() throws IOException {
        this.readInto(this.oneByte, 0, 1);
        return this.oneByte[0];
    }

    public final int readUnsignedByte() throws IOException {
        int b = this.readByte();
        return b & 0xFF;
    }

    public final short readShort() throws IOException {
        // Java evaluates the left readByte first, so the first byte is the high one. The bytes FF
        // FE give 0xFFFE, which the cast turns into -2; readUnsignedShort would return 65534.
        return (short) (((0xFF & this.readByte()) << 8) + (0xFF & this.readByte()));
    }

    public final int readUnsignedShort() throws IOException {
        return ((0xFF & this.readByte()) << 8) + (0xFF & this.readByte());
    }

    public final int readInt() throws IOException {
        return ((0xFF & this.readByte()) << 24) + ((0xFF & this.readByte()) << 16)
            + ((0xFF & this.readByte()) << 8) + (0xFF & this.readByte());
    }
}
