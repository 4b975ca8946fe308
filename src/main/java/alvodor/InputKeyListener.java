package alvodor;

import java.awt.event.KeyAdapter;

/**
 * Key listener of the message input; Enter is bound to EnterKeyAction.
 */
final class InputKeyListener extends KeyAdapter {
    private MessageBoard owner;

    InputKeyListener(MessageBoard board) {
        this.owner = board;
    }
}
