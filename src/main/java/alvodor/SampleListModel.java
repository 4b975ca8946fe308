package alvodor;

import javax.swing.AbstractListModel;

final class SampleListModel extends AbstractListModel {
	private String[] strings = new String[]{"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

	SampleListModel(CustomizeControlPanelDialog dialog) {
	}

	public final int getSize() {
		return this.strings.length;
	}

	public final Object getElementAt(int index) {
		return this.strings[index];
	}
}
