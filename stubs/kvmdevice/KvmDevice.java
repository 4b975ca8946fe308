package kvmdevice;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the KVM-over-IP device (the real device is not part of this
 * project). It listens on 127.0.0.1 only and speaks the protocol the way the
 * client's RfbConnection reads and writes it: "RFB 009" handshake, an RSA key
 * (X.509) that wraps the session's RC4 key, challenge and MD5 login checked
 * against its accounts, ServerInit, and frames of a picture it draws itself.
 * It prints one line for every message it receives.
 *
 * Frame format (encoding 21, what FrameRenderer decodes): an 8-byte header
 * 'R' 'W' width16 height16 24 0, then the rows, 3 bytes a pixel (blue, green,
 * red); the bytes after the header, in whole 16-byte blocks, are RC4-encrypted
 * with a fresh keystream of the frame key.
 *
 * Virtual media channel (what VirtualMediaManager serves): after the client's
 * stream start (0xC9 8) the device sends extension 23 requests
 * [drive, op, lba32, count16] (+ data for a write); op 0 asks the size, 1 reads,
 * 2 writes; the client answers with extension 23 [drive, op, status, ...].
 *
 * Arguments, name=value: port (TCP, 9000), udp (discovery, 9001), account=user:password
 * (repeatable; "view" after the password gives view-only rights), token (a ConnID
 * accepted with an empty password), name, user (a second user in the user list),
 * width, height, rate, leds, header=b0,..,b8, language, translate=KEY=TEXT (repeatable:
 * sends a language pack), macro=NAME:TEXT (repeatable: the device's macro list),
 * exitmacro=NAME (repeatable), config (sends its configuration at login), write=NAME:TEXT
 * (a file the device writes into a mounted folder), firmware (its answer to an upgrade, 0 = done), legacy.
 */
public final class KvmDevice {
    final Map<String, String> accounts = new LinkedHashMap<String, String>();
    final List<String> translations = new ArrayList<String>();
    final List<String> macros = new ArrayList<String>();
    final List<String> exitMacros = new ArrayList<String>();
    String token;
    String name = "KVM Stand-in";
    String secondUser;
    String writeFile;
    int port = 9000;
    int udpPort = 9001;
    int width = 800;
    int height = 600;
    int rate = 60;
    int leds = -1;
    int language;
    int firmwareResult;
    boolean legacy;
    boolean sendConfig;
    byte[] header = { 0, 0, 1, 0, 0, 0, 0, 0, 1 };

    public static void main(String[] args) throws Exception {
        KvmDevice device = new KvmDevice();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String key = eq < 0 ? arg : arg.substring(0, eq);
            String value = eq < 0 ? "" : arg.substring(eq + 1);
            if (key.equals("port")) device.port = Integer.parseInt(value);
            else if (key.equals("udp")) device.udpPort = Integer.parseInt(value);
            else if (key.equals("account")) device.accounts.put(value.substring(0, value.indexOf(':')), value.substring(value.indexOf(':') + 1));
            else if (key.equals("token")) device.token = value;
            else if (key.equals("name")) device.name = value;
            else if (key.equals("user")) device.secondUser = value;
            else if (key.equals("width")) device.width = Integer.parseInt(value);
            else if (key.equals("height")) device.height = Integer.parseInt(value);
            else if (key.equals("rate")) device.rate = Integer.parseInt(value);
            else if (key.equals("leds")) device.leds = Integer.parseInt(value);
            else if (key.equals("language")) device.language = Integer.parseInt(value);
            else if (key.equals("firmware")) device.firmwareResult = Integer.parseInt(value);
            else if (key.equals("translate")) device.translations.add(value);
            else if (key.equals("macro")) device.macros.add(value);
            else if (key.equals("exitmacro")) device.exitMacros.add(value);
            else if (key.equals("write")) device.writeFile = value;
            else if (key.equals("config")) device.sendConfig = true;
            else if (key.equals("legacy")) device.legacy = true;
            else if (key.equals("header")) {
                String[] parts = value.split(",");
                for (int i = 0; i < parts.length && i < 9; i++) device.header[i] = (byte) Integer.parseInt(parts[i]);
            } else throw new IllegalArgumentException("unknown argument " + arg);
        }
        device.start();
    }

    /** Starts discovery and waits for clients, one session each. */
    final void start() throws IOException {
        final InetAddress loopback = InetAddress.getByName("127.0.0.1");
        final DatagramSocket udp = new DatagramSocket(udpPort, loopback);
        Thread discovery = new Thread() {
            public void run() {
                answerDiscovery(udp);
            }
        };
        discovery.setDaemon(true);
        discovery.start();
        ServerSocket server = new ServerSocket(port, 5, loopback);
        log("listening on 127.0.0.1:" + port + ", discovery on udp " + udpPort);
        while (true) {
            final Socket socket = server.accept();
            new Thread() {
                public void run() {
                    new DeviceSession(KvmDevice.this, socket).run();
                }
            }.start();
        }
    }

    // Answers each 8-byte request: name (20), type LE at 24, MAC at 32, long name at 40, IPv6 at 96.
    private void answerDiscovery(DatagramSocket udp) {
        byte[] buffer = new byte[256];
        while (true) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                udp.receive(request);
                log("discovery request \"" + new String(buffer, 0, request.getLength(), "ISO-8859-1").trim() + "\" from " + request.getSocketAddress());
                byte[] reply = new byte[112];
                byte[] shortName = name.getBytes("ISO-8859-1");
                System.arraycopy(shortName, 0, reply, 0, Math.min(19, shortName.length));
                reply[24] = (byte) port;
                reply[25] = (byte) (port >> 8);
                byte[] mac = { 0x02, 0x00, 0x5E, 0x10, 0x00, 0x01, 0, 0 };
                System.arraycopy(mac, 0, reply, 32, 8);
                System.arraycopy(shortName, 0, reply, 40, Math.min(52, shortName.length));
                reply[111] = 1;
                udp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                log("discovery: " + e);
            }
        }
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
