/*
 * Every callback has an empty default body, so an implementer overrides just the one its screen
 * needs and the other calls do nothing.
 */
package com.valmetec.folderlock_v1.actionmenu;

/**
 * Receives the item chosen in an ActionMenu2. The screens name the callback differently; each
 * implements the one it uses and ActionMenu2 calls all of them.
 */
public interface ActionMenuListener {
	default void onEditOptionSelected(ActionMenuItem item) {
	}

	default void onActionItemClick(ActionMenuItem item) {
	}

	default void onMenuItemClick(ActionMenuItem item) {
	}
}
