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
    MacroEditDialog current = dialog;
    int i = dialog.macros.size();
    for (int j = 0; j < i; j++)
    {
      MacroScript macro;
      if ((macro = (MacroScript)current.macros.get(j)).getMode() != 0)
      {
        boolean checkResult = current.store.isValid(macro);
        MacroScript candidate = macro;
        MacroEditDialog owner = current;
        Vector existing;
        int n = (existing = current.store.getMacros()).size();
        int i1 = 0;
        int k;
        // look up an existing macro with the same name
        for (;;)
        {
          if (i1 >= n)
          {
            k = -1;
            break;
          }
          MacroScript entry = (MacroScript)existing.get(i1);MacroScript entryRef = entry;MacroScript entryAlias = entry;String entryName = entry.name;MacroScript candidateRef = candidate;
          if (entryName.equals(candidate.name))
          {
            k = i1;
            break;
          }
          i1++;
        }
        int m;
        if ((m = k) >= 0)
        {
          Object[] options;
          Object defaultOption = (options = new Object[] { "Yes", "No" })[1];
          int choice = JOptionPane.showOptionDialog(current, "Macro " + macro.name + " already exits.\n Do you want to replace it?", "Confirm", 0, 3, null, options, defaultOption);
          if (choice == 0)
          {
            if (checkResult)
            {
              MacroScript stored = (MacroScript)current.store.getMacros().get(m);MacroScript storedRef = stored;MacroScript storedAlias = stored;Vector storedEvents = stored.keyEvents;MacroScript macroRef = macro;
              if (!AppController.equalEvents(storedEvents, macro.keyEvents))
              {
                TableView.reportDuplicate(current, macro);
                continue;
              }
            }
            current.store.getMacros().setElementAt(macro, m);
          }
        }
        else if (checkResult)
        {
          TableView.reportDuplicate(current, macro);
        }
        else
        {
          current.store.getMacros().add(macro);
        }
      }
    }
    current.dispose();
    current.store.save();
  }
}
