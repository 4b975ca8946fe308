/*
 * Presents a Vector of MacroScript rows as a Swing table with a leading blank column, then enable
 * flag, name, hotkeys, macro and playback mode. It also offers an optional regular-expression
 * filter. applyFilter marks each script's delay field 0 for shown and 1 for hidden.
 * fireTableDataChanged turns those marks into a map from visible row to full-list index, which
 * resolveRow applies on every read and write. Edits to the enable, name and playback-mode columns
 * set a dirty flag, which setRows and clearDirty clear.
 */
package alvodor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

final class HotkeyTableModel extends AbstractTableModel {
    /**
     * Static, so a title changed by setEnableColumnLabel shows in every model.
     */
    public static final ColumnSpec[] columns = new ColumnSpec[] { new ColumnSpec(" ", 0, SwingConstants.LEFT), new ColumnSpec("Enable", 60, SwingConstants.LEFT), new ColumnSpec("Name", 100, SwingConstants.LEFT),
            new ColumnSpec("Hotkeys", 80, SwingConstants.LEFT), new ColumnSpec("Macro", 80, SwingConstants.LEFT), new ColumnSpec("Playback Mode", 160, SwingConstants.LEFT) };

    private String filterText = "";
    private int filterColumn = 0;
    private boolean filtering = false;
    /**
     * Maps visible row index to index in rows, in ascending order; it is empty when not filtering.
     */
    private Map filteredRows = new LinkedHashMap();
    private static String[] defaultPlaybackModes = { "NoWait", "TimeCtrl" };
    /**
     * Static and overwritten in place by each constructor with the localized text for
     * defaultPlaybackModes. A script's repeatCount indexes it, so 0 shows the localized NoWait and
     * 1 shows TimeCtrl.
     */
    public static String[] playbackModes = { "NoWait", "TimeCtrl" };

    private Vector rows;
    private boolean actionsEditable = true;
    private TableView view;
    private boolean dirty = false;

    // --- Constructor ---
    public HotkeyTableModel(TableView view) {
        this.view = view;

        for (int i = 0; i < playbackModes.length; ++i) {
            playbackModes[i] = LanguageResources.getInstance().getString(defaultPlaybackModes[i]);
        }
    }

    // --- Dirty flag ---
    final void clearDirty() {
        this.dirty = false;
    }

    final boolean isDirty() {
        return this.dirty;
    }

    // --- Row data ---
    public final void setRows(Vector newRows) {
        this.rows = newRows;
        this.fireTableDataChanged();
        // Cleared after the event, so a fresh row set starts clean. The filter map is rebuilt from
        // each script's existing delay mark.
        this.dirty = false;
    }

    // --- Table model ---
    public final int getRowCount() {
        return this.filtering ? this.filteredRows.size() : this.rows.size();
    }

    public final int getColumnCount() {
        return columns.length;
    }

    @Override
    public final String getColumnName(int col) {
        // Column 2 is titled Actions when the view's viewMode is 1.
        return col == 2 && this.view.viewMode == 1 ? "Actions" : columns[col].title;
    }

    static void setEnableColumnLabel(int column, String label) {
        columns[1].title = label;
    }

    final void setActionsEditable(boolean editable) {
        this.actionsEditable = editable;
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        // Hotkeys and Macro (3 and 4) are read-only, Name (2) follows actionsEditable, and the
        // rest are editable.
        if (column != 3 && column != 4) {
            return column == 2 ? this.actionsEditable : true;
        } else {
            return false;
        }
    }

    final int resolveRow(int row) {
        if (this.filtering) {
            Integer mapped;
            // A row missing from the map is returned unchanged.
            if ((mapped = (Integer) this.filteredRows.get(new Integer(row))) != null) {
                row = mapped;
            }
        }

        return row;
    }

    public final Object getValueAt(int row, int col) {
        // Rows out of range read as an empty string. The row is checked against the visible count
        // before mapping.
        if (row >= 0 && row < this.getRowCount()) {
            row = this.resolveRow(row);
            MacroScript script = (MacroScript) this.rows.elementAt(row);
            switch (col) {
                case 0:
                    return new Integer(0);
                case 1:
                    // Any mode other than 0 shows as enabled.
                    return script.getMode() == 0 ? Boolean.FALSE : Boolean.TRUE;
                case 2:
                    return script.name;
                case 3:
                    return AppController.formatKeyEvents(script.keyEvents);
                case 4:
                    return AppController.formatKeyEvents(script.mouseEvents);
                case 5:
                    return playbackModes[script.repeatCount];
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        if (row >= 0 && row < this.getRowCount()) {
            row = this.resolveRow(row);
            MacroScript script = (MacroScript) this.rows.elementAt(row);
            String text = value.toString();
            switch (column) {
                case 0:
                default:
                    break;
                case 1:
                    if ((Boolean) value) {
                        script.setMode(1, true);
                    } else {
                        script.setMode(0, true);
                    }

                    this.dirty = true;
                    break;
                case 2:
                    if (text == null) {
                        if (this.view != null) {
                            this.view.showMessage(text + " is not valid");
                        }

                        return;
                    }

                    // A name already used by another row is refused with a message, and the script
                    // and dirty flag stay unchanged.
                    if (AppController.getInstance().isNameTaken(this.rows, script, text)) {
                        if (this.view != null) {
                            this.view.showMessage("Name \"" + text + "\" already exits!");
                        }

                        return;
                    }

                    this.dirty = true;
                    script.name = text;
                    break;
                case 5:
                    // Maps the displayed text back to its index. Text that matches no localized
                    // mode changes nothing and leaves the model clean.
                    for (column = 0; column < playbackModes.length; ++column) {
                        if (text.equals(playbackModes[column])) {
                            script.repeatCount = column;
                            this.dirty = true;
                            break;
                        }
                    }
            }
        }

    }

    @Override
    public final void fireTableDataChanged() {
        // The map is rebuilt before listeners are told, so getRowCount and resolveRow already
        // reflect the new rows when the table queries them. Example: delays 1, 0, 0 give visible 0
        // to row 1 and visible 1 to row 2, with a row count of 2.
        this.filteredRows.clear();
        if (this.filtering) {
            // Map each visible row to its index in the full list
            for (int i = 0, visibleIndex = 0; i < this.rows.size(); ++i) {
                if (((MacroScript) this.rows.get(i)).delay == 0) {
                    this.filteredRows.put(new Integer(visibleIndex++), new Integer(i));
                }
            }
        }

        super.fireTableDataChanged();
    }

    final void applyFilter(int column, String text) {
        this.filterText = text;
        this.filterColumn = column;

        this.filtering = text != "";

        // With filtering off, every row is marked visible again.
        if (!this.filtering) {
            for (int i = 0; i < this.rows.size(); ++i) {
                ((MacroScript) this.rows.get(i)).delay = 0;
            }
        } else {
            for (int i = 0; i < this.rows.size(); ++i) {
                String candidate = null;
                Pattern pattern = null;
                Matcher matcher = null;
                MacroScript script = (MacroScript) this.rows.get(i);
                candidate = this.filterColumn == 0 ? script.name : AppController.formatKeyEvents(script.mouseEvents);
                candidate = candidate.toLowerCase();
                // The lowercased filter is compiled as a regular expression and searched anywhere
                // in the lowercased name (filter column 0) or the formatted macro events (any
                // other column). Invalid syntax such as a lone ( throws PatternSyntaxException out
                // of applyFilter.
                pattern = Pattern.compile(this.filterText.toLowerCase());
                if (candidate != null) {
                    matcher = pattern.matcher(candidate);
                }

                // A hit marks the script shown (delay 0); otherwise it is marked hidden (delay 1).
                if (matcher != null && matcher.find()) {
                    script.delay = 0;
                } else {
                    script.delay = 1;
                }
            }
        }

        this.fireTableDataChanged();
    }
}
