/*
 * Holds serializable progress counters and a byte buffer that can be partly reset.
 */
package alvodor;

import java.io.Serializable;

public final class ProgressState
  extends MacroScript implements Serializable
{
  /**
   * Leaves total and data as they are.
   */
  public final void reset()
  {
    offset = 0;
    position = 0;
  }
  
  public int total    = 0;
  public int position = 0;
  public int offset   = 0;
  public byte[] data;
}
