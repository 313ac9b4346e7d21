/*
 * Both callbacks have empty default bodies, so an implementer overrides only the one it uses and
 * the other call does nothing.
 */
package com.valmetec.folderlock_v1.actionmenu;

/**
 * Receives the item chosen in an ActionMenu. The screens name the callback differently; each
 * implements the one it uses and ActionMenu calls both.
 */
public interface ActionListener {
	default void onOptionSelected(ActionItem item) {
	}

	default void onActionSelected(ActionItem item) {
	}
}
