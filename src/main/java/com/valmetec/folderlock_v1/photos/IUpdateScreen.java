/*
 * Gathers the refresh hooks of a screen under many names that lead to two actions. Some run a full
 * refresh and others only refresh the menu, so an implementation must supply refreshMenu and
 * overrides only the reload hooks it needs.
 */
package com.valmetec.folderlock_v1.photos;

/**
 * A screen that the cloud sync tasks refresh when they finish: the list is reloaded and the menu
 * shows the new sync state.
 */
public interface IUpdateScreen {

	void refreshMenu();

	default void reloadAlbums() {
	}

	default void reloadWallets() {
	}

	/**
	 * The lists are reloaded before the menu is redrawn, so the menu reflects the reloaded data.
	 */
	default void refresh() {
		reloadAlbums();
		reloadWallets();
		refreshMenu();
	}

	default void refreshScreen() {
		refresh();
	}

	default void updateScreen() {
		refresh();
	}

	default void onDownloadFinished() {
		refresh();
	}

	default void refreshContent() {
		refresh();
	}

	default void refreshFiles() {
		refresh();
	}

	default void refreshStatus() {
		refreshMenu();
	}

	default void updateProgress() {
		refreshMenu();
	}

	default void refreshSyncStatus() {
		refreshMenu();
	}

	default void hideProgress() {
		refreshMenu();
	}
}
