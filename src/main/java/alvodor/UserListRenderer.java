package alvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Draws a user of the message board: the local user in bold, and an icon for
 * the user's state (KVM occupied, KM occupied, chat off).
 */
final class UserListRenderer extends DefaultListCellRenderer {
    private int localUserId;

    UserListRenderer(int localUserId) {
        this.localUserId = localUserId;
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        UserEntry user = (UserEntry) value;
        if (user.id == localUserId) {
            setFont(getFont().deriveFont(Font.BOLD));
        }
        String icon = null;
        if ((user.flags & 2) != 0) {
            icon = "/res/kvmlock.PNG";
        } else if ((user.flags & 4) != 0) {
            icon = "/res/kmlock.PNG";
        } else if ((user.flags & 1) != 0) {
            icon = "/res/nochaten.PNG";
        }
        setIcon(icon == null ? null : new ImageIcon(getClass().getResource(icon)));
        return this;
    }
}
