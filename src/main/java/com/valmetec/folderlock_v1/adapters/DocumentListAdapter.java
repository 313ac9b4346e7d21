/*
 * Adds nothing of its own: every row, check box and write-back of the selection comes from
 * CheckableFileAdapter.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;

import java.util.List;

/**
 * Rows of AddDocumentActivity: the documents found on the device, each with its check.
 */
public class DocumentListAdapter extends CheckableFileAdapter {

	public DocumentListAdapter(Context context, int resource, List documents, boolean allSelected) {
		super(context, resource, documents, allSelected);
	}
}
