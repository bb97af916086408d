// Stand-in for the host program's API: a linked list node.
package net.runelite.rs.api;

public interface RSNode {
	void onUnlink();

	long getHash();

	RSNode getNext_2();

	RSNode getPrevious_2();

	void unlink();
}
