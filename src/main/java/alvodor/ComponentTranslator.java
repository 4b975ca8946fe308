/*
 * Collects the visible texts of a Swing or AWT window tree and rewrites them from
 * LanguageResources lookups. collectTexts walks a container and adds one MacroEntry per text:
 * window titles, label and button texts, button tooltips, table column headers, tab titles,
 * titled-border titles and whole combo boxes. Each entry keeps the target object and the text as
 * found at collection time. register keeps a container's list in componentTexts. refresh and
 * refreshAll hand lists to applyTexts, which looks up each stored text and writes the result back.
 * Because stored labels are never overwritten, repeated refreshes look up the same keys.
 */
package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ItemListener;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

///
///==============================================================================
// class ComponentTranslator
///==============================================================================
///

public final class ComponentTranslator {

  //  Construction

  public ComponentTranslator() {
  }

  //  ---------------------------------------------------------------------------------------------

  //  Translation

  private void collectTexts(Container aContainer,Vector someEntries) {
    // Any exception ends the walk and is printed, and the entries already added stay in
    // someEntries, so a failure deep in the tree still leaves a partial list.
    try {
      MacroEntry anEntry;
      String aTitle;
      aTitle = null;

      // A window title becomes an entry whose value is the Frame or Dialog itself, so applyTexts
      // can call setTitle on it later.
      if (aContainer instanceof Frame) {
        aTitle = ((Frame) aContainer).getTitle();
      }
      if (aContainer instanceof Dialog) {
        aTitle = ((Dialog) aContainer).getTitle();
      }

      if (aTitle != null) {
        anEntry = new MacroEntry(this);
        anEntry.value = aContainer;
        anEntry.label = aTitle;
        someEntries.add(anEntry);
      }

      // A JMenu's items are kept in its popup menu, so getComponents would not reach them and
      // getMenuComponents is used instead.
      Component [] aComponents = aContainer.getComponents();
      if (aContainer instanceof JMenu) {
        JMenu aChild = (JMenu) aContainer;
        aComponents = aChild.getMenuComponents();
      }

      int aComponentCount = aComponents.length;
      for (int aComponentIndex = 0; aComponentIndex < aComponentCount; aComponentIndex++) {
        // The order of these tests matters, since every Swing component is also a Container. JMenu
        // is an AbstractButton, so it is recorded and then entered. The tabbed-pane, panel and
        // scroll-pane tests must come before the final Container test, and the children of labels
        // and other buttons are not walked.
        if (aComponents[aComponentIndex] instanceof JLabel) {
          anEntry = new MacroEntry(this);
          anEntry.value = aComponents[aComponentIndex];
          anEntry.label = ((JLabel) aComponents[aComponentIndex]).getText();
          someEntries.add(anEntry);
        } else if (aComponents[aComponentIndex] instanceof AbstractButton) {
          anEntry = new MacroEntry(this);
          anEntry.value = aComponents[aComponentIndex];
          anEntry.label = ((AbstractButton) aComponents[aComponentIndex]).getText();
          anEntry.description = ((AbstractButton) aComponents[aComponentIndex]).getToolTipText();
          someEntries.add(anEntry);
          if (aComponents[aComponentIndex] instanceof JMenu) {
            collectTexts((Container) aComponents[aComponentIndex], someEntries);
          }
        } else if (aComponents[aComponentIndex] instanceof JComboBox) {
          // The label is a placeholder only: applyTexts translates a combo box's items and never
          // reads this label.
          anEntry = new MacroEntry(this);
          anEntry.value = aComponents[aComponentIndex];
          anEntry.label = "combo";
          someEntries.add(anEntry);
        } else if (aComponents[aComponentIndex] instanceof JTable) {
          JTable aTable;
          TableColumnModel aColumnModel;

          aTable = (JTable)aComponents[aComponentIndex];
          aColumnModel = aTable.getColumnModel();

          // Each column gets its own entry holding the TableColumn. A header that is not a String
          // leaves the label null, so isTranslatable later skips that column.
          int aCount = aColumnModel.getColumnCount();
          for (int anIndex = 0; anIndex < aCount; ++anIndex) {
            TableColumn aTableColumn = aColumnModel.getColumn(anIndex);
            anEntry = new MacroEntry(this);
            anEntry.value = aTableColumn;

            Object aValue = aTableColumn.getHeaderValue();
            if (aValue instanceof String) {
              anEntry.label = (String) aValue;
            }
            someEntries.add (anEntry);
          }
        } else if (aComponents[aComponentIndex] instanceof JTabbedPane) {
          // Every tab shares the same pane as its value, and order holds the tab index so
          // setTitleAt hits the right tab. For example, three tabs give orders 0, 1 and 2. The
          // recursion that follows reaches the components inside the tabs.
          JTabbedPane aChild = (JTabbedPane) aComponents[aComponentIndex];
          int aCount = aChild.getTabCount();
          for (int aTabIndex = 0; aTabIndex < aCount; aTabIndex++) {
            anEntry = new MacroEntry(this);
            anEntry.value = aChild;
            anEntry.label = aChild.getTitleAt(aTabIndex);
            anEntry.order = aTabIndex;
            someEntries.add(anEntry);
          }
          collectTexts((Container) aComponents[aComponentIndex], someEntries);
        } else if (aComponents[aComponentIndex] instanceof JPanel ||
                   aComponents[aComponentIndex] instanceof JScrollPane) {
          // Only a TitledBorder yields an entry, and its value is the border object, whose title
          // applyTexts replaces. The panel's children are walked either way.
          Border aBorder = null;
          if (aComponents[aComponentIndex] instanceof JPanel) {
            aBorder = ((JPanel) aComponents[aComponentIndex]).getBorder();
          } else if (aComponents[aComponentIndex] instanceof JScrollPane) {
            aBorder = ((JScrollPane) aComponents[aComponentIndex]).getBorder();
          }
          if (aBorder instanceof TitledBorder) {
            anEntry = new MacroEntry(this);
            anEntry.value = aBorder;
            anEntry.label = ((TitledBorder) aBorder).getTitle();
            someEntries.add(anEntry);
          }
          collectTexts((Container) aComponents[aComponentIndex], someEntries);
        } else if (aComponents[aComponentIndex] instanceof Container) {
          collectTexts((Container) aComponents[aComponentIndex], someEntries);
        }
      }
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  //  Translation

  public final void register(Container aContainer) {
    // The list is collected once and stored under the container, replacing any earlier list for
    // it. Later refreshes therefore translate from the texts present at registration time.
    Vector someEntries = new Vector();
    collectTexts(aContainer, someEntries);
    componentTexts.put(aContainer, someEntries);
  }

  //  Translation

  public final void refresh(Container aContainer) {
    // An unregistered container gets a fresh list built from its current texts. That list is used
    // once and not stored.
    Vector someEntries;
    someEntries = (Vector) componentTexts.get(aContainer);
    if (someEntries == null) {
      someEntries = new Vector();
      collectTexts(aContainer, someEntries);
    }
    applyTexts(someEntries);
  }

  //  Translation

  private static boolean isTranslatable(String aText) {
    // A null text, an empty string, a single space or a single period counts as no text, so it is
    // neither looked up nor written back.
    if (aText == null || aText.equals("") || aText.equals(" ") || aText.equals(".")) {
      return false;
    }
    return true;
  }

  //  Translation

  private void applyTexts(Vector someEntries) {
    // Exceptions are dropped without output, and one failing entry stops every entry after it in
    // the list.
    try {
      LanguageResources aResources;
      int anEntryCount = someEntries.size();
      aResources = LanguageResources.getInstance();

      for (int srcIndex = 0; srcIndex < anEntryCount; srcIndex++) {
        MacroEntry anEntry = (MacroEntry) someEntries.get(srcIndex);

        if (anEntry.value instanceof JComboBox) {
          JComboBox aComboBox = (JComboBox) anEntry.value;
          String aString;
          int aCount = aComboBox.getItemCount();
          // Item listeners are detached so that replacing items and restoring the selection do not
          // fire item events into application code. They are reattached in the same order
          // afterwards.
          ItemListener [] aListeners = aComboBox.getItemListeners();
          int aSelectedIndex = aComboBox.getSelectedIndex();
          for (int aListenerIndex = 0; aListenerIndex < aListeners.length; ++aListenerIndex) {
            aComboBox.removeItemListener(aListeners[aListenerIndex]);
          }
          for (int aIndex = 0; aIndex < aCount; ++aIndex) {
            Object aValue = aComboBox.getItemAt(aIndex);
            if (aValue instanceof String) {
              // an item translated before is looked up by its own key
              Object aKey = comboKeys.containsKey(aValue) ? comboKeys.get(aValue) : aValue;
              // Through comboKeys the lookup always starts from the first key seen. For example,
              // item K becomes T on the first pass, T is mapped back to K, and on the next pass
              // the same T object is looked up as K again.
              aString = aResources.getString ((String) aKey);
              comboKeys.put(aString, aKey);
              // The item is removed and reinserted at the same index, so the item count and the
              // item order do not change during the loop.
              aComboBox.removeItemAt(aIndex);
              aComboBox.insertItemAt(aString, aIndex);
            }
          }
          // The selection is restored by index, because the selected item object itself has just
          // been replaced.
          aComboBox.setSelectedIndex(aSelectedIndex);
          for (int aListenerIndex = 0; aListenerIndex < aListeners.length; ++aListenerIndex) {
            aComboBox.addItemListener(aListeners[aListenerIndex]);
          }
          continue;
        }

        // An entry is applied when either its label or its description is translatable. A text
        // that is not translatable stays null here.
        boolean aTranslatable = false;

        String aLabel = null;
        if (isTranslatable(anEntry.label)) {
          aTranslatable = true;
          aLabel = LanguageResources.getInstance().getString(anEntry.label);
        }

        String aDescription = null;
        if (isTranslatable(anEntry.description)) {
          aTranslatable = true;
          aDescription = LanguageResources.getInstance().getString(anEntry.description);
        }
        if (aTranslatable) {
          if (anEntry.value instanceof JLabel) {
            ((JLabel) anEntry.value).setText(aLabel);
          } else if (anEntry.value instanceof AbstractButton) {
            // The button text changes only when a translated label exists. The tooltip is always
            // set, to the translated description or to null when the description is not
            // translatable.
            if (aLabel != null) {
              ((AbstractButton) anEntry.value).setText(aLabel);
            }
            ((AbstractButton) anEntry.value).setToolTipText(aDescription);
          } else if (anEntry.value instanceof JTabbedPane) {
            ((JTabbedPane) anEntry.value).setTitleAt(anEntry.order,aLabel);
          } else if (anEntry.value instanceof TitledBorder) {
            ((TitledBorder) anEntry.value).setTitle (aLabel);
          } else if (anEntry.value instanceof TableColumn) {
            // A header that is not a String is put back unchanged, and only String headers take
            // the translated label.
            Object aValue = ((TableColumn) anEntry.value).getHeaderValue();
            if (aValue instanceof String) {
              aValue = aLabel;
            }
            ((TableColumn) anEntry.value).setHeaderValue(aValue);
          } else if (anEntry.value instanceof Frame) {
            ((Frame) anEntry.value).setTitle(aLabel);
          } else if (anEntry.value instanceof Dialog) {
            ((Dialog) anEntry.value).setTitle(aLabel);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  //  Translation

  public final void refreshAll() {
    // componentTexts is a LinkedHashMap, so containers are refreshed in registration order and
    // each is repainted after its texts change.
    Iterator anIter = componentTexts.entrySet().iterator();
    while (anIter.hasNext()) {
      Map.Entry aMapEntry = (Map.Entry)anIter.next();
      Object aKey = aMapEntry.getKey();
      applyTexts((Vector)aMapEntry.getValue());
      ((Container)aKey).repaint();
    }

    // Each script name is replaced in place by its own lookup result, so the next call looks up
    // the replaced name.
    Vector aScripts = AppController.getInstance ().getScripts ();
    int anIndex = 0;
    int aCount = aScripts.size ();
    while (anIndex < aCount) {
      MacroScript aScript = (MacroScript) aScripts.get (anIndex);
      aScript.name = LanguageResources.getInstance().getString (aScript.name);
      ++ anIndex;
    }
  }

  //  ---------------------------------------------------------------------------------------------

  //  Fields

  Map componentTexts = new LinkedHashMap ();
  /**
   * The map holds translated combo strings mapped to their first key, compared by object identity.
   * Only the exact String objects put into combo boxes match, and an equal string from elsewhere
   * does not.
   */
  private Map comboKeys = new IdentityHashMap ();
}
