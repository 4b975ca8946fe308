package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import kvmdevice.KvmDevice;

/**
 * Test helper: runs the device stand-in in this JVM, collects its output,
 * answers the client's message boxes and finds windows and buttons.
 */
final class DeviceHarness {
    static final StringBuffer output = new StringBuffer();
    static final List<String> messages = new Vector<String>();
    static int port;
    static int udpPort;

    static {
        try {
            // settings of this test JVM only
            System.setProperty("java.util.prefs.userRoot", java.nio.file.Files.createTempDirectory("prefs").toString());
            new java.io.File("javaclient.dat").delete();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        final PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                output.append((char) b);
                original.write(b);
            }
        }, true));
        Thread dismisser = new Thread() {
            public void run() {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            JOptionPane pane = find((Container) window, JOptionPane.class);
                            if (pane != null) {
                                messages.add(String.valueOf(pane.getMessage()));
                                final Window box = window;
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        box.dispose();
                                    }
                                });
                            }
                        }
                    }
                    CommonUtils.sleepQuietly(100);
                }
            }
        };
        dismisser.setDaemon(true);
        dismisser.start();
    }

    /** Starts the stand-in on free ports with these arguments. */
    static void startDevice(String... args) throws Exception {
        ServerSocket tcp = new ServerSocket(0);
        port = tcp.getLocalPort();
        tcp.close();
        DatagramSocket udp = new DatagramSocket(0);
        udpPort = udp.getLocalPort();
        udp.close();
        final List<String> all = new ArrayList<String>(Arrays.asList(args));
        all.add("port=" + port);
        all.add("udp=" + udpPort);
        Thread device = new Thread() {
            public void run() {
                try {
                    KvmDevice.main(all.toArray(new String[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        device.setDaemon(true);
        device.start();
        waitFor("listening on 127.0.0.1:" + port);
    }

    /** Waits until the output, frame requests and key resets left out, holds the text; the pointer entering the screen resets the keys at any time. */
    static void waitFor(String text) {
        long end = System.currentTimeMillis() + 20000;
        while (output.toString().replaceAll("(frame request|key reset)[^\n]*\n", "").indexOf(text) < 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" in:\n" + output);
            }
            CommonUtils.sleepQuietly(50);
        }
    }

    static void waitForMessage(String text) {
        long end = System.currentTimeMillis() + 20000;
        while (!messages.contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no message \"" + text + "\" in " + messages);
            }
            CommonUtils.sleepQuietly(50);
        }
    }

    /** Starts the client as the launcher does, and waits for its first frame. */
    static ClientFrame launch(String... credentials) throws Exception {
        String[] args = new String[credentials.length + 2];
        args[0] = "Host=127.0.0.1";
        args[1] = "ServPt=0:" + port;
        System.arraycopy(credentials, 0, args, 2, credentials.length);
        ClientFrame.main(args);
        waitFor("set pixel format");
        long end = System.currentTimeMillis() + 20000;
        while (ClientFrame.instance == null || !ClientFrame.instance.isVisible() || ClientFrame.session.framebufferWidth == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no main window");
            }
            CommonUtils.sleepQuietly(50);
        }
        return ClientFrame.instance;
    }

    static <T extends Component> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button of a window with this text or action command. */
    static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && (text.equals(((AbstractButton) child).getText()) || text.equals(((AbstractButton) child).getActionCommand()))) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first showing window of this type. */
    static <T extends Window> T window(Class<T> type) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            CommonUtils.sleepQuietly(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A toolbar or menu command of the main window. */
    static void command(final ClientFrame frame, final String name) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                frame.actionPerformed(new java.awt.event.ActionEvent(frame, java.awt.event.ActionEvent.ACTION_PERFORMED, name));
            }
        });
    }

    /** A server list, kept where ClientFrame keeps the one of an interactive start. */
    static ServerListFrame serverList() throws Exception {
        final ServerListFrame[] list = new ServerListFrame[1];
        onEdt(new Runnable() {
            public void run() {
                list[0] = new ServerListFrame();
            }
        });
        Field main = ClientFrame.class.getDeclaredField("mainDialog");
        main.setAccessible(true);
        main.set(null, list[0]);
        return list[0];
    }

    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    static void click(final AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    static Object field(Class<?> owner, Object object, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
