/*
 * Keeps unique int keys in ascending order in a growable array, with a parallel int value array,
 * and finds keys by binary search. add and put both grow storage when full, locate the slot
 * through indexOf, shift later entries right for a new key, and overwrite an existing key in
 * place. put moves values in step with keys, while add touches only keys.
 */
package alvodor;

import java.io.Serializable;

///
///==============================================================================
// class SortedIntList
///==============================================================================
///

public final class SortedIntList implements Serializable {

  //  Construction

  SortedIntList() {
    this(10);
  }

  //  Construction

  private SortedIntList(int aCapacity) {
    capacity = DEFAULT_CAPACITY;
    keys = new int [capacity];
    values = new int [capacity];
    size = 0;
    // growthStep starts at 2; because it doubles before each use, capacity grows 10, 14, 22, 38.
    growthStep = DEFAULT_CAPACITY / 5;
  }

  //  Access

  private static int search(int [] array,
                            int low,
                            int high,
                            int key)
  {
    int aIndex;
    int aCurrKey;

    // Narrows only while the next range is nonempty, so the loop ends on the last probed index
    // even without a match.
    while (true) {
      aIndex = (low + high) >> 1;
      aCurrKey = array[aIndex];
      if (aCurrKey > key && low <= aIndex-1)
        high = aIndex-1;
      else
      if (aCurrKey < key && aIndex+1 <= high)
        low = aIndex+1;
      else
        break;
    }

    // A miss encodes the insertion point so that -result-1 recovers it; for keys {3,7} and key 5
    // the last probe is 7 at index 1, giving -2 and insertion at 1.
    if (aCurrKey == key) {
      return aIndex;
    } else if (aCurrKey > key) {
      return -aIndex - 1;
    } else {
      return -aIndex - 2;
    }
  }


  final void add(int aKey)
  {
    int anIndex;

    if (size == capacity) {
      growthStep <<= 1;
      capacity += growthStep;
      int [] aLongerKeys = new int [capacity];
      System.arraycopy(keys,0,aLongerKeys,0,keys.length);
      keys = aLongerKeys;
    }

    anIndex = indexOf(aKey);
    if (anIndex < 0) {
      anIndex = -anIndex - 1;
      if (size > 0) {
        // Shifts size-anIndex entries right by one; when inserting at the end the count is zero.
        System.arraycopy(keys,anIndex,keys,anIndex+1,size-anIndex);
      }
      ++size;
    }

    keys[anIndex] = aKey;
  }


  final void put(int aKey,
                        int aValue)
  {
    int anIndex;

    if (size == capacity) {
      growthStep <<= 1;
      capacity += growthStep;
      int [] aLongerKeys = new int [capacity];
      int [] aLongerValues = new int [capacity];
      System.arraycopy(keys,0,aLongerKeys,0,keys.length);
      System.arraycopy(values,0,aLongerValues,0,values.length);
      keys = aLongerKeys;
      values = aLongerValues;
    }

    anIndex = indexOf(aKey);
    if (anIndex < 0) {
      anIndex = -anIndex - 1;
      if (size > 0) {
        System.arraycopy(keys,anIndex,keys,anIndex+1,size-anIndex);
        System.arraycopy(values,anIndex,values,anIndex+1,size-anIndex);
      }
      ++size;
    }

    keys[anIndex] = aKey;
    values[anIndex] = aValue;
  }



  final int size() {
    return size;
  }

  //  Access

  final int indexOf(int aKey) {
    // An empty list reports -1, meaning insertion point 0.
    if (size == 0) {
      return -1;
    } else {
      return search(keys,0,size-1,aKey);
    }
  }

  //  Access

  final int valueAt(int anIndex) {
    // Expects a non-negative index from indexOf; there is no check against size.
    return values[anIndex];
  }

  final static int DEFAULT_CAPACITY = 10;

  //  Fields

  private int keys[] = null;
  private int values[] = null;
  private int capacity,size,growthStep;
}
