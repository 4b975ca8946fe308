/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package alvodor;

public interface EventMarker { }
