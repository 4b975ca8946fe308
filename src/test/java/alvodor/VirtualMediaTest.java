package alvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Virtual media: the mount on the device, the FAT16 image of a folder, CD images, the write-back. */
class VirtualMediaTest {
    private static ClientFrame frame;
    private static File folder;
    private static File iso;

    @BeforeAll
    static void files() throws Exception {
        folder = Files.createTempDirectory("vm").toFile();
        Files.write(new File(folder, "alpha.txt").toPath(), "first file content".getBytes());
        Files.write(new File(folder, "A Long File Name.text").toPath(), "a long named file".getBytes());
        new File(folder, "sub").mkdir();
        Files.write(new File(folder, "sub/inner.txt").toPath(), "nested".getBytes());
        byte[] image = new byte[18 * 2048];
        System.arraycopy("\1CD001".getBytes(), 0, image, 16 * 2048, 6);
        System.arraycopy("TESTVOLUME".getBytes(), 0, image, 16 * 2048 + 40, 10);
        iso = File.createTempFile("test", ".iso");
        Files.write(iso.toPath(), image);
    }

    private static Record row(int type, File file, int write) {
        Record record = new Record();
        record.deviceType = type;
        record.path = file.getPath();
        record.writeMode = write;
        return record;
    }

    @Test
    void mountedImagesAreReadByTheDeviceAndItsFileIsWrittenBack() throws Exception {
        DeviceHarness.startDevice("token=T0K3N", "write=NEW.TXT:written by the device");
        frame = DeviceHarness.launch("ConnID=T0K3N");
        final VirtualMediaDialog[] dialog = new VirtualMediaDialog[1];
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                dialog[0] = new VirtualMediaDialog(frame, false);
                dialog[0].entries.add(row(0, new File(folder, "gone.iso"), 0));
                VirtualMediaDialog.mount(dialog[0], null);
            }
        });
        DeviceHarness.waitForMessage("Can't open the image file.");
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                dialog[0].entries.clear();
                dialog[0].entries.add(row(0, iso, 0));
                dialog[0].entries.add(row(1, folder, 1));
                VirtualMediaDialog.mount(dialog[0], null);
            }
        });
        DeviceHarness.waitFor("drive 0: CD001 volume id \"TESTVOLUME\"");
        DeviceHarness.waitFor("drive 1: FAT16 label \"JAVACLIENT\", 2 sectors a cluster, 0x55aa");
        DeviceHarness.waitFor("A Long File Name.text 17 bytes");
        DeviceHarness.waitFor("first bytes \"a long named file\"");
        DeviceHarness.waitFor("drive 1: wrote NEW.TXT (21 bytes)");
        DeviceHarness.waitFor("2 drive(s) mounted");
        CommonUtils.sleepQuietly(500);
        assertEquals(1, frame.configState.mediaState);
        ClientFrame.session.sendStreamControl(7);
        DeviceHarness.waitFor("virtual media stopped");
        File written = new File(folder, "NEW.TXT");
        long end = System.currentTimeMillis() + 10000;
        while (!written.exists()) {
            assertTrue(System.currentTimeMillis() < end);
            CommonUtils.sleepQuietly(50);
        }
        CommonUtils.sleepQuietly(500);
        assertEquals("written by the device", new String(Files.readAllBytes(written.toPath())));
        assertTrue(new File(folder, "sub/inner.txt").exists());
    }

    @Test
    void aFolderBecomesAFat16Volume() throws Exception {
        ReadContext volume = new ReadContext();
        volume.setImageSize(7340032L);
        volume.format();
        byte[] boot = volume.getSectorBuffer(0);
        assertEquals(512, CommonUtils.readShortLE(boot, 11));
        assertEquals(2, boot[13]);
        assertEquals(2, boot[16]);
        assertEquals(512, CommonUtils.readShortLE(boot, 17));
        assertEquals(14336, CommonUtils.readShortLE(boot, 19));
        assertEquals("FAT16   ", new String(boot, 54, 8));
        assertEquals(0xAA55, CommonUtils.readShortLE(boot, 510));
        volume.setBackend(new FileTileCache());
        assertEquals(0, volume.addFileEntry("\\A Long File Name.text", 3000, 0L));
        assertTrue(volume.createDirectory("\\sub") != null);
        assertEquals(3, volume.getNextCluster(2));
        assertEquals(4, volume.getNextCluster(3));
        assertEquals(-1, volume.getNextCluster(4));
        assertEquals(4, volume.getSectorState(volume.getFirstSectorOfCluster(3)));
        assertEquals(2, volume.getSectorState(volume.getFirstSectorOfCluster(5)));
        ChunkRef chunk = volume.findChunk(3);
        assertEquals(File.separator + "A Long File Name.text", chunk.path);
        assertEquals(1024, chunk.fileOffset);
        byte[] root = volume.getSectorBuffer(volume.rootStart);
        DirEntry entry = new DirEntry();
        int offset = volume.getSectorOffset(volume.rootStart) + 32;
        while (entry.parse(root, offset) != DirEntry.END_MARKER) {
            offset += 32;
        }
        assertEquals("A Long File Name.text", entry.getName());
        assertEquals(3000, entry.size);
        assertEquals("A_LONG~1TEX", new String(entry.entryData, 0, 11));
    }

    @Test
    void cdImagesGiveTheirSectors() throws Exception {
        RandomAccessFileSource source = new RandomAccessFileSource();
        assertEquals(18 * 2048, source.open(null, iso.getPath(), 1));
        assertEquals("TESTVOLUME", new String(source.readSector(16), 40, 10));
        assertNull(source.readSector(18));
        byte[] bin = new byte[18 * 2352];
        for (int s = 0; s < 18; s++) {
            byte[] sync = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0, 1 };
            System.arraycopy(sync, 0, bin, s * 2352, 16);
            Arrays.fill(bin, s * 2352 + 16, s * 2352 + 16 + 2048, (byte) s);
        }
        File file = File.createTempFile("test", ".bin");
        Files.write(file.toPath(), bin);
        CdImageReader reader = new CdImageReader();
        assertEquals(18 * 2048, reader.open(null, file.getPath(), 1));
        byte[] expected = new byte[2048];
        Arrays.fill(expected, (byte) 7);
        assertArrayEquals(expected, Arrays.copyOf(reader.readSector(7), 2048));
    }

    @Test
    void theWriteBackKeepsTheGuestsChangesAndDropsWhatItDeleted() throws Exception {
        File copy = Files.createTempDirectory("wb").toFile();
        Files.write(new File(copy, "keep.txt").toPath(), "unchanged".getBytes());
        Files.write(new File(copy, "gone.txt").toPath(), "deleted by the guest".getBytes());
        ImageTaskInfo info = new ImageTaskInfo();
        info.setPath(copy.getPath());
        info.setImageName(copy.getPath());
        info.setMethod(6);
        DiskImageMounter drive = DiskImageMounter.open(info, null);
        assertEquals(0, drive.result);
        ReadContext volume = drive.image.context;
        int rootStart = volume.rootStart;
        byte[] root = Arrays.copyOf(drive.image.readSector(rootStart), 512);
        for (int offset = 32; offset < 512; offset += 32) {
            if (new String(root, offset, 4).equals("GONE")) {
                root[offset] = (byte) 0xE5;
            }
        }
        drive.image.backend.readRaw(rootStart, root, 0);
        drive.unmount();
        assertTrue(new File(copy, "keep.txt").exists());
        assertFalse(new File(copy, "gone.txt").exists());
        assertNull(drive.image);
    }
}
