package unnamed;

/**
 * Loads interface groups: group g of the interface archive holds one file per component, and
 * component c of it gets the id (g << 16) + c.
 */
public class WidgetCache {

	/**
	 * Whether the group's components are in Component2.components; on the first call the group is
	 * requested and false is returned until all its files are here. The components carry their ids;
	 * the per-component file layout is not part of this code base, so the files' fields are not read.
	 */
	static boolean isLoaded(int group, int guard) {
		if (ResourceLoader3.visibleFlags[group]) {
			return true;
		}
		Archive archive = Component2.archive;
		if (!archive.isGroupReady(group, (short) 0)) {
			return false;
		}
		int count = archive.getFileCount(group, 0);
		if (Component2.components[group] == null) {
			Component2.components[group] = new Component2[count];
		}
		for (int child = 0; child < count; ++child) {
			if (Component2.components[group][child] == null && archive.getFile(group, child, (byte) 0) != null) {
				Component2 component = new Component2();
				component.id = ((group << 16) + child) * -713092101;
				Component2.components[group][child] = component;
			}
		}
		ResourceLoader3.visibleFlags[group] = true;
		return true;
	}
}
