/*
 * Runs one remote console session: connect opens the socket, login or autoLogin exchange a version
 * string, send a locally generated RC4 key wrapped with the server's RSA key and authenticate, and
 * start then launches run on its own thread. That thread reads the server init, asks for one
 * encoding and a fixed pixel format, and loops over incoming messages, decrypting framebuffer
 * rectangles into the image buffer and applying user, occupancy, power and extension messages to
 * the UI. Pointer, key, display and extension messages leave from other threads as byte arrays,
 * most with every byte after the first run through sendCipher. sendCipher and recvCipher are RC4
 * streams whose keystream position must match the peer's, so bytes have to be encrypted in the
 * same order they are written, and most writers are synchronized on this instance.
 */
package alvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import alvodor.support.ClipboardHandler;
import alvodor.support.ClipboardPacket;
import alvodor.support.RsaCipher;

/**
 * One instance drives one connection; run is the receive loop and is started only through start,
 * and resetSession puts the per-connection fields back to their defaults so the instance can be
 * reused.
 */
public class RfbConnection implements Runnable {

    /**
     * Sends the mode as a single-byte plain extension message of type 4; any failure is caught and
     * dropped, so the caller gets no signal.
     */
    public final void sendSyncMode(int mode) {
        try {
            byte[] data;
            (data = new byte[1])[0] = (byte) mode;
            sendMessage(4, data, 0, 1, false);
        } catch (Exception e) {
            getClass().getName();
        }
    }

    /**
     * localUserId stays -1 until authenticate reads the real id from the login status word; the
     * two vectors are the key batching queues used by queueKey.
     */
    public RfbConnection(Options settings) {
        this.settings = settings;
        users = new ArrayList<>();
        updateCount = 0;
        colorDepth = 3;
        kvmOccupied = false;
        kmOccupied = false;
        ready = true;
        framebufferWidth = 0;
        framebufferHeight = 0;
        buffer = null;
        bufferLength = 0;
        localUserId = -1;
        frameRenderer = new FrameRenderer();
        kvmOccupiedText = "";
        remoteOccupiedText = "";
        username = "";
        password = "";
        scaled = false;
        framebuffer = new ImageBuffer();
        fullUpdatePending = false;
        inUpdate = false;
        pendingCodes = new Vector<>();
        pendingActs = new Vector<>();
    }

    /**
     * Puts the session flags back to the values the constructor sets, pushes the global settings
     * into the image buffer and reapplies the refresh timer settings. lastFlush goes back to 0 so
     * the next queueKey starts a new 500 ms batching window.
     */
    final void resetSession() {
        closing = false;
        kvmOccupied = false;
        kmOccupied = false;
        ready = true;
        framebufferWidth = 0;
        framebufferHeight = 0;
        kvmOccupiedText = "";
        remoteOccupiedText = "";
        scaled = false;
        framebuffer.applySettings(ClientFrame.globalSettings);
        applySettings();
        fullUpdatePending = false;
        inUpdate = false;
        pendingActs.clear();
        pendingCodes.clear();
        lastFlush = 0L;
    }

    /**
     * The refresh interval is in seconds: an interval of 2 gives a 2000 ms Timer delay. A timer
     * can only be created once refreshAction exists, and run sets refreshAction after the
     * handshake, so a call made before that only records the flags and run builds the timer from
     * them.
     */
    final void applySettings() {
        frameRenderer.grayScale = settings.isGrayScale();
        refreshEnabled = settings.isEnableRefresh();
        refreshInterval = settings.getRefreshInterval();
        if (refreshEnabled) {
            if (refreshTimer != null) {
                refreshTimer.setDelay(1000 * refreshInterval);
            } else if (refreshAction != null) {
                // First enable after run has started: no timer existed yet, so one is built around
                // the existing action.
                refreshTimer = new Timer(1000 * refreshInterval, refreshAction);
            }
            if (refreshTimer != null) {
                refreshTimer.restart();
                return;
            }
        } else {
            // When refresh is disabled the timer is stopped and dropped, so a later enable builds
            // a new one.
            if (refreshTimer != null) {
                refreshTimer.stop();
            }
            refreshTimer = null;
        }
    }

    /**
     * Read by the receive loop when it finishes the current update: the next request is then
     * non-incremental, and the flag is cleared.
     */
    public final void requestFullUpdate() {
        fullUpdatePending = true;
    }

    /**
     * The panel, toolbar, list model and chat document stored here are written to by the receive
     * thread, so they are set before the thread starts. Call only after connect and a successful
     * login, because run starts reading the server init at once.
     */
    public final void start(ScreenPanel screenPanel, ClientToolBar dockPanel, DefaultListModel listModel, Document document) {
        screen = screenPanel;
        statusPanel = dockPanel;
        userList = listModel;
        chatDocument = document;
        new Thread(this).start();
    }

    /**
     * The local version string formats to "RFB 009.123\n", 12 bytes, the same length as the
     * server's. The first 7 bytes ("RFB 009") must match or the handshake throws with an empty
     * message. The byte at index 7 is not compared, and a server minor of "123" (bytes 8 to 10)
     * sets legacyProtocol. The local string is sent back whatever the server minor was.
     */
    private void handshakeVersion() throws Exception {
        byte[] buf = new byte[12];
        input.readFully(buf);
        StringBuffer sb = new StringBuffer();
        new Formatter(sb).format("RFB %03d.%03d\n", Integer.valueOf(9), Integer.valueOf(123));
        if (!CommonUtils.regionEquals(buf, 0, sb.toString().getBytes(), 0, 7)) {
            throw new Exception("");
        }
        if (CommonUtils.regionEquals(buf, 8, sb.toString().getBytes(), 8, 3)) {
            legacyProtocol = true;
        } else {
            legacyProtocol = false;
        }
        writeRaw(sb.toString().getBytes());
    }

    /**
     * The text goes at offset 4 of a 64-byte buffer, so it must encode to at most 60 bytes or
     * arraycopy throws. Byte 0 (204) stays in clear, while bytes 1 to length+3 (the zero byte, the
     * two length bytes and the text) are encrypted in place before length+4 bytes are written. The
     * text is also kept as the password.
     */
    final void sendSecureString(String text) throws IOException, ShortBufferException {
        byte[] buffer = new byte[64];
        byte[] bytes;
        int length = (bytes = text.getBytes()).length;
        System.arraycopy(bytes, 0, buffer, 4, length);
        buffer[0] = (byte) 204;
        buffer[1] = 0;
        CommonUtils.writeShort(buffer, 2, length);
        sendCipher.update(buffer, 1, length + 3, buffer, 1);
        this.password = text;
        writeBytes(buffer, 0, length + 4);
    }

    /**
     * Writes the single byte that run sends before it reads the server init.
     */
    private synchronized void sendSharedFlag() throws IOException {
        output.write(16);
    }

    /**
     * Each pass reads a new 16-byte challenge and, unless exitOnClose is set, asks for
     * credentials; with exitOnClose the username and password already stored by login are used.
     * The challenge array is overwritten with MD5 of a zero byte, the password and the challenge.
     * If the digest fails the challenge goes back unchanged. Statuses 1, 3 and 4 show a message
     * and loop again (except with exitOnClose), 2 and unknown codes disconnect, and only 0 returns
     * true.
     */
    private boolean authenticate() throws IOException, InvalidKeyException {
        byte[] challenge = new byte[16];
        while (true) {
            input.readFully(challenge);
            if (!ClientFrame.exitOnClose) {
                LoginDialog dialog;
                (dialog = new LoginDialog(null)).setVisible(true);
                if (dialog.cancelled) {
                    return false;
                }
                username = dialog.username;
                password = dialog.password;
            }
            // The username is written in the clear with its length. The password length is sent in
            // the clear too, but its bytes are encrypted in place below, so the pass array holds
            // ciphertext afterwards.
            byte[] user = username.getBytes();
            byte[] pass = password.getBytes();
            try {
                MessageDigest digest;
                (digest = MessageDigest.getInstance("MD5")).update((byte) 0);
                digest.update(pass);
                digest.update(challenge);
                digest.digest(challenge, 0, 16);
            } catch (Exception e) {
            }
            output.writeShort(user.length);
            writeRaw(user);
            output.writeShort(pass.length);
            try {
                sendCipher.update(pass, 0, pass.length, pass, 0);
                writeRaw(pass);
                writeRaw(challenge);
                int status;
                // Only the low byte is the result code. The higher bytes carry data on success, so
                // the whole int is kept in status.
                switch ((status = input.readInt()) & 0xFF) {
                    case 0:
                        // Example: status 0x00830500 has result 0, user id 5 from bits 8 to 15 and
                        // server flags 0x0083 from bits 16 to 31. Bit 0x80 is set, so access is
                        // granted, and bit 2 is set, so updateDisplaySize does not mark the
                        // session View Only.
                        localUserId = status >>> 8 & 0xFF;
                        serverFlags = status >> 16 & 0xFFFF;
                        if ((serverFlags & 0x80) == 0) {
                            disconnect();
                            CommonUtils.showMessage(null, "Access is denied. You might not have permission to use this system.", "Message", JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                        // The session id arrives with its bytes reversed relative to readInt and
                        // is swapped back. The 16-byte key that follows is decrypted with
                        // recvCipher and becomes the RC4 key for frameCipher, which decrypts
                        // framebuffer rectangles from then on.
                        sessionId = input.readInt();
                        sessionId = CommonUtils.swapInt(sessionId);
                        byte[] sessionKey = new byte[16];
                        input.readFully(sessionKey);
                        recvCipher.update(sessionKey, 0, 16, sessionKey, 0);
                        SecretKeySpec key = new SecretKeySpec(sessionKey, "RC4");
                        frameCipher.init(Cipher.DECRYPT_MODE, key);
                        return true;
                    case 1:
                    case 3:
                        CommonUtils.showMessage(null, "Login Fail. Please try again.", "Message", JOptionPane.INFORMATION_MESSAGE);
                        if (ClientFrame.exitOnClose) {
                            return false;
                        }
                        continue;
                    case 2:
                        System.out.println("Authentication failed too many");
                        disconnect();
                        return false;
                    case 4:
                        CommonUtils.showMessage(null, "Authentication is being controlled by the CC2000 server. \nYou must log in through the CC2000.", "Message", JOptionPane.INFORMATION_MESSAGE);
                        if (ClientFrame.exitOnClose) {
                            return false;
                        }
                        continue;
                    default:
                        disconnect();
                        break;
                }
                return false;
            } catch (ShortBufferException e) {
            }
        }
    }

    /**
     * Sends current quality and tolerance, then colour depth, then a full non-incremental request
     * for the whole screen. The first two go through ClientFrame.session, and an IOException from
     * the request is dropped.
     */
    public final synchronized void refresh() {
        try {
            sendVideoQuality(settings.getVideoQuality(), settings.getVideoTolerance());
            sendColorDepth(settings.colorDepthEnable, settings.colorDepthValue);
            sendFramebufferRequest(0, 0, framebufferWidth, framebufferHeight, false);
        } catch (IOException e) {
            getClass().getName();
        }
    }

    /**
     * Builds a 10-byte request of type 3 with the incremental flag in byte 1. The x and y bytes
     * are always zero, so the request always starts at the origin. Width and height go high byte
     * first: 1024x768 gives bytes 6 to 9 of 0x04, 0x00, 0x03, 0x00. The bytes are not encrypted.
     */
    private synchronized void sendFramebufferRequest(int x, int y, int width, int height, boolean incremental) throws IOException {
        byte[] buffer;
        (buffer = new byte[10])[0] = 3;
        buffer[1] = (byte) (incremental ? 1 : 0);
        buffer[2] = 0;
        buffer[3] = 0;
        buffer[4] = 0;
        buffer[5] = 0;
        buffer[6] = (byte) (width >> 8);
        buffer[7] = (byte) width;
        buffer[8] = (byte) (height >> 8);
        buffer[9] = (byte) height;
        writeRaw(buffer);
    }

    /**
     * Connects with a 20-second timeout and wraps the input stream in BufferedDataReader. An
     * unknown host gets its own message and every other failure gets the generic one, and both
     * return false with no streams set.
     */
    public final boolean connect(String host, int port) {
        try {
            this.host = host;
            this.port = port;
            InetSocketAddress address = new InetSocketAddress(this.host, this.port);
            socket = new Socket();
            socket.connect(address, 20000);
            input = new BufferedDataReader(new DataInputStream(socket.getInputStream()));
            output = new DataOutputStream(socket.getOutputStream());
            return true;
        } catch (UnknownHostException unknownHost) {
            CommonUtils.showMessage(null, "Unknown Host.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        } catch (IOException err) {
        } catch (Exception e) {
        }
        CommonUtils.showMessage(null, "Cannot connect to server.", "Message", JOptionPane.INFORMATION_MESSAGE);
        return false;
    }

    /**
     * The order is fixed: version handshake, key exchange, then a 4-byte auth type. 1 means no
     * login is needed, 52 runs authenticate, 255 reports a blocked client, and anything else fails
     * silently. The credentials are stored before authenticate because with exitOnClose it skips
     * the dialog and uses them. Any other exception is shown with its message, which is empty for
     * a version mismatch.
     */
    public final boolean login(String user, String pass) {
        int i;
        try {
            handshakeVersion();
            if (!negotiateEncryption()) {
                return false;
            }
            username = user;
            password = pass;
            i = input.readInt();
            if (i == 1) {
                return true;
            }
            if (i != 52) {
                if (i == 255) {
                    CommonUtils.showMessage(null, "This computer is currently blocked by the system.", "Message", JOptionPane.INFORMATION_MESSAGE);
                }
                return false;
            } else if (!authenticate()) {
                return false;
            } else {
                return true;
            }
        } catch (UnknownHostException e) {
            CommonUtils.showMessage(null, "Unknown Host.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        } catch (IOException e2) {
            return false;
        } catch (Exception ex) {
            CommonUtils.showMessage(null, ex.getMessage(), "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
    }

    /**
     * Same sequence as login but keeps the stored credentials and shows nothing for unexpected
     * exceptions.
     */
    public final boolean autoLogin() {
        int i;
        try {
            handshakeVersion();
            if (!negotiateEncryption()) {
                return false;
            }
            i = input.readInt();
            if (i == 1) {
                return true;
            }
            if (i != 52) {
                if (i == 255) {
                    CommonUtils.showMessage(null, "This computer is currently blocked by the system.", "Message", JOptionPane.INFORMATION_MESSAGE);
                }
                return false;
            } else if (!authenticate()) {
                return false;
            } else {
                return true;
            }
        } catch (UnknownHostException e) {
            CommonUtils.showMessage(null, "Unknown Host.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        } catch (IOException e2) {
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A 0x0 size resets the image buffer. The panel's preferred size follows the framebuffer only
     * when not scaled and not in the undecorated frame. The mode text reads like "1024x768@16",
     * gets a View Only suffix when server flag bit 2 is clear, and becomes "No Signal" if width,
     * height or pixelDepth is zero.
     */
    private synchronized void updateDisplaySize() {
        if (framebufferWidth == 0 && framebufferHeight == 0) {
            framebuffer.reset();
        }
        if (!scaled && !ClientFrame.getInstance().undecorated) {
            screen.setPreferredSize(new Dimension(framebufferWidth, framebufferHeight));
        }
        screen.revalidate();
        screen.repaint();
        if ((serverFlags & 2) != 0) {
            statusPanel.setMode(String.format("%dx%d@%d", framebufferWidth, framebufferHeight, pixelDepth));
        } else {
            statusPanel.setMode(String.format("%dx%d@%d (View Only)", framebufferWidth, framebufferHeight, pixelDepth));
        }
        if (framebufferWidth == 0 || framebufferHeight == 0 || pixelDepth == 0) {
            statusPanel.setMode("No Signal");
        }
    }

    public final int getFramebufferWidth() {
        return framebufferWidth;
    }

    public final int getFramebufferHeight() {
        return framebufferHeight;
    }

    /**
     * Writes an 8-byte message of type 2 with byte 1 as zero padding, a count of 1 in bytes 2 and
     * 3, and encodings[0] as four bytes high first. The loop runs once and other array elements
     * are not sent.
     */
    private synchronized void sendSetEncodings(int[] encodings, int length) throws IOException {
        byte[] buffer;
        (buffer = new byte[8])[0] = 2;
        buffer[2] = 0;
        buffer[3] = 1;
        for (int i = 0; i <= 0; i++) {
            buffer[4] = (byte) (encodings[0] >>> 24);
            buffer[5] = (byte) (encodings[0] >> 16);
            buffer[6] = (byte) (encodings[0] >> 8);
            buffer[7] = (byte) encodings[0];
        }
        writeRaw(buffer);
    }

    private synchronized void sendSetPixelFormat(int bitsPerPixel, int colorDepth, boolean bigEndian, boolean colorMap, int redMax, int greenMax, int blueMax, int redShift, int greenShift, int blueShift) throws IOException {
        // fixed 32-bit true-colour format; the parameters are not used
        byte[] buffer = new byte[(20)];
        buffer[0] = 0; //message type
        buffer[4] = 32; //bits per pixel
        buffer[5] = 24; //color depth
        buffer[6] = 0;  //big endian?
        buffer[7] = 1;  //is true color?
        buffer[8] = 0;
        buffer[9] = (byte) 0xff;  //red max
        buffer[10] = 0;
        buffer[11] = (byte) 0xff;  //green max
        buffer[12] = 0;
        buffer[13] = (byte) 0xff;  //blue max
        buffer[14] = 16; //red shift
        buffer[15] = 8; //green shift
        buffer[16] = 0; //blue shift
        writeRaw(buffer);
    }

    /**
     * Layout: 201, id, a 2-byte length, the local user id, dataLength, the data, then each char as
     * low byte then high byte. The length counts everything after byte 3: with no data and text
     * "Hi", index ends at 10 and the length is 6. Bytes 1 to index-1 are encrypted in place. The
     * buffer leaves 258 bytes beyond the header and text, and only the low 8 bits of dataLength
     * are sent.
     */
    final synchronized void sendStringMessage(int id, byte[] data, int dataLength, String text) throws IOException {
        byte[] buffer;
        (buffer = new byte[264 + (text.length() << 1)])[0] = (byte) 201;
        buffer[1] = (byte) id;
        int index = 4;
        buffer[index++] = (byte) localUserId;
        buffer[index++] = (byte) dataLength;
        for (int i = 0; i < dataLength; i++) {
            buffer[index++] = data[i];
        }
        for (int i = 0; i < text.length(); i++) {
            buffer[index++] = (byte) text.charAt(i);
            buffer[index++] = (byte) (text.charAt(i) >> 8);
        }
        buffer[2] = (byte) ((index - 4) >> 8);
        buffer[3] = (byte) (index - 4);
        try {
            sendCipher.update(buffer, 1, index - 1, buffer, 1);
        } catch (ShortBufferException e) {
        }
        writeBytes(buffer, 0, index);
    }

    /**
     * Sends 203 followed by three zero bytes, unencrypted. Nothing is sent before run sets
     * connected or when output is missing.
     */
    final synchronized void sendMouseCalibration() {
        if (!connected) {
            return;
        }
        byte[] buffer;
        (buffer = new byte[4])[0] = (byte) 203;
        buffer[1] = 0;
        buffer[2] = 0;
        buffer[3] = 0;
        try {
            if (output != null) {
                writeRaw(buffer);
            }
        } catch (IOException e) {
        }
    }

    /**
     * closing is set before the socket closes so the receive loop, when its blocked read fails,
     * skips the Lost server connection message. The 255 message goes out unencrypted, and IO
     * errors while closing are dropped.
     */
    final synchronized void disconnect() {
        byte[] buffer;
        (buffer = new byte[4])[0] = (byte) 255;
        closing = true;
        try {
            if (output != null) {
                writeRaw(buffer);
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Rebuilds users from scratch with an id 255 All Users entry first. Records (id, flags, name
     * length, name bytes) are read unencrypted until an id byte has its high bit set, which
     * readByte returns as negative. The scratch buffer is grown to length+4 so the terminating
     * zero at buffer[length] fits. The count label leaves out the All Users entry, so two records
     * show as 2.
     */
    private boolean readUserList() throws IOException {
        users.clear();
        users.add(new UserEntry(255, "All Users", 8));
        byte id;
        while ((id = input.readByte()) >= 0) {
            byte flags = input.readByte();
            byte length = input.readByte();
            int needed = length + 4;
            if (bufferLength < needed) {
                buffer = new byte[needed];
                bufferLength = needed;
            }
            input.readInto(buffer, 0, length);
            buffer[length] = 0;
            String name = new String(buffer, 0, length);
            users.add(new UserEntry(id, name, flags));
        }
        String text = "" + (users.size() - 1);
        ((ClientToolBar) ClientFrame.getInstance().toolbar).userCountLabel.setText(text);
        updateCount++;
        MessageBoard board;
        if ((board = ClientFrame.getInstance().messageCenter) != null) {
            board.refreshUsers();
        }
        updateRemoteStatus();
        statusPanel.repaint();
        return true;
    }

    /**
     * Returns the signed byte, so values 128 to 255 come out negative. Callers that need 0 to 255
     * mask with 0xFF.
     */
    private int readEncryptedByte() throws IOException, ShortBufferException {
        byte[] buffer;
        (buffer = new byte[1])[0] = input.readByte();
        recvCipher.update(buffer, 0, 1, buffer, 0);
        return buffer[0];
    }

    /**
     * Both bytes are decrypted together and read high first: decrypted 0x01, 0x2C gives 300.
     */
    private int readEncryptedShort() throws IOException, ShortBufferException {
        byte[] buffer;
        (buffer = new byte[2])[0] = input.readByte();
        buffer[1] = input.readByte();
        recvCipher.update(buffer, 0, 2, buffer, 0);
        return ((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF);
    }

    /**
     * Settings stay disabled until there is an image, the session is connected, no one else holds
     * the remote KVM (occupancy 1) and the framebuffer has a non-zero size. The message center
     * buttons are refreshed first whatever the outcome.
     */
    final void updateRemoteStatus() {
        int status;
        if (hasNoFrame()) {
            return;
        }
        if (!connected) {
            return;
        }
        if (ClientFrame.getInstance().messageCenter != null) {
            ClientFrame.getInstance().messageCenter.updateButtons();
        }
        if ((status = getRemoteOccupancy()) == 1) {
            statusPanel.setSettingsEnabled(false);
            return;
        }
        if (framebufferWidth == 0 && framebufferHeight == 0) {
            statusPanel.setSettingsEnabled(false);
            return;
        }
        statusPanel.setSettingsEnabled(true);
    }

    /**
     * The header is an encrypted type byte and a 2-byte length that counts the sender byte and
     * flag byte too, so both reads reduce length to the payload size. A length of 0 or less ends
     * the message right after the header. Chat with length 6 leaves 4 payload bytes, which is 2
     * chars.
     */
    private void readServerMessage() throws IOException, ShortBufferException, BadLocationException {
        int messageType = readEncryptedByte() & 0xFF;
        int length = readEncryptedShort();
        if (length <= 0) {
            return;
        }
        int senderId = readEncryptedByte();
        length--;
        int flag = readEncryptedByte() & 0xFF;
        length--;
        if (messageType == 0) {
            // chat text, UTF-16LE
            char[] charBuffer = new char[length / 2];
            for (int i = 0; i < charBuffer.length; i++) {
                // Each char's two bytes are decrypted on their own but in arrival order, so the
                // receive keystream stays aligned with the server's.
                byte[] tempBuf = new byte[2];
                tempBuf[0] = input.readByte();
                tempBuf[1] = input.readByte();
                recvCipher.update(tempBuf, 0, 2, tempBuf, 0);
                charBuffer[i] = (char) (((tempBuf[1] & 0xFF) << 8) | (tempBuf[0] & 0xFF));
            }
            // A sender not in users gets an empty name before the colon.
            String msg = getUserName(senderId) + ":\r\n" + new String(charBuffer);
            chatDocument.insertString(chatDocument.getLength(), msg, null);
            // Without an open message center the raw text goes to the status bar's mode label
            // instead.
            if (ClientFrame.getInstance().messageCenter == null) {
                statusPanel.modeLabel.setText(new String(charBuffer));
            } else {
                ClientFrame.getInstance().messageCenter.scrollToBottom();
            }
        } else if (messageType == 1) {
            // Types 1 and 2 clear and set bit 1 of the sender's entry, which isChatEnabled reads
            // as chat being disabled. Replacing the entry with set makes the list model notify its
            // listeners.
            for (int i = 0; i < userList.size(); i++) {
                UserEntry user = (UserEntry) userList.get(i);
                if (user.id == senderId) {
                    userList.set(i, new UserEntry(user.id, user.name, (user.flags & ~1)));
                    break;
                }
            }
            updateRemoteStatus();
        } else if (messageType == 2) {
            for (int i = 0; i < userList.size(); i++) {
                UserEntry user = (UserEntry) userList.get(i);
                if (user.id == senderId) {
                    userList.set(i, new UserEntry(user.id, user.name, (user.flags | 1)));
                    break;
                }
            }
            updateRemoteStatus();
        } else if (messageType == 3) {
            // a user took the KVM
            if (senderId != localUserId) {
                kvmOccupiedText = getUserName(senderId) + " " + LanguageResources.getInstance().getString(" occupied KVM.");
            } else {
                kvmOccupied = true;
            }
            for (int i = 0; i < userList.size(); i++) {
                UserEntry user = (UserEntry) userList.get(i);
                if (user.id == senderId) {
                    userList.set(i, new UserEntry(user.id, user.name, (user.flags | 2)));
                    break;
                }
            }
            updateRemoteStatus();
            screen.repaint();
        } else if (messageType == 4) {
            // a user released the KVM
            kvmOccupied = false;
            if (senderId != localUserId) {
                kvmOccupiedText = "";
            }
            for (int i = 0; i < userList.size(); i++) {
                UserEntry user = (UserEntry) userList.get(i);
                if (user.id == senderId) {
                    userList.set(i, new UserEntry(user.id, user.name, (user.flags & ~2)));
                    break;
                }
            }
            updateRemoteStatus();
            screen.repaint();
        } else if (messageType == 5) {
            // a user took keyboard and mouse
            if (senderId != localUserId) {
                kvmOccupiedText = getUserName(senderId) + " " + LanguageResources.getInstance().getString(" occupied KM.");
            } else {
                kmOccupied = true;
            }
            for (int i = 0; i < userList.size(); i++) {
                UserEntry user = (UserEntry) userList.get(i);
                if (user.id == senderId) {
                    userList.set(i, new UserEntry(user.id, user.name, (user.flags | 4)));
                    break;
                }
            }
            updateRemoteStatus();
            screen.repaint();
        } else if (messageType == 6) {
            // a user released keyboard and mouse
            kmOccupied = false;
            if (senderId != localUserId) {
                kvmOccupiedText = "";
            }
            for (int i = 0; i < userList.size(); i++) {
                UserEntry user = (UserEntry) userList.get(i);
                if (user.id == senderId) {
                    userList.set(i, new UserEntry(user.id, user.name, (user.flags & ~4)));
                    break;
                }
            }
            updateRemoteStatus();
            screen.repaint();
        } else if (messageType == 12) {
            // The payload holds one more encrypted short. A value of 1 makes the renderer read
            // pixels big-endian, and a full non-incremental request redraws the screen in the new
            // order.
            int value = readEncryptedShort();
            frameRenderer.bigEndian = (value == 1);
            sendFramebufferRequest(0, 0, framebufferWidth, framebufferHeight, false);
        } else if (messageType == 9) {
            // The sender byte carries data here: bit 0 sets or clears server flag 0x100 before the
            // power state goes to 0.
            if ((senderId & 1) != 0) {
                serverFlags |= 0x100;
            } else {
                serverFlags &= ~0x100;
            }
            ClientFrame.getInstance().setPowerState(0);
        } else if (messageType == 10) {
            ClientFrame.getInstance().setPowerState(1);
        } else if (messageType == 15) {
            // A remote KVM claim by someone else forces getRemoteOccupancy to 1 until a type 17
            // message or the same user's own claim clears it.
            if (senderId != localUserId) {
                remoteKvmOccupied = true;
                remoteOccupiedText = getUserName(senderId) + " " + LanguageResources.getInstance().getString(" occupied KVM.");
            } else {
                remoteKvmOccupied = false;
                remoteOccupiedText = "";
            }
            updateRemoteStatus();
            screen.repaint();
        } else if (messageType == 16) {
            // Updates only the text and leaves remoteKvmOccupied as it is.
            if (senderId != localUserId) {
                remoteOccupiedText = getUserName(senderId) + " " + LanguageResources.getInstance().getString(" occupied KM.");
            } else {
                remoteOccupiedText = "";
            }
        } else if (messageType == 17) {
            remoteOccupiedText = "";
            remoteKvmOccupied = false;
        } else if (messageType == 13) {
            // The shared scratch buffer only grows. The payload is read raw and decrypted in
            // place, and the byte count from the cipher is passed on with it.
            if (buffer == null || bufferLength < length) {
                bufferLength = length;
                buffer = new byte[bufferLength];
            }
            input.readInto(buffer, 0, length);
            int decryptedLength = recvCipher.update(buffer, 0, length, buffer, 0);
            ClientFrame.getInstance().receiveConfig(buffer, decryptedLength);
        }
    }

    /**
     * Reads the server init: width, height, four pixel-format bytes, three 2-byte maxima and three
     * shift bytes are skipped, and the next byte is kept as pixelDepth before two more bytes are
     * skipped. A 4-byte length and that many name bytes are read and discarded. A negative length
     * throws and goes straight to the exit path.
     */
    public void run() {
        byte[] sizeBuffer;
        try {
            clipboard = null;
            clipboard = new ClipboardHandler();
            sendSharedFlag();
            framebufferWidth = input.readUnsignedShort();
            framebufferHeight = input.readUnsignedShort();
            input.readUnsignedByte();
            input.readUnsignedByte();
            input.readUnsignedByte();
            input.readUnsignedByte();
            input.readUnsignedShort();
            input.readUnsignedShort();
            input.readUnsignedShort();
            input.readUnsignedByte();
            input.readUnsignedByte();
            input.readUnsignedByte();
            pixelDepth = input.readUnsignedByte();
            input.readUnsignedShort();
            sizeBuffer = new byte[(input.readInt())];
            input.readFully(sizeBuffer);
            updateDisplaySize();
            // Only encoding 21 is requested, so rectangles in any encoding not in the switch below
            // end the session through its exception.
            sendSetEncodings(new int[]{21}, 1);
            sendSetPixelFormat(32, 24, false, true, 255, 255, 255, 16, 8, 0);
            // The refresh and two check timers are built only now. applySettings calls made before
            // this point cannot create a refresh timer, and sendStreamControl needs keepAliveTimer
            // to exist.
            refreshAction = new ToggleVisibilityAction(this);
            if (refreshEnabled) {
                refreshTimer = new Timer(1000 * refreshInterval, refreshAction);
            } else {
                refreshTimer = null;
            }
            keepAliveTimer = new Timer(20000, new StopRequestListener(this));
            connectionCheckTimer = new Timer(1000, new ReconnectListener(this));
            byte[] data;
            (data = new byte[1])[0] = (byte) LanguageResources.getInstance().getVersion();
            // Only for a legacy server: the language version goes as type 11, then the current
            // epoch seconds as 4 bytes of an 8-byte array as type 200.
            if (legacyProtocol) {
                sendMessage(11, data, 0, 1, false);
                byte[] data2 = new byte[8];
                CommonUtils.writeInt(data2, 0, (int) CommonUtils.getEpochSeconds());
                sendMessage(200, data2, 0, 4, false);
            }
            // With exitOnClose the first update is requested here. Otherwise the first request
            // comes from a refresh call made elsewhere.
            if (ClientFrame.exitOnClose) {
                refresh();
            }
            connectionCheckTimer.start();
            // connected is set only after every handshake message is out, so pointer and key
            // senders that check it stay quiet until then.
            connected = true;
            while (true) {
                int msgType = input.readUnsignedByte();
                // A type 0 update has a padding byte and a rectangle count. Each header is five
                // fields, and its first short is stored in pixelDepth. inUpdate stays true until
                // the follow-up request is sent, which holds sendRefreshRequest back.
                if (msgType == 0) {
                    input.readByte();
                    rectCount = input.readUnsignedShort();
                    inUpdate = true;
                    int i = 0;
                    while (i < rectCount) {
                        pixelDepth = input.readUnsignedShort();
                        rectY = input.readUnsignedShort();
                        rectWidth = input.readUnsignedShort();
                        rectHeight = input.readUnsignedShort();
                        rectEncoding = input.readInt();
                        int y = rectY;
                        int width = rectWidth;
                        int height = rectHeight;
                        // An encoding of -224 ends the update at once, and -223 resizes the
                        // desktop from the rectangle size. Both skip any rectangles left in the
                        // count.
                        if (rectEncoding == -224) {
                            break;
                        }
                        if (rectEncoding == -223) {
                            // desktop size change
                            framebufferWidth = rectWidth;
                            framebufferHeight = rectHeight;
                            updateDisplaySize();
                            updateRemoteStatus();
                            break;
                        }
                        switch (rectEncoding) {
                            // These encodings carry no payload bytes here and are only counted.
                            case -240:
                            case -239:
                            case -232:
                            case 0:
                            case 7:
                                break;

                            case 21:
                                // The payload is a 4-byte length and that many bytes. The first 8
                                // bytes stay in clear and the rest is decrypted rounded down to a
                                // whole number of 16-byte blocks: length 1005 decrypts 997 & ~15 =
                                // 992 bytes. Since doFinal resets the cipher to its initialized
                                // key, each rectangle is decrypted from the start of the
                                // frameCipher keystream. Decryption errors are ignored.
                                int length = input.readInt();
                                if (buffer == null || bufferLength < length) {
                                    bufferLength = length;
                                    buffer = new byte[bufferLength];
                                }
                                input.readInto(buffer, 0, length);
                                try {
                                    frameCipher.doFinal(buffer, 8, (length - 8) & 0xFFFFFFF0, buffer, 8);
                                } catch (ShortBufferException shortBufferEx) {
                                } catch (IllegalBlockSizeException blockEx) {
                                } catch (BadPaddingException padEx) {
                                }
                                try {
                                    BufferedImage image = framebuffer.acquireImage();
                                    if (image != null) {
                                        frameRenderer.render(buffer, width, height, image.getRaster(), dirtyRect);
                                    }
                                    // Bits 3 to 7 of header byte 6 give the colour depth: 0x50
                                    // gives 10. Zero becomes 1. Render errors are dropped, and a
                                    // failed render leaves the image as it was.
                                    colorDepth = ((buffer[6] >> 3) & 31);
                                    if (colorDepth <= 0) {
                                        colorDepth = 1;
                                    }
                                } catch (Exception renderEx) {
                                }
                                // If the region cannot be drawn the whole framebuffer is
                                // repainted. releaseImage runs after every rectangle of this
                                // encoding, even when rendering threw.
                                if (!framebuffer.drawRegion(0, y, width, height)) {
                                    repaintRegion(0, 0, framebufferWidth, framebufferHeight);
                                } else {
                                    repaintRegion(0, y, width, height);
                                }
                                framebuffer.releaseImage();
                                break;
                            default:
                                throw new Exception("Unknown RFB rectangle encoding " + rectEncoding);
                        }
                        i++;
                    }
                    // The next update request goes out only while the main window is visible, and
                    // it is incremental unless requestFullUpdate was called. While hidden no
                    // request is sent.
                    if (ClientFrame.getInstance().isVisible()) {
                        if (fullUpdatePending) {
                            sendFramebufferRequest(0, 0, framebufferWidth, framebufferHeight, false);
                            fullUpdatePending = false;
                        } else {
                            sendFramebufferRequest(0, 0, framebufferWidth, framebufferHeight, true);
                        }
                    }
                    inUpdate = false;
                    continue;
                }
                // Types 1 and 2 only beep and no further bytes are read for them.
                if (msgType == 1 || msgType == 2) {
                    Toolkit.getDefaultToolkit().beep();
                } else if (msgType == 201) {
                    readServerMessage();
                } else if (msgType == 202) {
                    readUserList();
                } else if (msgType == 207) {
                    // Type 207 carries an LED byte and two skipped bytes, and type 208 has the
                    // same shape and closes the auto-sync dialog if one is open.
                    byte leds = input.readByte();
                    input.readShort();
                    if (ClientFrame.getInstance() != null) {
                        ClientFrame.getInstance().setKeyLeds(leds);
                    }
                } else if (msgType == 208) {
                    input.readByte();
                    input.readShort();
                    if (ClientFrame.autoSyncDialog != null) {
                        ClientFrame.autoSyncDialog.dispose();
                        ClientFrame.autoSyncDialog = null;
                    }
                } else if (msgType == 214) {
                    // Type 214 is an extension frame: a 4-byte type whose high bit means
                    // encrypted, a 4-byte length and the payload, read into the shared scratch
                    // buffer.
                    int type = input.readInt();
                    int length3 = input.readInt();
                    if (buffer == null || bufferLength < length3) {
                        bufferLength = length3;
                        buffer = new byte[bufferLength];
                    }
                    input.readInto(buffer, 0, length3);
                    handleServerExtension(type, buffer, length3);
                }
            }
        } catch (UnknownHostException unknownHost) {
        } catch (IOException err) {
        } catch (Exception err) {
        }
        // Every way out of the loop, including disconnect closing the socket, comes here. Without
        // closing set the user is told the connection was lost, and the main frame is closed
        // either way.
        connected = false;
        if (connectionCheckTimer != null) {
            connectionCheckTimer.stop();
        }
        if (!closing) {
            CommonUtils.showMessage(null, "Lost server connection.",
                    "Message", JOptionPane.INFORMATION_MESSAGE);
        }
        if (ClientFrame.instance != null) {
            ClientFrame.getInstance().close(true);
        }
    }

    /**
     * Centres the framebuffer in dia and clamps negative offsets to 0: a 1024x768 frame in
     * 1280x1024 gives offsets 128 and 128. The branches stretch to the panel (feature 12 with
     * scaling), stretch to the screen in the undecorated frame when the screen is no larger on
     * both axes, shrink an axis only where the panel is smaller, or draw 1:1. scaledWidth and
     * scaledHeight are kept for pointer mapping.
     */
    public final synchronized void paintScreen(Graphics g, Dimension dia) {
        int w = screen.getWidth();
        int h = screen.getHeight();
        BufferedImage image;
        if ((image = framebuffer.getImage()) != null) {
            offsetX = (dia.width - framebufferWidth) / 2;
            offsetY = (dia.height - framebufferHeight) / 2;
            if (offsetX < 0) {
                offsetX = 0;
            }
            if (offsetY < 0) {
                offsetY = 0;
            }
            if (AppConfig.isFeatureEnabled(12) && scaled) {
                scaledWidth = w;
                scaledHeight = h;
                offsetY = 0;
                offsetX = 0;
                g.drawImage(image, 0, 0, w, h, 0, 0, framebufferWidth, framebufferHeight, null);
                return;
            } else if (ClientFrame.getInstance().undecorated) {
                int w2 = ClientFrame.getInstance().screenSize.width;
                int h2 = ClientFrame.getInstance().screenSize.height;
                if (ClientFrame.getInstance().screenSize.width <= framebufferWidth && ClientFrame.getInstance().screenSize.height <= framebufferHeight) {
                    g.drawImage(image, 0, 0, ClientFrame.getInstance().screenSize.width, ClientFrame.getInstance().screenSize.height, 0, 0, framebufferWidth, framebufferHeight, null);
                    scaledWidth = w2;
                    scaledHeight = h2;
                } else {
                    g.drawImage(image, offsetX, offsetY, offsetX + framebufferWidth, offsetY + framebufferHeight, 0, 0, framebufferWidth, framebufferHeight, null);
                    scaledWidth = framebufferWidth;
                    scaledHeight = framebufferHeight;
                }
            } else if (scaled) {
                int w3 = framebufferWidth;
                int h3 = framebufferHeight;
                if (screen.getWidth() < framebufferWidth) {
                    offsetX = 0;
                    w3 = screen.getWidth();
                    scaledWidth = w3;
                }
                if (screen.getHeight() < framebufferHeight) {
                    offsetY = 0;
                    h3 = screen.getHeight();
                }
                g.drawImage(image, offsetX, offsetY, offsetX + w3, offsetY + h3, 0, 0, framebufferWidth, framebufferHeight, null);
                scaledWidth = w3;
                scaledHeight = h3;
            } else {
                g.drawImage(image, offsetX, offsetY, offsetX + framebufferWidth, offsetY + framebufferHeight, 0, 0, framebufferWidth, framebufferHeight, null);
            }
            // Fills the margins around a centred image with black. The right bar starts one pixel
            // earlier when the leftover width is odd: dia 1029 and frame 1024 give offsetX 2 and a
            // bar from 1026, right after the image.
            if (offsetY > 0) {
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, dia.width, offsetY);
                g.fillRect(0, offsetY + framebufferHeight, dia.width, dia.height - offsetY);
            }
            if (offsetX > 0) {
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, offsetX, dia.height);
                g.fillRect(dia.width - offsetX - (dia.width - framebufferWidth) % 2, 0, dia.width, dia.height);
            }
        }
    }

    /**
     * True until the image buffer holds an image, which lets callers skip work before the first
     * frame.
     */
    public final boolean hasNoFrame() {
        if (framebuffer.getImage() == null) {
            return true;
        }
        return false;
    }

    /**
     * When scaled, framebuffer coordinates do not match panel pixels, so everything from the
     * offset corner to the panel size is repainted instead of the exact rectangle.
     */
    private void repaintRegion(int x, int y, int w, int h) {
        if (scaled) {
            screen.repaint(offsetX + x, offsetY + y, screen.getWidth(), screen.getHeight());
        } else {
            screen.repaint(offsetX + x, offsetY + y, w, h);
        }
    }

    /**
     * Sends panel-independent coordinates: no offset is taken off, and bit 0x40 is set in the mask
     * sent.
     */
    final synchronized void sendPointerAt(int button, int modifiers, int x, int y) throws IOException {
        sendPointer(button, modifiers, x, y, true);
    }

    /**
     * Clears the 0x40 bit left from an absolute call, then maps the event to a mask: middle is 2,
     * right is 4, left is 1. Right with left held, or one press after the other, gives the chord
     * 5. Release gives 0, and moves and drags keep the previous mask. lastButtonMask is static, so
     * the chord check sees presses from every instance.
     */
    private synchronized void sendPointer(int button, int modifiers, int x, int y, boolean absolute) throws IOException {
        if (!connected) {
            return;
        }
        buttonMask &= ~0x40;

        if (button == MouseEvent.MOUSE_PRESSED) {
            if ((modifiers & MouseEvent.BUTTON2_MASK) != 0) {
                buttonMask = 2;
            } else if ((modifiers & MouseEvent.BUTTON3_MASK) != 0) {
                buttonMask = 4;
                if (((modifiers & ~MouseEvent.BUTTON3_MASK) & MouseEvent.BUTTON1_MASK) != 0) {
                    buttonMask = 5;
                }
                if (lastButtonMask == 1) {
                    buttonMask = 5;
                }
            } else {
                buttonMask = 1;
                if (lastButtonMask == 4) {
                    buttonMask = 5;
                }
            }
        } else if (button == MouseEvent.MOUSE_RELEASED) {
            buttonMask = 0;
        }
        lastButtonMask = buttonMask;
        inputLength = 0;
        int remoteX = x;
        int remoteY = y;

        if (!absolute) {
            remoteX = x - offsetX;
            remoteY = y - offsetY;
            if (remoteX < 0) {
                remoteX = 0;
            }
            if (remoteY < 0) {
                remoteY = 0;
            }
        } else {
            buttonMask |= 0x40;
        }
        // Maps panel pixels back to framebuffer pixels: a 1024-wide frame drawn 512 wide turns x
        // 100 into 200. scaledWidth must already be set by paintScreen, since the division is by
        // it.
        if (scaled) {
            double scaledX;
            double scaledY;
            scaledX = (remoteX * framebufferWidth) / scaledWidth;
            scaledY = (remoteY * framebufferHeight) / scaledHeight;
            remoteX = (int) scaledX;
            remoteY = (int) scaledY;
        }

        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        int sw = size.width;
        int sh = size.height;
        // In the undecorated frame, when the screen is no larger than the framebuffer, the image
        // is stretched to the screen, so coordinates are mapped through the screen size.
        if (ClientFrame.getInstance().undecorated && sw <= framebufferWidth && sh <= framebufferHeight && !scaled) {
            double realX;
            double realY;
            realX = (remoteX * framebufferWidth) / sw;
            realY = (remoteY * framebufferHeight) / sh;
            remoteX = (int) realX;
            remoteY = (int) realY;
        }
        // Six bytes: type 5, the mask and x and y high byte first. Bytes 1 to 5 are encrypted, and
        // the shared inputBuffer is why the method is synchronized.
        inputBuffer[inputLength++] = 5;
        inputBuffer[inputLength++] = (byte) buttonMask;
        inputBuffer[inputLength++] = (byte) (remoteX >> 8);
        inputBuffer[inputLength++] = (byte) remoteX;
        inputBuffer[inputLength++] = (byte) (remoteY >> 8);
        inputBuffer[inputLength++] = (byte) remoteY;
        try {
            sendCipher.update(inputBuffer, 1, inputLength - 1, inputBuffer, 1);
        } catch (ShortBufferException ex) {
        }
        sendData(inputBuffer, 0, inputLength);
    }

    /**
     * If the clipboard handler has channel 2 enabled, the bytes go to it instead of the socket,
     * and only its output, when non-null, is sent as an extension carrying its source and target
     * ids.
     */
    private void sendData(byte[] buffer, int offset, int length) throws IOException {
        if (clipboard.isEnabled(2)) {
            ClipboardPacket pkt = new ClipboardPacket();
            pkt.data = buffer;
            pkt.length = length;
            pkt.flags = 0;
            if (clipboard.dispatch(2, pkt) != null) {
                sendExtension(2, pkt.sourceId, pkt.targetId, pkt.outBuffer, 0, pkt.outLength);
            }
            return;
        }
        writeBytes(buffer, 0, length);
    }

    /**
     * Uses panel coordinates, so offsets and scaling are applied in sendPointer.
     */
    final synchronized void sendMouseEvent(MouseEvent event) throws IOException {
        sendPointer(event.getID(), event.getModifiers(), event.getX(), event.getY(), false);
    }

    /**
     * Kept between calls so move and drag events repeat the buttons that are still down.
     */
    private int buttonMask = 0;
    private static int lastButtonMask = 0;

    // buttonMask bits: 1 left, 2 middle, 4 right
    final synchronized void sendLocalMouseEvent(MouseEvent mouseEvent, boolean isRemote) throws IOException {
        if (!connected) {
            return;
        }
        int modifiers = mouseEvent.getModifiers();
        if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
            if ((modifiers & MouseEvent.BUTTON2_MASK) != 0) {
                buttonMask = 2;
            } else if ((modifiers & MouseEvent.BUTTON3_MASK) != 0) {
                buttonMask = 4;
            } else {
                buttonMask = 1;
            }
        } else if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
            buttonMask = 0;
        }
        // The 0x10 or 8 flag is added to this one message and cleared after the bytes are built,
        // so it does not carry over to later events. Offsets are taken off, but no scaling is
        // applied.
        if (isRemote) {
            buttonMask |= 0x10;
        } else {
            buttonMask |= 8;
        }
        inputLength = 0;
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        int remoteX = x - offsetX;
        int remoteY = y - offsetY;
        if (remoteX < 0) {
            remoteX = 0;
        }
        if (remoteY < 0) {
            remoteY = 0;
        }
        inputBuffer[inputLength++] = (byte) 5;
        inputBuffer[inputLength++] = (byte) buttonMask;
        inputBuffer[inputLength++] = (byte) (remoteX >> 8);
        inputBuffer[inputLength++] = (byte) remoteX;
        inputBuffer[inputLength++] = (byte) (remoteY >> 8);
        inputBuffer[inputLength++] = (byte) remoteY;
        buttonMask &= ~8;
        buttonMask &= ~0x10;
        try {
            sendCipher.update(inputBuffer, 1, inputLength - 1, inputBuffer, 1);
        } catch (ShortBufferException ex) {
        }
        sendData(inputBuffer, 0, inputLength);
    }

    /**
     * Checks frame and connection on ClientFrame.session rather than this instance. It then sends
     * 211 with subtype 3 and two zero bytes, encrypting bytes 1 to 3, through sendData.
     */
    public final synchronized void sendKeyReset() {
        if (ClientFrame.session.hasNoFrame()) {
            return;
        }
        if (!ClientFrame.session.connected) {
            return;
        }
        byte[] buf = new byte[4];
        buf[0] = (byte) 211;
        buf[1] = (byte) 3;
        buf[2] = (byte) 0;
        buf[3] = (byte) 0;
        try {
            sendCipher.update(buf, 1, 3, buf, 1);
        } catch (ShortBufferException e) {
        }
        try {
            sendData(buf, 0, buf.length);
        } catch (IOException e) {
        }
    }

    /**
     * Shared by the pointer senders, which use the first 6 bytes; inputLength is reset at the
     * start of each message.
     */
    private byte[] inputBuffer = new byte[72];
    private int inputLength;

    /**
     * Type 208 with the mode byte and cursorMode low byte then high byte, sent unencrypted. IO
     * errors are dropped.
     */
    final synchronized void sendSetDisplay(int mode, int cursorMode) {
        try {
            byte[] buf = new byte[4];
            buf[0] = (byte) 208;
            buf[1] = (byte) mode;
            buf[2] = (byte) cursorMode;
            buf[3] = (byte) (cursorMode >> 8);
            writeBytes(buf, 0, 4);
        } catch (IOException err) {
        }
    }

    /**
     * Packs quality into the low three bits and tolerance above them: quality 4 and tolerance 2
     * give 4 + 16 = 20.
     */
    static void sendVideoQuality(int quality, int tolerance) {
        ClientFrame.session.sendSetDisplay(5, quality + (tolerance << 3));
    }

    /**
     * Enabling sets the high byte to 0xFF: depth 16 becomes 0xFF10, sent as 0x10 then 0xFF.
     */
    static void sendColorDepth(boolean enable, int depth) {
        if (enable) {
            depth |= 0xFF00;
        }
        ClientFrame.session.sendSetDisplay(7, depth);
    }

    /**
     * Searches the users list from readUserList, not the list model, and returns the first match
     * or an empty string.
     */
    final String getUserName(int userId) {
        String userName = "";
        for (int i = 0; i < users.size(); i++) {
            UserEntry user = (UserEntry) users.get(i);
            if (user.id == userId) {
                userName = user.name;
                break;
            }
        }
        return userName;
    }

    /**
     * Scans the list model in order. The first other user holding KVM (bit 2) or KM (bit 4) gives
     * 1, and reaching the local entry first gives 2 for its KVM bit or 3 for its KM bit. So which
     * entry comes first decides the result when both apply, and 0 means no one holds either.
     */
    public final int getLocalOccupancy() {
        for (int i = 0; i < userList.size(); i++) {
            UserEntry user = (UserEntry) userList.get(i);
            if (((user.flags & 2) != 2 && (user.flags & 4) != 4)
                    || user.id == localUserId) {
                if (user.id == localUserId) {
                    if ((user.flags & 2) == 2) {
                        return 2;
                    }
                    if ((user.flags & 4) == 4) {
                        return 3;
                    }
                }
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * A remote KVM claim wins outright. After that only other users' KVM bit counts, then the
     * local entry's KVM (2) or KM (3) bit. If nothing matches, share mode 4 still reports 1.
     */
    public final int getRemoteOccupancy() {
        if (remoteKvmOccupied) {
            return 1;
        }
        for (int i = 0; i < userList.size(); i++) {
            UserEntry user = (UserEntry) userList.get(i);
            if (((user.flags & 2) != 2) || user.id == localUserId) {
                if (user.id == localUserId) {
                    if ((user.flags & 2) == 2) {
                        return 2;
                    }
                    if ((user.flags & 4) == 4) {
                        return 3;
                    }
                }
            } else {
                return 1;
            }
        }
        if (ClientFrame.getInstance().configState.shareMode == 4) {
            return 1;
        }
        return 0;
    }

    /**
     * Chat is allowed only when the local entry is present with bit 1 clear; a missing entry
     * counts as disabled.
     */
    public final boolean isChatEnabled() {
        for (int i = 0; i < userList.size(); i++) {
            UserEntry user = (UserEntry) userList.get(i);
            if (user.id == localUserId) {
                if ((user.flags & 1) == 1) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Generates the RC4 key locally, reads the length-prefixed server key blob and sends the key
     * encrypted with it. sendCipher and recvCipher share that key, each with its own keystream
     * position. frameCipher is only created here and gets its own key in authenticate. Any failure
     * returns false, with no message shown.
     */
    private Boolean negotiateEncryption() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("RC4");
            SecretKey key = generator.generateKey();
            int blobLength;

            if ((blobLength = input.readInt()) <= 0) {
                return false;
            }
            byte[] blob = new byte[blobLength];
            input.readFully(blob);
            if (blob.length <= 0) {
                return false;
            }
            RSAPublicKey pubKey = RsaCipher.parsePublicKey(blob);
            RsaCipher encryptCipher = new RsaCipher(pubKey);
            byte[] encrypted = encryptCipher.cipher.doFinal(key.getEncoded());
            writeRaw(encrypted);
            if (encrypted.length <= 0) {
                return false;
            }
            sendCipher = Cipher.getInstance("RC4");
            recvCipher = Cipher.getInstance("RC4");
            frameCipher = Cipher.getInstance("RC4");
            sendCipher.init(Cipher.ENCRYPT_MODE, key);
            recvCipher.init(Cipher.DECRYPT_MODE, key);
            return true;
        } catch (InvalidKeyException e) {
        } catch (NoSuchPaddingException e2) {
        } catch (NoSuchAlgorithmException e3) {
        } catch (IllegalBlockSizeException e4) {
        } catch (BadPaddingException e5) {
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Act 2 maps to subtype 2, act 0 to 1 and anything else to 0, followed by the key code high
     * byte first: act 0 with code 0x1E gives 211, 1, 0x00, 0x1E before bytes 1 to 3 are encrypted.
     * Errors are dropped.
     */
    private synchronized void sendKey(int act, int keyCode) {
        int ret = 0;
        if (act == 0) {
            ret = 1;
        }
        byte[] buffer = new byte[4];
        buffer[0] = (byte) 211;
        byte b;
        if (act == 2) {
            b = (byte) 2;
        } else {
            if (ret != 0) {
                b = (byte) 1;
            } else {
                b = (byte) 0;
            }
        }
        buffer[1] = b;
        buffer[2] = (byte) (keyCode >> 8);
        buffer[3] = (byte) keyCode;
        try {
            sendCipher.update(buffer, 1, 3, buffer, 1);
            sendData(buffer, 0, buffer.length);
        } catch (Exception e) {
        }
    }

    /**
     * Parallel queues: the act and code at the same index make up one key event.
     */
    private Vector pendingCodes;
    private Vector pendingActs;
    private long lastFlush = 0L;

    /**
     * Act-0 events are held until a non-zero act arrives, more than 500 ms have passed since the
     * last flush, or six are queued, and then all are sent in order. Five quick act-0 events stay
     * queued and the sixth sends all six. Queued events go out only from a later call to this
     * method.
     */
    public final synchronized void queueKey(int act, int keyCode) {
        if (!connected) {
            return;
        }
        if (lastFlush == 0L) {
            lastFlush = System.currentTimeMillis();
        }
        pendingActs.add(new Integer(act));
        pendingCodes.add(new Integer(keyCode));
        if (act != 0 || System.currentTimeMillis() - lastFlush > 500L || pendingActs.size() >= 6) {
            for (int i = 0; i < pendingCodes.size(); i++) {
                sendKey(((Integer) pendingActs.get(i)).intValue(),
                        ((Integer) pendingCodes.get(i)).intValue());
            }
            pendingActs.clear();
            pendingCodes.clear();
            lastFlush = System.currentTimeMillis();
        }
    }

    /**
     * Sends 201 with the command and a zero length, encrypting bytes 1 to 3. Command 8 starts the
     * keep-alive timer and 7 stops it, so this must not run before run has created the timer.
     */
    public final void sendStreamControl(int command) throws IOException, ShortBufferException {
        byte[] buffer = new byte[16];
        buffer[0] = (byte) 201;
        buffer[1] = (byte) command;
        buffer[2] = (byte) 0;
        buffer[3] = (byte) 0;
        sendCipher.update(buffer, 1, 3, buffer, 1);
        writeBytes(buffer, 0, 4);
        if (command == 8) {
            keepAliveTimer.start();
        } else {
            if (command == 7) {
                keepAliveTimer.stop();
            }
        }
    }

    // the high bit of the type marks an encrypted payload
    private boolean handleServerExtension(int type, byte[] data, int length) {
        // The high bit is cleared from the type and the whole payload is decrypted in place with
        // recvCipher.
        if ((type & 0x80000000) != 0) {
            try {
                type &= 0x7fffffff;
                recvCipher.update(data, 0, length, data, 0);
            } catch (ShortBufferException e) {
                getClass().getName();
            }
        }
        switch (type) {
            case 1:
                clipboard.handleData(data);
                break;
            // The payload starts with source and target ids, so 8 bytes come off the length, while
            // pkt.data still points at the start of the buffer. Output from the clipboard handler
            // is passed to the input reader's appendToBuffer.
            case 2: {
                ClipboardPacket pkt;
                (pkt = new ClipboardPacket()).sourceId = CommonUtils.readInt(data, 0);
                length -= 4;
                pkt.targetId = CommonUtils.readInt(data, 4);
                length -= 4;
                pkt.length = length;
                pkt.data = data;
                pkt.flags = 8;
                if (clipboard.receive(pkt) != null) {
                    input.appendToBuffer(pkt.outBuffer, 0, pkt.outLength);
                }
                break;
            }
            case 4: {
                // The second value defaults to 1 and is read from the payload only when it is
                // exactly two bytes long.
                byte value = 1;
                if (length == 2) {
                    value = data[1];
                }
                ClientFrame.getInstance().toolbar.setSyncModeIcon(data[0], value);
                break;
            }
            case 6:
                ClientFrame.getInstance().onConfigChanged(data, 0, length);
                break;
            case 7:
                ClientFrame.getInstance().dispatchMacroData(data, 0, length);
                break;
            case 8: {
                boolean active = false;
                if (data[0] == 16) {
                    active = true;
                }
                ClientFrame.getInstance();
                ClientFrame.setKeyboardCapture(active);
                break;
            }
            case 9: {
                ClientFrame.getInstance();
                ClientFrame.deliverConfigData(data, 0);
                break;
            }
            case 10:
                // A result byte of 0 also sets server flag 0x100, the same bit message type 9
                // controls.
                ClientFrame.getInstance().onUpgradeResult(data[0]);
                if (data[0] == 0) {
                    serverFlags |= 0x100;
                }
                break;
            case 12:
                LanguageResources.getInstance().loadFromBytes(data, 0, length);
                ClientFrame.getInstance().initSession();
                break;
            case 15: {
                ClientFrame.getInstance();
                ClientFrame.deliverExitMacros(data, 0, length);
                break;
            }
            case 17: {
                String text = CommonUtils.readCString(data, 0, length);
                ClientFrame.getInstance().setWindowTitle(text);
                break;
            }
            case 20:
                // Only a first byte of 1 changes chatToggled, and the second byte then decides its
                // value. Other first bytes leave it unchanged.
                if (data[0] == 1) {
                    if (data[1] == 0) {
                        chatToggled = false;
                        break;
                    }
                    chatToggled = true;
                }
                break;
            case 21:
                // Two fixed 32-byte text fields, at offsets 0 and 32, replace the local occupancy
                // texts.
                kmOccupiedText = CommonUtils.decodeText(data, 0, 32);
                kvmOccupiedMessage = CommonUtils.decodeText(data, 32, 32);
                ClientFrame.getInstance().updateMessage(kmOccupiedText, kvmOccupiedMessage);
                break;
            case 22:
                if (data[0] == 0) {
                    ClientFrame.getInstance().setPowerState(data[1]);
                }
                break;
            case 23:
                VirtualMediaManager.getInstance().handleRequest(data, length);
                break;
            case 100: {
                int value = CommonUtils.readInt(data, 0);
                clipboard.setState(value);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * A 17-byte header: 214, the type field written as 2, payload length plus 8 for the two ids,
     * then source and target ids, followed by the payload. Nothing is encrypted: a 6-byte payload
     * gives a length field of 14.
     */
    private synchronized void sendExtension(int type, int sourceId, int targetId, byte[] data, int offset, int length) throws IOException {
        byte[] header;
        (header = new byte[20])[0] = (byte) 214;
        CommonUtils.writeInt(header, 1, 2);
        CommonUtils.writeInt(header, 5, length + 8);
        CommonUtils.writeInt(header, 9, sourceId);
        CommonUtils.writeInt(header, 13, targetId);
        writeBytes(header, 0, 17);
        writeBytes(data, 0, length);
    }

    /**
     * Sends the payload 1, mode as type 22. The return value shows whether the write threw.
     */
    public final synchronized boolean sendPowerRequest(int mode) {
        byte[] data;
        (data = new byte[2])[0] = 1;
        data[1] = (byte) mode;
        try {
            sendMessage(22, data, 0, 2, false);
            return true;
        } catch (Exception e) {
            getClass().getName();
            return false;
        }
    }

    /**
     * A 9-byte header of 214, the 4-byte type and the 4-byte length, then the payload. encrypted
     * sets the type's high bit, the same marker handleServerExtension reads, and encrypts the
     * caller's array in place. A zero length sends the header alone.
     */
    public final synchronized void sendMessage(int type, byte[] data, int offset, int length, boolean encrypted) throws IOException,
            ShortBufferException {
        if (encrypted) {
            type |= 0x80000000;
        }
        byte[] header;
        (header = new byte[20])[0] = (byte) 214;
        CommonUtils.writeInt(header, 1, type);
        if (encrypted && length > 0) {
            sendCipher.update(data, offset, length, data, 0);
        }
        CommonUtils.writeInt(header, 5, length);
        synchronized (this) {
            writeBytes(header, 0, 9);
            if (length > 0) {
                writeBytes(data, offset, length);
            }
        }
    }

    /**
     * Type 5 with no payload.
     */
    public final void sendStatusRequest() {
        try {
            sendMessage(5, null, 0, 0, false);
        } catch (Exception e) {
            getClass().getName();
        }
    }

    /**
     * Not synchronized, so it can poll inUpdate (volatile) while the receive thread finishes an
     * update, and sends type 14 only after that update's follow-up request.
     */
    public final void sendRefreshRequest() {
        try {
            // wait until the current framebuffer update has been read
            while (inUpdate) {
                CommonUtils.sleepQuietly(10L);
            }
            sendMessage(14, null, 0, 0, false);
        } catch (Exception e) {
            getClass().getName();
        }
    }

    /**
     * Sent as plain type 16, starting at index 0 of data.
     */
    public final void sendExtendedData(byte[] data, int offset, int length) {
        try {
            sendMessage(16, data, 0, length, false);
        } catch (Exception e) {
            getClass().getName();
        }
    }

    /**
     * Sent as plain type 6, starting at index 0 of data.
     */
    public final void sendInfoData(byte[] data, int offset, int length) {
        try {
            sendMessage(6, data, 0, length, false);
        } catch (Exception e) {
            getClass().getName();
        }
    }

    /**
     * Sends 205 and three zero bytes, encrypting bytes 1 to 3. Errors are dropped.
     */
    final synchronized void sendReset() {
        byte[] buf;
        (buf = new byte[4])[0] = (byte) 205;
        buf[1] = 0;
        buf[2] = 0;
        buf[3] = 0;
        try {
            sendCipher.update(buf, 1, 3, buf, 1);
            if (output != null) {
                writeRaw(buf);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The length is written as an int into the 4-byte header, then byte 0 is overwritten with 206,
     * so only the bytes writeInt put at positions 1 to 3 remain. Header bytes 1 to 3 are
     * encrypted, then the data is encrypted in place and written. Any failure returns false.
     */
    final synchronized boolean sendEncryptedBlock(byte[] data, int length) {
        byte[] header;
        CommonUtils.writeInt(header = new byte[4], 0, length);
        header[0] = (byte) 206;
        if (output == null) {
            return false;
        }
        try {
            sendCipher.update(header, 1, 3, header, 1);
            writeRaw(header);
            sendCipher.update(data, 0, length, data, 0);
            writeBytes(data, 0, length);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean sendAuthData(int type, byte[] first, byte[] second) {
        try {
            int length = 0;
            byte[] data;
            // Type 1 packs [type][first length][first][second length][second]: 3 and 4 bytes give
            // 1 + 4 + 3 + 4 + 4 = 16 sent bytes out of the array's 27. Other types send the type
            // byte alone, and both go as encrypted type 8.
            if (type == 1) {
                (data = new byte[first.length + second.length + 20])[0] = (byte) type;
                CommonUtils.writeInt(data, 1, first.length);
                System.arraycopy(first, 0, data, 5, first.length);
                int index = 5 + first.length;
                CommonUtils.writeInt(data, index, second.length);
                index += 4;
                System.arraycopy(second, 0, data, index, second.length);
                length = index + second.length;
            } else {
                (data = new byte[1])[0] = (byte) type;
                length++;
            }
            sendMessage(8, data, 0, length, true);
            return true;
        } catch (Exception e) {
            getClass().getName();
            return false;
        }
    }

    /**
     * Sends the two bytes as plain type 25, dropping errors.
     */
    final void sendShareMode(int first, int mode) {
        byte[] data;
        (data = new byte[2])[0] = (byte) first;
        data[1] = (byte) mode;
        try {
            sendMessage(25, data, 0, 2, false);
        } catch (Exception e) {
        }
    }

    /**
     * Has no null check, so it needs the stream that connect creates.
     */
    private synchronized void writeRaw(byte[] data) throws IOException {
        output.write(data, 0, data.length);
    }

    /**
     * Writes nothing while output is null.
     */
    private synchronized void writeBytes(byte[] data, int offset, int length) throws IOException {
        if (output != null) {
            output.write(data, offset, length);
        }
    }

    public FrameRenderer frameRenderer;
    /**
     * Capacity of the shared scratch buffer. It only grows, and only the receive thread fills
     * buffer.
     */
    private int bufferLength;
    private int rectHeight;
    private int rectEncoding;
    private int rectWidth;
    private int rectY;
    private int rectCount;
    /**
     * Set by another user's remote KVM claim, and forces getRemoteOccupancy to 1.
     */
    private boolean remoteKvmOccupied = false;
    boolean kvmOccupied;
    int localUserId;
    private byte[] buffer;
    public int framebufferHeight;
    public int framebufferWidth;
    boolean kmOccupied;
    boolean ready;
    Document chatDocument;
    private BufferedDataReader input;
    int updateCount;
    /**
     * Built by readUserList and searched by getUserName. The occupancy and chat checks use the
     * userList model instead.
     */
    List users;
    private int colorDepth;
    private Timer connectionCheckTimer = null;
    private ClientToolBar statusPanel;
    ImageBuffer framebuffer;
    private DataOutputStream output;
    public ClipboardHandler clipboard = null;
    /**
     * Read and cleared by the receive loop after each update.
     */
    private boolean fullUpdatePending = false;
    boolean legacyProtocol = true;
    /**
     * Drawn size of the image, recorded by paintScreen and used to map scaled pointer coordinates
     * back to the framebuffer.
     */
    private double scaledHeight;
    private double scaledWidth;
    /**
     * Volatile because sendRefreshRequest polls it from another thread while the receive loop sets
     * it.
     */
    private volatile boolean inUpdate = false;
    public int offsetY = 0;
    public int offsetX = 0;
    public boolean scaled;
    String remoteOccupiedText;
    private int pixelDepth;
    public Timer keepAliveTimer = null;
    DefaultListModel userList;
    private AbstractAction refreshAction;
    private Timer refreshTimer = null;
    public String password;
    public String host;
    /**
     * Bits seen in this class: 0x80 is required to log in, bit 2 clear shows the session as View
     * Only, and 0x100 follows power and upgrade messages.
     */
    public int serverFlags = 0;
    public boolean chatToggled = false;
    private Cipher frameCipher;
    private int refreshInterval = 2;
    private boolean refreshEnabled = false;
    private Cipher sendCipher;
    private Cipher recvCipher;
    private ScreenPanel screen;
    private boolean closing;
    private JFrame frame = null;
    private Options settings;
    String kvmOccupiedText;
    String kmOccupiedText = "Local occupied KM";
    String kvmOccupiedMessage = "Local occupied KVM";
    public int sessionId;
    /**
     * Passed to the renderer with every rectangle of encoding 21.
     */
    private Rectangle dirtyRect = new Rectangle(0, 0, 0, 0);
    private String username;
    public boolean connected = false;
    Socket socket;
    private int port;
}
