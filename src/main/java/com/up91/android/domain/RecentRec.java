/*
 * Persists the resume state as separate preference entries. Strings and ints are stored directly,
 * while BankType, CatalogScope and the parent Catalog are Java-serialized and Base64-encoded.
 * Every key goes through key(), which prefixes the current user's id before
 * ModuleType.generateKey, so different users' entries stay apart. The root catalog name is written
 * in two steps: cacheRootCatalogName holds it in memory, and markRootCatalogName copies it to
 * preferences.
 */
package com.up91.android.domain;

import android.util.Base64;

import com.up91.android.domain.Catalog.CatalogScope;
import com.up91.android.domain.ModuleType.BankType;
import com.up91.common.android.helper.SPrefHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The "continue where you left off" record of the current course and user, kept in preferences under
 * keys prefixed with the course id and the user id.
 */
public class RecentRec {
	private static final String PREFS = "recent_rec";
	private static final String ROOT_CATALOG_NAME = "root_catalog_name";
	private static final String QUIZ_ENTRY = "quiz_entry";
	private static final String BANK_TYPE = "bank_type";
	private static final String CATALOG_SCOPE = "catalog_scope";
	private static final String CATALOG_ID = "catalog_id";
	private static final String PAPER_ID = "paper_id";
	private static final String PARENT_CATALOG = "parent_catalog";
	private static final String CATALOG_LEVEL = "catalog_level";

	/** The root catalog name (or paper title) of the screen being opened, until a quiz commits it. */
	private static String sCachedRootCatalogName;

	private RecentRec() {
	}

	private static SPrefHelper prefs() {
		return User.prefs(PREFS);
	}

	/**
	 * For user 42 and CATALOG_ID the name becomes "42_catalog_id" before generateKey. Every guest
	 * has id 0, so all guests share one record.
	 */
	private static String key(String name) {
		return ModuleType.generateKey(User.getUser().getUserId() + "_" + name);
	}

	public static void cacheRootCatalogName(String name) {
		sCachedRootCatalogName = name;
	}

	/**
	 * Writes whatever was cached last, so cacheRootCatalogName must run first for the screen being
	 * recorded.
	 */
	public static void markRootCatalogName() {
		prefs().put(key(ROOT_CATALOG_NAME), sCachedRootCatalogName);
	}

	public static String getRootCatalogName() {
		return prefs().getString(key(ROOT_CATALOG_NAME));
	}

	/**
	 * Only the quiz entry decides whether a record exists. The other fields may be stored without
	 * it and still be ignored.
	 */
	public static boolean hasRec() {
		return prefs().contains(key(QUIZ_ENTRY));
	}

	public static void markQuizEntry(String quizEntry) {
		prefs().put(key(QUIZ_ENTRY), quizEntry);
	}

	public static String getQuizEntry() {
		return prefs().getString(key(QUIZ_ENTRY));
	}

	public static void markBankType(BankType bankType) {
		putObject(BANK_TYPE, bankType);
	}

	public static BankType getBankType() {
		return (BankType) getObject(BANK_TYPE);
	}

	public static void markCatalogScope(CatalogScope scope) {
		putObject(CATALOG_SCOPE, scope);
	}

	public static CatalogScope getCatalogScope() {
		return (CatalogScope) getObject(CATALOG_SCOPE);
	}

	public static void markCatalogId(int catalogId) {
		prefs().put(key(CATALOG_ID), catalogId);
	}

	public static int getCatalogId() {
		return prefs().getInt(key(CATALOG_ID));
	}

	public static void markPaperId(int paperId) {
		prefs().put(key(PAPER_ID), paperId);
	}

	public static int getPaperId() {
		return prefs().getInt(key(PAPER_ID));
	}

	public static void markParentCatalog(Catalog catalog) {
		putObject(PARENT_CATALOG, catalog);
	}

	public static Catalog getParentCatalog() {
		return (Catalog) getObject(PARENT_CATALOG);
	}

	public static void markCatalogLevel(int level) {
		prefs().put(key(CATALOG_LEVEL), level);
	}

	public static int getCatalogLevel() {
		return prefs().getInt(key(CATALOG_LEVEL));
	}

	/** Stores a Serializable as Base64 text; null removes the entry. */
	private static void putObject(String name, Serializable value) {
		// Removing the entry, rather than serializing null, makes getObject find no text and
		// return null, which matches what was stored.
		if (value == null) {
			prefs().remove(key(name));
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			// close flushes the object stream's buffered block data; toByteArray before it could
			// miss the tail.
			out.close();
			// NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
			prefs().put(key(name), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (IOException e) {
			// A field that cannot be serialized surfaces here as an IOException. It is rethrown
			// unchecked so the mark methods need no try.
			throw new IllegalStateException(e);
		}
	}

	private static Object getObject(String name) {
		String text = prefs().getString(key(name));
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				// The finally closes the stream whether readObject returns or throws.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
