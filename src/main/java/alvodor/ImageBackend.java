package alvodor;

public interface ImageBackend {
	long open(ReadContext storage, String path, int mode);

	boolean isReady();

	boolean isCached(int cluster);

	void setReadOnly(boolean readOnly);

	void close();

	byte[] readSector(int sector);

	int store(int sector, byte[] buffer, int offset);

	int write(int sector, byte[] buffer, int offset);

	void patch(int sector, byte[] buffer, int offset);

	void setKey(byte[] key, int length);

	void setSecret(byte[] secret);

	int flush();

	byte[] peekSector(int sector);

	int readRaw(int sector, byte[] buffer, int offset);
}
