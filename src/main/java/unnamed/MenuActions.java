package unnamed;

/**
 * Carries out the menu entry the player picked (PlayerSync.resetTempMenu).
 */
public class MenuActions {

	/**
	 * Runs a menu entry, given as ChatSender.insertMenuItem stored it: for component entries
	 * argument1 is the child index and argument2 the component id. The opcodes whose work the
	 * component menus imply (MenuAction2.addMenuOptions): 57 and 1007 run the component's op
	 * identifier (ScriptHandler.sendAction, as its key binding does in EntityRenderer), 25 makes
	 * the component the target of the next click as its binding for index 10 does, and 26 closes
	 * the open interfaces (Definition2.flushQueue). Other opcodes do nothing here.
	 */
	static void perform(int argument1, int argument2, int opcode, int identifier, String option, String target, int x, int y, int guard) {
		try {
			if (opcode == 26) {
				Definition2.flushQueue(-1970542013);
				return;
			}
			if (opcode != 25 && opcode != 57 && opcode != 1007) {
				return;
			}
			Component2 component = SceneShifter.getComponent(argument2, argument1, 927119221);
			if (component == null) {
				return;
			}
			if (opcode == 25) {
				MapScene.handleComponentClick(-321068548);
				ClientState.applyViewport(argument2, argument1, MapScene.unpackPlane(Definition2.lookupIndex(component, (byte) -94), 378303612), 516422107 * component.itemId, (byte) 4);
				client.selectedActionName = WorldListLoader.getNonBlankText(component, 2145175776);
				if (client.selectedActionName == null) {
					client.selectedActionName = MessageType.defaultText;
				}
				client.selectedTargetName = component.targetVerb + GameConstants.colorTag(16777215, -1609003481);
			} else {
				ScriptHandler.sendAction(identifier, argument2, argument1, 516422107 * component.itemId, target, 1646375371);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "MenuActions.perform(" + ')');
		}
	}
}
