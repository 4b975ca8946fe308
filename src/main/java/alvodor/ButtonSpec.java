package alvodor;

import javax.swing.JButton;

public final class ButtonSpec {
    boolean visible;
    JButton button;
    String tooltip;
    String command;
    String iconPath;
    boolean enabled;
    private boolean defaultSpec;

    ButtonSpec(int count, boolean preInit) {
        enabled = false;
        visible = true;
        defaultSpec = true;
    }

    ButtonSpec(int count, boolean vis, boolean enabledFlag, JButton btn, String icon, String tooltipText, String actionCommand) {
        enabled = false;
        visible = vis;
        button = btn;
        tooltip = tooltipText;
        command = actionCommand;
        iconPath = icon;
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
