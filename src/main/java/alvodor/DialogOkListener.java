package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

final class DialogOkListener
  implements ActionListener
{
  private MacroEditDialog dialog;
  
  DialogOkListener(MacroEditDialog owner)
  {
    dialog = owner;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    int count = dialog.macros.size();
    for (int j = 0; j < count; j++)
    {
      MacroScript macro;
      if ((macro = (MacroScript)dialog.macros.get(j)).getMode() != 0)
      {
        boolean hotkeyTaken = dialog.store.isHotkeyTaken(macro);
        Vector existing;
        int n = (existing = dialog.store.getMacros()).size();
        int index = 0;
        int found;
        // look up an existing macro with the same name
        for (;;)
        {
          if (index >= n)
          {
            found = -1;
            break;
          }
          MacroScript entry = (MacroScript)existing.get(index);
          if (entry.name.equals(macro.name))
          {
            found = index;
            break;
          }
          index++;
        }
        if (found >= 0)
        {
          Object[] options;
          Object defaultOption = (options = new Object[] { "Yes", "No" })[1];
          int choice = JOptionPane.showOptionDialog(dialog, "Macro " + macro.name + " already exits.\n Do you want to replace it?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, defaultOption);
          if (choice == JOptionPane.YES_OPTION)
          {
            if (hotkeyTaken)
            {
              MacroScript stored = (MacroScript)dialog.store.getMacros().get(found);
              if (!AppController.equalEvents(stored.keyEvents, macro.keyEvents))
              {
                TableView.reportDuplicate(dialog, macro);
                continue;
              }
            }
            dialog.store.getMacros().setElementAt(macro, found);
          }
        }
        else if (hotkeyTaken)
        {
          TableView.reportDuplicate(dialog, macro);
        }
        else
        {
          dialog.store.getMacros().add(macro);
        }
      }
    }
    dialog.dispose();
    dialog.store.save();
  }
}
