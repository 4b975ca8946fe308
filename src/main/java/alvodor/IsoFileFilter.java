package alvodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class IsoFileFilter extends FileFilter {
	@Override
	public final boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		} else {
			String ext = null;
			String name = f.getName();
			int i = name.lastIndexOf('.');
			if (i > 0 && i < name.length() - 1) {
				ext = name.substring(i + 1).toLowerCase();
			}

			return ext != null && ext.equals("iso");
		}
	}

	@Override
	public final String getDescription() {
		return "CD Image Files(*.iso)";
	}
}
