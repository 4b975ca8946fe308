package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The message board: chat, the user list, the KVM and KM locks. */
class MessageBoardTest {
    private static ClientFrame frame;
    private static MessageBoard board;
    private static JTextArea input;

    @BeforeAll
    static void open() throws Exception {
        DeviceHarness.startDevice("token=T0K3N", "user=guest");
        frame = DeviceHarness.launch("ConnID=T0K3N");
        // the device's header builds the board on the session's thread; the user opens it after that
        long end = System.currentTimeMillis() + 10000;
        while (frame.messageCenter == null) {
            assertTrue(System.currentTimeMillis() < end);
            CommonUtils.sleepQuietly(50);
        }
        DeviceHarness.command(frame, "MessageCenter");
        board = frame.messageCenter;
        input = (JTextArea) DeviceHarness.field(MessageBoard.class, board, "inputArea");
    }

    private static void type(final String text, final boolean enter) throws Exception {
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                input.setText(text);
                if (enter) {
                    Object name = input.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                    input.getActionMap().get(name).actionPerformed(new ActionEvent(input, 0, ""));
                } else {
                    DeviceHarness.button(board, "Send").doClick();
                }
            }
        });
    }

    @Test
    void chatGoesToAllUsersOrTheSelectedOneAndTheEchoComesBack() throws Exception {
        type("hello all", true);
        DeviceHarness.waitFor("chat to 255: \"hello all\"");
        final JList users = DeviceHarness.find(board.getContentPane(), JList.class);
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                users.setSelectedIndex(2);
            }
        });
        type("just you", false);
        DeviceHarness.waitFor("chat to 2: \"just you\"");
        long end = System.currentTimeMillis() + 10000;
        while (!ClientFrame.session.chatDocument.getText(0, ClientFrame.session.chatDocument.getLength()).contains("guest:\r\n  echo: just you")) {
            assertTrue(System.currentTimeMillis() < end);
            CommonUtils.sleepQuietly(50);
        }
        DeviceHarness.onEdt(new Runnable() {
            public void run() {
                users.setSelectedIndices(new int[] { 1, 2 });
            }
        });
        type("us two", false);
        DeviceHarness.waitFor("chat to 1,2: \"us two\"");
        type("", false);
        DeviceHarness.waitForMessage("Please input message with length from 1 to 512 characters.");
    }

    @Test
    void theUserListHoldsEveryUserWithItsName() {
        assertEquals(3, ClientFrame.session.users.size());
        assertEquals("guest", ((UserEntry) ClientFrame.session.users.get(2)).name);
        assertEquals(2, ((UserEntry) ClientFrame.session.users.get(2)).id);
        assertEquals("2", frame.toolbar.userCountLabel.getText());
    }

    @Test
    void locksFollowTheDevice() throws Exception {
        MessageBoard.handleKvmLock(board, null);
        DeviceHarness.waitFor("KVM lock");
        long end = System.currentTimeMillis() + 10000;
        while (ClientFrame.session.getLocalOccupancy() != 2) {
            assertTrue(System.currentTimeMillis() < end);
            CommonUtils.sleepQuietly(50);
        }
        assertTrue(ClientFrame.session.kvmOccupied);
        MessageBoard.handleKvmLock(board, null);
        DeviceHarness.waitFor("KVM unlock");
        MessageBoard.handleKmLock(board, null);
        DeviceHarness.waitFor("KM lock");
        while (ClientFrame.session.getLocalOccupancy() != 3) {
            assertTrue(System.currentTimeMillis() < end);
            CommonUtils.sleepQuietly(50);
        }
        assertFalse(ClientFrame.session.kvmOccupied);
        MessageBoard.handleChatToggle(board, null);
        DeviceHarness.waitFor("chat disabled");
        while (ClientFrame.session.isChatEnabled()) {
            assertTrue(System.currentTimeMillis() < end);
            CommonUtils.sleepQuietly(50);
        }
    }
}
