/*
 * Applies a viewport update: it looks up the component at the given position, queues a script
 * event for it when it has script arguments, then stores the width and coordinates into shared
 * fields, each multiplied by a fixed constant, and marks the component dirty.
 */
package unnamed;

public class ClientState {
	static final int CACHE_SIZE = 14;
	public static final int BUFFER_FLAG = 64;
	static final int SHIFT = 8;

	static void applyViewport(int x, int y, int pendingCount, int width, byte guard) {
		try {
			Component2 view = SceneShifter.getComponent(x, y, 927119221);
			if (null != view) {
				// Any guard other than 4 throws IllegalStateException, but only when a component
				// was found.
				if (guard != 4) {
					throw new IllegalStateException();
				}

				if (view.scriptArgs != null) {
					if (guard != 4) {
						throw new IllegalStateException();
					}

					ScriptEvent event = new ScriptEvent();
					event.source = view;
					event.arguments = view.scriptArgs;
					TextFormat.queueScriptEvent(event, 1766301676);
				}
			}

			client.viewWidth = 418927777 * width;
			client.targetModeActive = true;
			ResourceLoader2.viewX = -1651970509 * x;
			client.viewY = 1843391447 * y;
			ComponentType.pendingCount = -467393333 * pendingCount;
			Renderer.markDirty(view, -1019792182);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hq.hz(" + ')');
		}
	}

	ClientState() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hq.<init>(" + ')');
		}
	}
}
