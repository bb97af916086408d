/*
 * Draws the minimap from the shared scene buffer and client fields, placing every marker relative
 * to the local player in minimap pixels. It also drops cached definitions when a setting changes.
 */
package unnamed;

/**
 * The minimap component (content type 1338).
 */
public class StateChangeHandler {

	/**
	 * Draws the minimap through the component's mask at (x, y): the minimap image
	 * (SceneTiles.spriteCache, 4 pixels a tile from pixel 48, scene y upwards, which
	 * MapRegion.buildMinimapTiles fills) turned by minimapAngle about the local player's
	 * position, with the map icons, the hint arrow's tile and the flag of a minimap click on it.
	 * While minimapState is 3 or more the mask is filled black instead, as the compass
	 * (ModelLoader.drawMarker) does.
	 */
	static void drawMinimap(Component2 widget, int x, int y, int slot, int guard) {
		RangeTable table = widget.getRangeTable(false, (byte) -16);
		// Without a mask or a player position there is nothing to clip or centre on, so nothing is
		// drawn.
		if (table == null || CameraController.sharedBuffer == null) {
			return;
		}
		if (client.minimapState * 1818057855 >= 3) {
			Canvas2D.fillMask(x, y, 0, table.starts, table.lengths);
			return;
		}
		// Scene units divided by 32 give minimap pixels, and the image starts 48 pixels in. y is
		// flipped against 416 because image rows run downwards while scene y runs upwards.
		int anchorX = 48 + CameraController.sharedBuffer.sceneX * 1884598383 / 32;
		int anchorY = 48 + 416 - CameraController.sharedBuffer.sceneY * -1632465489 / 32;
		SceneTiles.spriteCache.drawRotated(x, y, table.baseIndex * 1889581331, table.baseY * -300799133, anchorX, anchorY, client.minimapAngle * -1970714441, 256, table.starts, table.lengths);
		// The map icons, the hint arrow's tile and the flag, at their offsets from the local player in minimap pixels (4 a tile).
		int playerX = CameraController.sharedBuffer.sceneX * 1884598383 / 32;
		int playerY = CameraController.sharedBuffer.sceneY * -1632465489 / 32;
		for (int i = 0; i < client.mapIconCount * 116545085; i++) {
			// Tile * 4 + 2 is the centre of a tile's 4-pixel square. The player's pixel position
			// is subtracted so the icon lands relative to the rotation centre.
			SpriteRenderer.drawRotated(x, y, client.mapIconX[i] * 4 + 2 - playerX, client.mapIconY[i] * 4 + 2 - playerY, client.mapIcons[i], table, (byte) 78);
		}
		if (client.cameraMode * -271547777 == 2) {
			// The marker tile is made relative to the base, and then the sub-tile offset in scene
			// units is added after dividing by 32.
			RecordComparator.drawMinimapMarker(x, y, (client.cameraXBase * -1091650667 - PacketSender.instanceCount * 1606787637) * 4 + client.cameraXOffset * 740607879 / 32 - playerX, (client.cameraYBase * -133934205 - MapOrigin.baseY * 207475119) * 4 + client.cameraYOffset * -2027343753 / 32 - playerY, client.mapMarkers[1], table, 1318229546);
		}
		// A destination x of 0 means no flag is set, so none is drawn.
		if (client.destinationX * -1551675657 != 0) {
			SpriteRenderer.drawRotated(x, y, client.destinationX * -1551675657 * 4 + 2 - playerX, client.destinationY * 799266575 * 4 + 2 - playerY, client.mapMarkers[0], table, (byte) 78);
		}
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
