package unnamed;

/**
 * The minimap component (content type 1338).
 */
public class StateChangeHandler {

	/**
	 * Draws the minimap through the component's mask at (x, y): the minimap image
	 * (SceneTiles.spriteCache, 4 pixels a tile from pixel 48, scene y upwards, which
	 * MapRegion.buildMinimapTiles fills) turned by minimapAngle about the local player's
	 * position. While minimapState is 3 or more the mask is filled black instead, as the compass
	 * (ModelLoader.drawMarker) does.
	 */
	static void drawMinimap(Component2 widget, int x, int y, int slot, int guard) {
		RangeTable table = widget.getRangeTable(false, (byte) -16);
		if (table == null || CameraController.sharedBuffer == null) {
			return;
		}
		if (client.minimapState * 1818057855 >= 3) {
			Canvas2D.fillMask(x, y, 0, table.starts, table.lengths);
			return;
		}
		int anchorX = 48 + CameraController.sharedBuffer.sceneX * 1884598383 / 32;
		int anchorY = 48 + 416 - CameraController.sharedBuffer.sceneY * -1632465489 / 32;
		SceneTiles.spriteCache.drawRotated(x, y, table.baseIndex * 1889581331, table.baseY * -300799133, anchorX, anchorY, client.minimapAngle * -1970714441, 256, table.starts, table.lengths);
	}

	/**
	 * The members setting of the item definitions (UrlFetcher.active) is about to change: the
	 * decoded item definitions and their icons are dropped, so they are made again under the new
	 * setting.
	 */
	static void clearCache(int guard) {
		NpcDefinition.definitions.clear();
		NpcDefinition.cache.clear();
	}
}
