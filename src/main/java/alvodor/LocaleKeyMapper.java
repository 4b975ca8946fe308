package alvodor;

import java.awt.event.KeyEvent;
import java.util.Locale;

public final class LocaleKeyMapper {

    // Rows come in pairs: a source entry (key code and three alternative
    // key chars) followed by its replacement (key code, key char, ...,
    // dead-key flag in the last column).
    private static int [][] japaneseRemapTable = {
        { KeyEvent.VK_FULL_WIDTH, ' ', ' ', ' ', 1, 1 },
        { KeyEvent.VK_BACK_QUOTE, '`', '~', '?', 1, 1 },
        { KeyEvent.VK_HALF_WIDTH, ' ', ' ', ' ', 1, 1 },
        { KeyEvent.VK_BACK_QUOTE, '`', '~', '?', 1, 1 },
        { KeyEvent.VK_OPEN_BRACKET, ' ', ' ', ' ', 1, 0 },
        { KeyEvent.VK_CLOSE_BRACKET, ' ', ' ', ' ', 1, 0 },
        { KeyEvent.VK_CLOSE_BRACKET, ' ', ' ', ' ', 1, 0 },
        { KeyEvent.VK_BACK_SLASH, ' ', ' ', ' ', 1, 0 },
        { KeyEvent.VK_BACK_SLASH, ' ', ' ', ' ', 1, 0 },
        { 18182, ' ', ' ', ' ', 1, 0 },
    };

    private static int [][] britishRemapTable = {
        { KeyEvent.VK_NUMBER_SIGN, '#', '~', ' ', 1, 0 },
        { KeyEvent.VK_BACK_SLASH, '\\', '|', '?', 1, 0 },
        { KeyEvent.VK_BACK_SLASH, '\\', '|', ' ', 1, 0 },
        { 18184, '?', '?', ' ', 1, 0 },
    };

    public static int remapKeyEvent(KeyEvent keyEvent, Locale locale) {
        int[][] remapTable = null;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        int keyCode = keyEvent.getKeyCode();
        int location = keyEvent.getKeyLocation();

        if (location == KeyEvent.KEY_LOCATION_NUMPAD) {
            switch(keyCode) {
            case KeyEvent.VK_PAGE_UP:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD9);
                break;
            case KeyEvent.VK_PAGE_DOWN:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD3);
                break;
            case KeyEvent.VK_HOME:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD7);
                break;
            case KeyEvent.VK_END:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD1);
                break;
            case KeyEvent.VK_DELETE:
                keyEvent.setKeyCode(KeyEvent.VK_DECIMAL);
                break;
            case KeyEvent.VK_INSERT:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD0);
                break;
            case KeyEvent.VK_LEFT:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD4);
                break;
            case KeyEvent.VK_RIGHT:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD6);
                break;
            case KeyEvent.VK_UP:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD8);
                break;
            case KeyEvent.VK_DOWN:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD2);
                break;
            case KeyEvent.VK_CLEAR:
            case KeyEvent.VK_BEGIN:
                keyEvent.setKeyCode(KeyEvent.VK_NUMPAD5);
                break;
            }
        }

        if (language.equals("ja")) {
            remapTable = japaneseRemapTable;
            if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SLASH &&
                (keyEvent.getKeyChar() == '_' || keyEvent.getKeyChar() == 0xff9b)) {
                keyEvent.setKeyCode(18193);
                remapTable = null;
	    }
        } else if (country.equals("GB") && language.equals("en")) {
            remapTable = britishRemapTable;
        } else if (language.equals("ko")) {
            remapTable = null;
            if (keyEvent.getKeyCode() == KeyEvent.VK_UNDEFINED &&
                keyEvent.getKeyChar() == 0xffff) {
                keyEvent.setKeyCode(18194);
	    }
        }

        if (remapTable != null) {
            int isDeadKey = 0;
            int keyCodeSourceVal = keyEvent.getKeyCode();
            char first = keyEvent.getKeyChar();
            for (int i = 0; i < remapTable.length; i+=2) {
                if (keyCodeSourceVal == 0) {
                    if (keyCodeSourceVal == remapTable[i][0] &&
                        (first == remapTable[i][1] || first == remapTable[i][2] ||
                         first == remapTable[i][3])) {
                        keyEvent.setKeyCode(remapTable[i+1][0]);
                        keyEvent.setKeyChar((char)remapTable[i+1][1]);
                        isDeadKey = remapTable[i+1][5];
                        break;
                    }
                } else if (keyCodeSourceVal == remapTable[i][0]) {
                    keyEvent.setKeyCode(remapTable[i+1][0]);
                    keyEvent.setKeyChar((char)remapTable[i+1][1]);
                    isDeadKey = remapTable[i+1][5];
                    break;
                }
            }
            return isDeadKey;
        }
        return 0;
    }

}
