package com.nd.up91.view.paper;

/**
 * Whether the paper list has any paper to show.
 */
public enum PaperStatus {
	/**
	 * Exist means at least one paper loaded; Empty means the list shows none.
	 */
	Exist,
	Empty
}
