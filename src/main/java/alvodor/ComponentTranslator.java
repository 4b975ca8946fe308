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

  private void collectTexts(Container aContainer,Vector aMacros) {
    try {
      MacroEntry aMacro;
      String aTitle;
      aTitle = null;

      if (aContainer instanceof Frame) {
        aTitle = ((Frame) aContainer).getTitle();
      }
      if (aContainer instanceof Dialog) {
        aTitle = ((Dialog) aContainer).getTitle();
      }

      if (aTitle != null) {
        aMacro = new MacroEntry(this);
        aMacro.value = aContainer;
        aMacro.label = aTitle;
        aMacros.add(aMacro);
      }

      Component [] aComponents = aContainer.getComponents();
      if (aContainer instanceof JMenu) {
        JMenu aChild = (JMenu) aContainer;
        aComponents = aChild.getMenuComponents();
      }

      int aComponentCount = aComponents.length;
      for (int aComponentIndex = 0; aComponentIndex < aComponentCount; aComponentIndex++) {
        if (aComponents[aComponentIndex] instanceof JLabel) {
          aMacro = new MacroEntry(this);
          aMacro.value = aComponents[aComponentIndex];
          aMacro.label = ((JLabel) aComponents[aComponentIndex]).getText();
          aMacros.add(aMacro);
        } else if (aComponents[aComponentIndex] instanceof AbstractButton) {
          aMacro = new MacroEntry(this);
          aMacro.value = aComponents[aComponentIndex];
          aMacro.label = ((AbstractButton) aComponents[aComponentIndex]).getText();
          aMacro.description = ((AbstractButton) aComponents[aComponentIndex]).getToolTipText();
          aMacros.add(aMacro);
          if (aComponents[aComponentIndex] instanceof JMenu) {
            collectTexts((Container) aComponents[aComponentIndex], aMacros);
          }
        } else if (aComponents[aComponentIndex] instanceof JComboBox) {
          aMacro = new MacroEntry(this);
          aMacro.value = aComponents[aComponentIndex];
          aMacro.label = "combo";
          aMacros.add(aMacro);
        } else if (aComponents[aComponentIndex] instanceof JTable) {
          JTable aTable;
          TableColumnModel aColumnModel;

          aTable = (JTable)aComponents[aComponentIndex];
          aColumnModel = aTable.getColumnModel();

          int aCount = aColumnModel.getColumnCount();
          for (int anIndex = 0; anIndex < aCount; ++anIndex) {
            TableColumn aTableColumn = aColumnModel.getColumn(anIndex);
            aMacro = new MacroEntry(this);
            aMacro.value = aTableColumn;

            Object aValue = aTableColumn.getHeaderValue();
            if (aValue instanceof String) {
              aMacro.label = (String) aValue;
            }
            aMacros.add (aMacro);
          }
        } else if (aComponents[aComponentIndex] instanceof JTabbedPane) {
          JTabbedPane aChild = (JTabbedPane) aComponents[aComponentIndex];
          int aCount = aChild.getTabCount();
          for (int aTabIndex = 0; aTabIndex < aCount; aTabIndex++) {
            aMacro = new MacroEntry(this);
            aMacro.value = aChild;
            aMacro.label = aChild.getTitleAt(aTabIndex);
            aMacro.order = aTabIndex;
            aMacros.add(aMacro);
          }
          collectTexts((Container) aComponents[aComponentIndex], aMacros);
        } else if (aComponents[aComponentIndex] instanceof JPanel ||
                   aComponents[aComponentIndex] instanceof JScrollPane) {
          Border aBorder = null;
          if (aComponents[aComponentIndex] instanceof JPanel) {
            aBorder = ((JPanel) aComponents[aComponentIndex]).getBorder();
          } else if (aComponents[aComponentIndex] instanceof JScrollPane) {
            aBorder = ((JScrollPane) aComponents[aComponentIndex]).getBorder();
          }
          if (aBorder instanceof TitledBorder) {
            aMacro = new MacroEntry(this);
            aMacro.value = aBorder;
            aMacro.label = ((TitledBorder) aBorder).getTitle();
            aMacros.add(aMacro);
          }
          collectTexts((Container) aComponents[aComponentIndex], aMacros);
        } else if (aComponents[aComponentIndex] instanceof Container) {
          collectTexts((Container) aComponents[aComponentIndex], aMacros);
        }
      }
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  //  Translation

  public final void register(Container aContainer) {
    Vector aMacros = new Vector();
    collectTexts(aContainer, aMacros);
    componentTexts.put(aContainer, aMacros);
  }

  //  Translation

  public final void refresh(Container aContainer) {
    Vector aMacros;
    aMacros = (Vector) componentTexts.get(aContainer);
    if (aMacros == null) {
      aMacros = new Vector();
      collectTexts(aContainer, aMacros);
    }
    applyTexts(aMacros);
  }

  //  Translation

  private static boolean isTranslatable(String aText) {
    if (aText == null || aText.equals("") || aText.equals(" ") || aText.equals(".")) {
      return false;
    }
    return true;
  }

  //  Translation

  private void applyTexts(Vector someMacros) {
    try {
      LanguageResources aResources;
      int aMacroCount = someMacros.size();
      aResources = LanguageResources.getInstance();

      for (int srcIndex = 0; srcIndex < aMacroCount; srcIndex++) {
        MacroEntry aMacro = (MacroEntry) someMacros.get(srcIndex);

        if (aMacro.value instanceof JComboBox) {
          JComboBox aComboBox = (JComboBox) aMacro.value;
          String aString;
          int aCount = aComboBox.getItemCount();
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
              aString = aResources.getString ((String) aKey);
              comboKeys.put(aString, aKey);
              aComboBox.removeItemAt(aIndex);
              aComboBox.insertItemAt(aString, aIndex);
            }
          }
          aComboBox.setSelectedIndex(aSelectedIndex);
          for (int aListenerIndex = 0; aListenerIndex < aListeners.length; ++aListenerIndex) {
            aComboBox.addItemListener(aListeners[aListenerIndex]);
          }
          continue;
        }

        boolean aTranslatable = false;

        String aLabel = null;
        if (isTranslatable(aMacro.label)) {
          aTranslatable = true;
          aLabel = LanguageResources.getInstance().getString(aMacro.label);
        }

        String aDescription = null;
        if (isTranslatable(aMacro.description)) {
          aTranslatable = true;
          aDescription = LanguageResources.getInstance().getString(aMacro.description);
        }
        if (aTranslatable) {
          if (aMacro.value instanceof JLabel) {
            ((JLabel) aMacro.value).setText(aLabel);
          } else if (aMacro.value instanceof AbstractButton) {
            if (aLabel != null) {
              ((AbstractButton) aMacro.value).setText(aLabel);
            }
            ((AbstractButton) aMacro.value).setToolTipText(aDescription);
          } else if (aMacro.value instanceof JTabbedPane) {
            ((JTabbedPane) aMacro.value).setTitleAt(aMacro.order,aLabel);
          } else if (aMacro.value instanceof TitledBorder) {
            ((TitledBorder) aMacro.value).setTitle (aLabel);
          } else if (aMacro.value instanceof TableColumn) {
            Object aValue = ((TableColumn) aMacro.value).getHeaderValue();
            if (aValue instanceof String) {
              aValue = aLabel;
            }
            ((TableColumn) aMacro.value).setHeaderValue(aValue);
          } else if (aMacro.value instanceof Frame) {
            ((Frame) aMacro.value).setTitle(aLabel);
          } else if (aMacro.value instanceof Dialog) {
            ((Dialog) aMacro.value).setTitle(aLabel);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  //  Translation

  public final void refreshAll() {
    Iterator anIter = componentTexts.entrySet().iterator();
    while (anIter.hasNext()) {
      Map.Entry aMapEntry = (Map.Entry)anIter.next();
      Object aKey = aMapEntry.getKey();
      applyTexts((Vector)aMapEntry.getValue());
      ((Container)aKey).repaint();
    }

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
  private Map comboKeys = new IdentityHashMap ();
}
