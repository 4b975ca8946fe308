package kvmdevice;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN: one client session of the KVM device stand-in (see KvmDevice).
 */
final class DeviceSession {
    private final KvmDevice device;
    private final Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private Cipher rc4In;
    private Cipher rc4Out;
    private byte[] frameKey = new byte[16];
    private final SecureRandom random = new SecureRandom();
    private int userId = 1;
    private int userFlags;
    private int secondFlags;
    private boolean frameWanted = true;
    final BlockingQueue<byte[]> mediaReplies = new LinkedBlockingQueue<byte[]>();
    private MediaHost media;
    private byte[] config;

    DeviceSession(KvmDevice device, Socket socket) {
        this.device = device;
        this.socket = socket;
    }

    void run() {
        try {
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            if (!handshake() || !login()) {
                socket.close();
                return;
            }
            in.readUnsignedByte();
            sendServerInit();
            sendInitialMessages();
            Thread frames = new Thread() {
                public void run() {
                    pushFrames();
                }
            };
            frames.setDaemon(true);
            frames.start();
            readMessages();
        } catch (Exception e) {
            KvmDevice.log("session ended: " + e);
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    // --- handshake and login ---

    private boolean handshake() throws Exception {
        out.write((device.legacy ? "RFB 009.123\n" : "RFB 009.000\n").getBytes());
        byte[] version = new byte[12];
        in.readFully(version);
        KvmDevice.log("client version " + new String(version).trim());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] publicKey = pair.getPublic().getEncoded();
        out.writeInt(publicKey.length);
        out.write(publicKey);
        byte[] wrapped = new byte[128];
        in.readFully(wrapped);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] key = rsa.doFinal(wrapped);
        rc4In = Cipher.getInstance("RC4");
        rc4In.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "RC4"));
        rc4Out = Cipher.getInstance("RC4");
        rc4Out.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC4"));
        return true;
    }

    private boolean login() throws Exception {
        out.writeInt(52);
        for (int attempt = 1; ; attempt++) {
            byte[] challenge = new byte[16];
            random.nextBytes(challenge);
            out.write(challenge);
            byte[] user = new byte[in.readUnsignedShort()];
            in.readFully(user);
            byte[] pass = new byte[in.readUnsignedShort()];
            in.readFully(pass);
            pass = rc4In.update(pass);
            byte[] digest = new byte[16];
            in.readFully(digest);
            String userName = new String(user);
            String password = new String(pass == null ? new byte[0] : pass);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update((byte) 0);
            md5.update(password.getBytes());
            md5.update(challenge);
            boolean digestOk = Arrays.equals(md5.digest(), digest);
            String stored = device.accounts.get(userName);
            boolean viewOnly = stored != null && stored.endsWith(" view");
            if (viewOnly) {
                stored = stored.substring(0, stored.length() - 5);
            }
            boolean ok = digestOk && ((stored != null && stored.equals(password)) || (userName.equals(device.token) && password.isEmpty()));
            KvmDevice.log("login user=" + userName + " " + (ok ? "accepted" : "refused"));
            if (ok) {
                int flags = viewOnly ? 0x80 : 0x82;
                out.writeInt((flags << 16) | (userId << 8));
                out.writeInt(random.nextInt());
                random.nextBytes(frameKey);
                out.write(rc4Out.update(frameKey));
                return true;
            }
            if (attempt >= 3) {
                out.writeInt(2);
                return false;
            }
            out.writeInt(1);
        }
    }

    private void sendServerInit() throws IOException {
        out.writeShort(device.width);
        out.writeShort(device.height);
        byte[] format = { 32, 24, 0, 1, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 16, 8, 0, (byte) device.rate, 0, 0 };
        out.write(format);
        out.writeInt(device.name.length());
        out.write(device.name.getBytes());
    }

    private void sendInitialMessages() throws Exception {
        if (device.leds >= 0) {
            sendRaw(new byte[] { (byte) 207, (byte) device.leds, 0, 0 });
        }
        sendUserList();
        sendExtension(6, device.header);
        if (!device.translations.isEmpty()) {
            sendExtension(12, languagePack());
        }
        if (!device.macros.isEmpty()) {
            sendExtension(7, macroList());
        }
        if (device.sendConfig) {
            sendConfig();
        }
    }

    // --- messages to the client ---

    private synchronized void sendRaw(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    synchronized void sendExtension(int type, byte[] data) throws IOException {
        out.writeByte(214);
        out.writeInt(type);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    // 0xC9: the type byte, then [sub, len16] and [sender, flag, payload] encrypted.
    private synchronized void sendServerMessage(int sub, int sender, byte[] payload) throws IOException {
        int length = payload == null ? 0 : payload.length + 2;
        out.writeByte(201);
        out.write(rc4Out.update(new byte[] { (byte) sub, (byte) (length >> 8), (byte) length }));
        if (length > 0) {
            byte[] body = new byte[length];
            body[0] = (byte) sender;
            System.arraycopy(payload, 0, body, 2, payload.length);
            out.write(rc4Out.update(body));
        }
        out.flush();
    }

    private void sendUserList() throws IOException {
        java.io.ByteArrayOutputStream list = new java.io.ByteArrayOutputStream();
        list.write(202);
        addUser(list, userId, userFlags, "me");
        if (device.secondUser != null) {
            addUser(list, 2, secondFlags, device.secondUser);
        }
        list.write(0x80);
        sendRaw(list.toByteArray());
    }

    private static void addUser(java.io.ByteArrayOutputStream list, int id, int flags, String name) {
        list.write(id);
        list.write(flags);
        list.write(name.length());
        list.write(name.getBytes(), 0, name.length());
    }

    // "ATEN-RESOURCE", version, the column count, then rows of NUL-ended UTF-8 texts; the first row is a heading.
    private byte[] languagePack() throws IOException {
        int columns = Math.max(2, device.language + 1);
        java.io.ByteArrayOutputStream pack = new java.io.ByteArrayOutputStream();
        pack.write("ATEN-RESOURCE".getBytes());
        pack.write(2);
        pack.write(columns);
        for (int c = 0; c < columns; c++) {
            pack.write((c == 0 ? "Key" : "Language " + c).getBytes("UTF-8"));
            pack.write(0);
        }
        for (String entry : device.translations) {
            int eq = entry.indexOf('=');
            for (int c = 0; c < columns; c++) {
                pack.write((c == 0 ? entry.substring(0, eq) : entry.substring(eq + 1)).getBytes("UTF-8"));
                pack.write(0);
            }
        }
        return pack.toByteArray();
    }

    // A count, then per macro a 64-byte name, a key count and per key code16, 0x8001/0x8002, interval32.
    private byte[] macroList() {
        java.nio.ByteBuffer list = java.nio.ByteBuffer.allocate(4 + device.macros.size() * (68 + 64 * 16));
        list.putInt(device.macros.size());
        for (String macro : device.macros) {
            String name = macro.substring(0, macro.indexOf(':'));
            String text = macro.substring(macro.indexOf(':') + 1);
            byte[] nameBytes = Arrays.copyOf(name.getBytes(), 64);
            list.put(nameBytes);
            list.putInt(text.length() * 2);
            for (char c : text.toCharArray()) {
                int code = HidNames.codeOf(c);
                list.putShort((short) code).putShort((short) 0x8001).putInt(50);
                list.putShort((short) code).putShort((short) 0x8002).putInt(50);
            }
        }
        return Arrays.copyOf(list.array(), list.position());
    }

    private void sendConfig() throws IOException {
        if (config == null) {
            config = DeviceConfig.create();
        }
        KvmDevice.log("sending configuration, " + config.length + " bytes");
        sendServerMessage(13, userId, config);
    }

    // --- frames ---

    private void pushFrames() {
        try {
            while (!socket.isClosed()) {
                synchronized (this) {
                    while (!frameWanted) {
                        wait();
                    }
                    frameWanted = false;
                }
                sendFrame();
                Thread.sleep(300);
            }
        } catch (Exception e) {
        }
    }

    private synchronized void wantFrame() {
        frameWanted = true;
        notifyAll();
    }

    private void sendFrame() throws Exception {
        int w = device.width;
        int h = device.height;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color[] bands = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE, Color.BLACK };
        for (int i = 0; i < bands.length; i++) {
            g.setColor(bands[i]);
            g.fillRect(i * w / bands.length, 0, w / bands.length + 1, h * 2 / 3);
        }
        g.setPaint(new GradientPaint(0, 0, Color.BLACK, w, 0, Color.WHITE));
        g.fillRect(0, h * 2 / 3, w, h / 3);
        g.setColor(Color.ORANGE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        g.drawString(device.name + "  " + new SimpleDateFormat("HH:mm:ss").format(new Date()), 20, h * 2 / 3 + 60);
        g.dispose();
        byte[] payload = new byte[8 + w * h * 3];
        payload[0] = 'R';
        payload[1] = 'W';
        payload[2] = (byte) (w >> 8);
        payload[3] = (byte) w;
        payload[4] = (byte) (h >> 8);
        payload[5] = (byte) h;
        payload[6] = 24;
        int pos = 8;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                payload[pos++] = (byte) rgb;
                payload[pos++] = (byte) (rgb >> 8);
                payload[pos++] = (byte) (rgb >> 16);
            }
        }
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(frameKey, "RC4"));
        int encrypted = (payload.length - 8) & ~15;
        cipher.doFinal(payload, 8, encrypted, payload, 8);
        synchronized (this) {
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(1);
            out.writeShort(device.rate);
            out.writeShort(0);
            out.writeShort(w);
            out.writeShort(h);
            out.writeInt(21);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }
    }

    // --- messages from the client ---

    private byte[] readEncrypted(int length) throws IOException {
        byte[] data = new byte[length];
        in.readFully(data);
        byte[] plain = rc4In.update(data);
        return plain == null ? new byte[0] : plain;
    }

    private void readMessages() throws Exception {
        while (true) {
            int type = in.readUnsignedByte();
            switch (type) {
                case 0x00:
                    in.readFully(new byte[19]);
                    KvmDevice.log("set pixel format");
                    break;
                case 0x02:
                    in.readFully(new byte[7]);
                    KvmDevice.log("set encodings");
                    break;
                case 0x03: {
                    byte[] request = new byte[9];
                    in.readFully(request);
                    KvmDevice.log("frame request incremental=" + request[0]);
                    wantFrame();
                    break;
                }
                case 0x05: {
                    byte[] p = readEncrypted(5);
                    KvmDevice.log(String.format("pointer mask=0x%02x x=%d y=%d", p[0] & 0xFF, (short) (((p[1] & 0xFF) << 8) | (p[2] & 0xFF)), (short) (((p[3] & 0xFF) << 8) | (p[4] & 0xFF))));
                    break;
                }
                case 0xC9:
                    readStringMessage();
                    break;
                case 0xCB:
                    in.readFully(new byte[3]);
                    KvmDevice.log("calibrate mouse");
                    break;
                case 0xCC: {
                    byte[] head = readEncrypted(3);
                    byte[] text = readEncrypted(((head[1] & 0xFF) << 8) | (head[2] & 0xFF));
                    KvmDevice.log("secure string \"" + new String(text) + "\"");
                    break;
                }
                case 0xCD:
                    readEncrypted(3);
                    KvmDevice.log("mouse buttons released");
                    break;
                case 0xCE: {
                    byte[] head = readEncrypted(3);
                    int length = ((head[0] & 0xFF) << 16) | ((head[1] & 0xFF) << 8) | (head[2] & 0xFF);
                    byte[] block = readEncrypted(length);
                    KvmDevice.log("configuration block, " + length + " bytes");
                    DeviceConfig.printChanges(config, block);
                    config = block;
                    Thread.sleep(1000);
                    sendExtension(10, new byte[] { 0 });
                    break;
                }
                case 0xD0: {
                    byte[] p = new byte[3];
                    in.readFully(p);
                    int value = (p[1] & 0xFF) | ((p[2] & 0xFF) << 8);
                    String[] names = { "auto sync", "move up", "move left", "move right", "move down", "quality/tolerance", "cancel", "colour depth" };
                    KvmDevice.log("video command " + p[0] + " (" + (p[0] >= 0 && p[0] < names.length ? names[p[0]] : "?") + ") value=" + value
                            + (p[0] == 5 ? " quality=" + (value & 7) + " tolerance=" + (value >> 3) : "")
                            + (p[0] == 7 ? " enabled=" + ((value & 0xFF00) != 0) + " depth=" + (value & 0xFF) : ""));
                    if (p[0] == 0) {
                        Thread.sleep(1500);
                        sendRaw(new byte[] { (byte) 208, 0, 0, 0 });
                        KvmDevice.log("auto sync done");
                    }
                    break;
                }
                case 0xD3: {
                    byte[] k = readEncrypted(3);
                    int code = ((k[1] & 0xFF) << 8) | (k[2] & 0xFF);
                    String[] acts = { "released", "pressed", "repeated", "reset" };
                    KvmDevice.log("key " + acts[k[0] & 3] + " code=0x" + Integer.toHexString(code) + " " + HidNames.nameOf(code));
                    break;
                }
                case 0xD6:
                    readExtension();
                    break;
                case 0xFF:
                    in.readFully(new byte[3]);
                    KvmDevice.log("client ends the session (0xFF)");
                    return;
                default:
                    throw new IOException("unknown message " + type);
            }
        }
    }

    private void readStringMessage() throws Exception {
        byte[] head = readEncrypted(3);
        int sub = head[0] & 0xFF;
        int length = ((head[1] & 0xFF) << 8) | (head[2] & 0xFF);
        byte[] body = readEncrypted(length);
        if (sub == 7 || sub == 8) {
            KvmDevice.log("virtual media " + (sub == 8 ? "start" : "stop"));
            if (sub == 8) {
                media = new MediaHost(this, device.writeFile);
                media.start();
            } else {
                if (media != null) {
                    media.finish();
                }
                header(5, 0);
            }
            return;
        }
        int targets = body[1] & 0xFF;
        String text = new String(body, 2 + targets, body.length - 2 - targets, "UTF-16LE");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < targets; i++) {
            ids.append(i > 0 ? "," : "").append(body[2 + i] & 0xFF);
        }
        switch (sub) {
            case 0:
                KvmDevice.log("chat to " + ids + ": \"" + text.trim() + "\"");
                if (device.secondUser != null) {
                    sendServerMessage(0, 2, ("  echo: " + text.trim() + "\r\n").getBytes("UTF-16LE"));
                }
                break;
            case 1:
            case 2:
                KvmDevice.log("chat " + (sub == 2 ? "disabled" : "enabled"));
                sendServerMessage(sub, userId, new byte[0]);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                KvmDevice.log((sub <= 4 ? "KVM " : "KM ") + (sub % 2 == 1 ? "lock" : "unlock"));
                sendServerMessage(sub, userId, new byte[0]);
                break;
            case 14:
                KvmDevice.log("virtual media keep-alive");
                break;
            default:
                KvmDevice.log("message " + sub + " to " + ids);
        }
    }

    private void readExtension() throws Exception {
        int type = in.readInt();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        if ((type & 0x80000000) != 0) {
            type &= 0x7FFFFFFF;
            data = rc4In.update(data);
            if (data == null) {
                data = new byte[0];
            }
        }
        switch (type) {
            case 4:
                KvmDevice.log("mouse sync mode " + data[0]);
                sendExtension(4, new byte[] { data[0], 0 });
                break;
            case 5:
                KvmDevice.log("exit macro request");
                sendExtension(15, exitMacroNames());
                break;
            case 8:
                if (data[0] == 1) {
                    java.nio.ByteBuffer auth = java.nio.ByteBuffer.wrap(data);
                    int userLength = auth.getInt(1);
                    KvmDevice.log("password set for " + new String(data, 5, userLength) + ", " + auth.getInt(5 + userLength) + " characters");
                } else {
                    KvmDevice.log("configuration request");
                    sendConfig();
                }
                break;
            case 10: {
                long sum = 0;
                for (byte b : data) {
                    sum += b & 0xFF;
                }
                KvmDevice.log("firmware " + data.length + " bytes, checksum " + sum);
                Thread.sleep(1000);
                sendExtension(10, new byte[] { (byte) device.firmwareResult });
                break;
            }
            case 11:
                KvmDevice.log("client language version " + data[0]);
                break;
            case 14:
                KvmDevice.log("refresh request");
                wantFrame();
                break;
            case 16:
                KvmDevice.log("exit macro \"" + new String(data) + "\"");
                break;
            case 18:
                break;
            case 22:
                KvmDevice.log("power " + (data[1] != 0 ? "on" : "off"));
                sendExtension(22, new byte[] { 0, data[1] });
                break;
            case 23:
                mediaReplies.put(data);
                break;
            case 25:
                KvmDevice.log("share mode " + data[1]);
                header(6, data[1]);
                break;
            case 200:
                KvmDevice.log("client time " + (((data[0] & 0xFFL) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF)));
                break;
            default:
                KvmDevice.log("extension " + type + ", " + data.length + " bytes");
        }
    }

    /** Changes one byte of the configuration header and sends it. */
    void header(int index, int value) throws IOException {
        device.header[index] = (byte) value;
        sendExtension(6, device.header);
    }

    // The current exit macro (64 bytes), the count (u32) and the names (64 bytes each).
    private byte[] exitMacroNames() {
        java.nio.ByteBuffer names = java.nio.ByteBuffer.allocate(68 + 64 * device.exitMacros.size());
        names.put(new byte[64]);
        names.putInt(device.exitMacros.size());
        for (String name : device.exitMacros) {
            names.put(Arrays.copyOf(name.getBytes(), 64));
        }
        return names.array();
    }
}
