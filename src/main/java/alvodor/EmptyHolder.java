package alvodor;

public final class EmptyHolder {
}
