/*
 * Turns one actor into a scene entity for the frame being built. It rejects positions off the
 * loaded area, takes the ground height by interpolation, packs a tag from the tile and actor
 * index, and passes everything to SceneGraph.addEntity with radius 60.
 */
package unnamed;

/**
 * Puts players into the scene for the frame being drawn.
 */
public class PlayerUpdater {

	/**
	 * Adds a player to the scene at its position and the ground height there, facing its
	 * orientation, tagged as player index (kind 0). Players off the loaded map are left out; other
	 * tells the local player (false) from the rest.
	 */
	static void updatePlayer(Actor actor, boolean other, byte guard) {
		if (actor == null) {
			return;
		}
		int x = actor.sceneX * 1884598383;
		int y = actor.sceneY * -1632465489;
		// Positions are fine units, 128 a tile, so only x and y from 128 to 13183 pass, which is
		// tiles 1 to 102 by x >> 7. For example, x 200 is tile 1.
		if (x < 128 || y < 128 || x >= 13184 || y >= 13184) {
			return;
		}
		int plane = WorldState.plane * -311647147;
		int z = SceneLoader.interpolateHeight(x, y, plane, (byte) 0);
		long tag = RegionData.packKey(x >> 7, y >> 7, 0, false, actor.index * 722380261, 0);
		SceneHolder.scene.addEntity(plane, x, y, z, 60, actor, actor.orientation * -1372261855, tag, false);
	}
}
