package alvodor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class DiskImageMounter {
	int status = 0;
	int result = 0;
	int errorCode = 0;
	ImageBuilder image;
	private ImageBackend backend;
	private byte[] guestFat;
	private byte[] builtFat;
	int nextSector;
	int sectorBase;
	byte[] scratch = new byte[1];
	private Vector staleFiles = new Vector();

	public static DiskImageMounter open(ImageTaskInfo info, EventMarker marker) {
		DiskImageMounter self = new DiskImageMounter();
		self.image.eventMarker = null;
		switch (info.getMethod()) {
			case 1:
				self.result = self.image.buildImage(info);
				break;
			case 2:
				self.image.task = info;
				self.image.backend = new RandomAccessDisk();
				self.image.context.setBackend(self.image.backend);
				self.image.backend.open(self.image.context, info.getImageName(), 1);
				self.image.context.setTracking(false);
				self.image.params = self.image.context.getParams();
				break;
			case 3:
				self.result = self.image.buildTrackingImage(info);
				break;
			case 4:
				self.image.task = info;
				self.image.backend = new TrackingCache();
				self.image.context.setBackend(self.image.backend);
				self.image.backend.open(self.image.context, info.getImageName(), 1);
				self.image.context.setTracking(true);
				self.image.params = self.image.context.getParams();
				break;
			case 5:
				self.result = self.image.buildFileImage(info, false);
				break;
			case 6:
				self.result = self.image.buildFileImage(info, true);
				break;
			case 7:
				self.image.task = info;
				String name = info.getImageName();
				self.image.backend = null;
				if (name.toLowerCase().endsWith(".iso")) {
					self.image.backend = new RandomAccessFileSource();
				}

				if (name.toLowerCase().endsWith(".bin")) {
					self.image.backend = new CdImageReader();
				}

				if (self.image.backend == null) {
					self.result = -2;
				} else {
					self.image.context = null;
					long size = self.image.backend.open((ReadContext) null, name, 1);
					self.image.params = new FatParams();
					self.image.params.bytesPerSector = 2048;
					self.image.params.sectorsPerCluster = 1;
					info.setIndex(size);
					if (size == -2L) {
						self.result = -2;
					} else {
						self.result = 0;
					}
				}
		}

		self.backend = self.image.backend;
		return self;
	}

	private DiskImageMounter() {
		this.image = new ImageBuilder();
	}

	public final FatParams getTrackInfo() {
		return this.image.params;
	}

	final void unmount() {
		if (this.backend.isReady()) {
			WaitingDialog dlg = new WaitingDialog(ClientFrame.getInstance(), false, false);
			dlg.setMessage("Unmounting...");
			dlg.show();
			this.guestFat = new byte[this.image.context.table.length];
			this.builtFat = this.image.context.table;
			this.readSectors(this.image.context.tableStart, this.image.context.tableSize / this.image.params.bytesPerSector, this.guestFat);
			this.extractTree(0, this.image.task.getPath());
			dlg.dispose();
		}

		if (this.image.openFile != null) {
			try {
				this.image.openFile.close();
			} catch (IOException e) {
			}
		}

		for (int i = 0; i < this.staleFiles.size(); ++i) {
			this.deleteRecursive(new File((String) this.staleFiles.get(i)));
		}

		this.backend.close();
		this.backend = null;
		this.image = null;
	}

	private void readSectors(int lba, int count, byte[] dest) {
		try {
			int pos = 0;

			for (int i = lba; i < lba + count; ++i) {
				byte[] buf = this.image.readSector(i);
				System.arraycopy(buf, 0, dest, pos, this.image.params.bytesPerSector);
				pos += this.image.params.bytesPerSector;
			}

		} catch (Exception e) {
		}
	}

	private void selectFat(boolean guest) {
		if (guest) {
			this.image.context.table = this.guestFat;
		} else {
			this.image.context.table = this.builtFat;
		}

	}

	private void collectEntries(int cluster, Vector dest) {
		DirEntry de = new DirEntry();
		FatParams p = this.image.params;
		ReadContext ctx = this.image.context;
		int base = 0;
		int clusterCount = p.sectorsPerCluster;
		if (cluster == 0) {
			base = ctx.rootStart;
			clusterCount = ctx.rootSectors;
		}

		for (int cur = cluster; cur != -1; cur = ctx.getNextCluster(cur)) {
			if (cluster != 0) {
				base = ctx.getFirstSectorOfCluster(cur);
			}

			int cntr = 0;
			while (cntr < clusterCount) {
				byte[] b = this.image.readSector(base + cntr);
				int offset = 0;

				while (true) {
					int entryResult = de.parse(b, offset);
					offset += 32;
					if (entryResult == DirEntry.END_MARKER) {
						if (DirEntry.isUsable(de.entryData)) {
							dest.add(de);
							de = new DirEntry();
						}

						de.reset();
					}

					if (offset == p.bytesPerSector) {
						cntr++;
						break;
					}
				}
			}
		}

	}

	private void extractTree(int cluster, String parent) {
		Vector primary = new Vector();
		Vector secondary = new Vector();
		this.backend.setReadOnly(true);
		this.selectFat(false);
		this.collectEntries(cluster, secondary);
		this.backend.setReadOnly(false);
		this.selectFat(true);
		this.collectEntries(cluster, primary);
		int i = 0;

		int j;
		String basePath;
		for (j = primary.size(); i < j; ++i) {
			DirEntry de = (DirEntry) primary.get(i);
			if (!isPlainName(de.getName())) {
				continue;
			}

			if ((de.attributes & 16) != 0) {
				basePath = parent + File.separator + de.getName();
				File dstDir = new File(basePath);
				if (!dstDir.isDirectory()) {
					dstDir.delete();
				}

				if (!dstDir.exists()) {
					dstDir.mkdir();
				}

				if (!de.getName().equals(".") && !de.getName().equals("..")) {
					this.extractTree(de.getFirstCluster(), basePath);
				}
			} else if (this.needsExtract(de, parent)) {
				this.extractFile(de, parent);
			}
		}

		i = 0;

		for (j = secondary.size(); i < j; ++i) {
			DirEntry de = (DirEntry) secondary.get(i);
			if (isPlainName(de.getName())) {
				boolean exists = false;
				int k = 0;

				for (int count = primary.size(); k < count; ++k) {
					DirEntry de2 = (DirEntry) primary.get(k);
					if (de.getName().equals(de2.getName())) {
						exists = true;
						primary.remove(k);
						break;
					}
				}

				if (!exists) {
					basePath = parent + File.separator + de.getName();
					this.staleFiles.add(basePath);
				}
			}
		}

	}

	private static boolean isPlainName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0
				&& name.indexOf(File.separatorChar) < 0;
	}

	private void deleteRecursive(File dir) {
		if (dir.exists()) {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();

				for (int i = 0; i < files.length; ++i) {
					if (files[i].isDirectory()) {
						this.deleteRecursive(files[i]);
					} else {
						files[i].delete();
					}
				}
			}

			dir.delete();
		}
	}

	private boolean needsExtract(DirEntry de, String basePath) {
		String path = basePath + File.separator + de.getName();
		ReadContext ctx = this.image.context;
		File f = new File(path);
		if (!f.exists()) {
			return true;
		} else if (f.isDirectory()) {
			this.deleteRecursive(new File(path));
			return true;
		} else if (f.length() != (long) de.size) {
			return true;
		} else if (de.isModified(f.lastModified())) {
			return true;
		} else {
			int cluster = de.getFirstCluster();

			while (cluster != -1) {
				if (this.backend.isCached(ctx.getPageForSector(ctx.getFirstSectorOfCluster(cluster)))) {
					return true;
				}

				cluster = ctx.getNextCluster(cluster);
			}

			return false;
		}
	}

	private void extractFile(DirEntry de, String basePath) {
		try {
			FatParams p = this.image.params;
			ReadContext ctx = this.image.context;
			String filePath = basePath + File.separator + de.getName();
			File f = new File(filePath);
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f), 4096);
			int cluster = de.getFirstCluster();
			int size = de.size;

			for (int written = 0; cluster != -1; cluster = ctx.getNextCluster(cluster)) {
				int clusterSize = p.sectorsPerCluster;
				int base = ctx.getFirstSectorOfCluster(cluster);

				for (int cntr = 0; cntr < clusterSize; ++cntr) {
					byte[] b;
					if ((b = this.image.readSector(base + cntr)) != null) {
						int toWrite = p.bytesPerSector;
						if (written + toWrite > size) {
							toWrite = size - written;
						}

						os.write(b, 0, toWrite);
						written += toWrite;
						if (written == size) {
							os.close();
							break;
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}
}
