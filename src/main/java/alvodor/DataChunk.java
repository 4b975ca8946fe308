package alvodor;

/**
 * A byte array with an offset and a length.
 *
 */
public final class DataChunk 
{
	byte[] data;
	int offset;
	int length;
}
