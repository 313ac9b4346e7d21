/*
 * Plain holder of two ints, which ActionMenu reads when it builds buttons and reports a tap. Both
 * stay 0 until their setters run.
 */
package com.valmetec.folderlock_v1.actionmenu;

/**
 * One icon entry of an ActionMenu: the icon resource and the action id passed back to the
 * listener.
 */
public class ActionItem {
	private int icon;
	private int actionId;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
