package alvodor;

final class MacroRecord
{
    String name = null;
    String value = null;
    String category;
    int index;
    String command;
    String key;
}
