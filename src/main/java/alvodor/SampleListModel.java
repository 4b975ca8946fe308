package alvodor;

import javax.swing.AbstractListModel;

final class SampleListModel extends AbstractListModel {
	private String[] s = new String[]{"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

	SampleListModel(CustomizeControlPanelDialog dialog) {
	}

	public final int getSize() {
		return this.s.length;
	}

	public final Object getElementAt(int index) {
		return this.s[index];
	}
}
