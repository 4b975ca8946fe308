package alvodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class IsoFileFilter extends FileFilter {
	@Override
	public final boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		} else {
			String s = null;
			String ext = f.getName();
			int i = ext.lastIndexOf(46);
			if (i > 0 && i < ext.length() - 1) {
				s = ext.substring(i + 1).toLowerCase();
			}

			return s != null && s.equals("iso");
		}
	}

	@Override
	public final String getDescription() {
		return "CD Image Files(*.iso)";
	}
}
