package alvodor;

final class MacroRecord
{
    String connId = null;
    String beId = null;
    String host;
    int port;
    String user;
    String password;
}
