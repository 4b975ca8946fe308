package alvodor;

import javax.swing.JButton;

public final class ButtonSpec {
    boolean visible;
    JButton button;
    String text;
    String tooltip;
    String command;
    boolean enabled;
    private boolean defaultSpec;

    ButtonSpec(int count, boolean preInit) {
        enabled = false;
        visible = true;
        defaultSpec = true;
    }

    ButtonSpec(int count, boolean vis, boolean enabledFlag, JButton btn, String cmd, String txt, String tooltipText) {
        enabled = false;
        visible = vis;
        button = btn;
        text = txt;
        tooltip = tooltipText;
        command = cmd;
        enabled = enabledFlag;
        defaultSpec = false;
    }

    final boolean isDefault() {
        return defaultSpec;
    }

    final void markDefault(boolean value) {
        defaultSpec = true;
    }
}
