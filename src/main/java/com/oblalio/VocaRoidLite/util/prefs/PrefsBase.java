/*
 * Holds package-private key constants for word-list settings. Prefs inherits them and, in
 * clearWordSettings, combines most of them with a per-note prefix.
 */
package com.oblalio.VocaRoidLite.util.prefs;

class PrefsBase {
    static final String CARD_SPIN = "CARD_SPIN";
    static final String WORDINDEX_DESC = "WORDINDEX_DESC";
    static final String WORDINDEX_RECYCLE_Y = "WORDINDEX_RECYCLE_Y";
    static final String WORDINDEX_RECYCLE_Y_NOT = "WORDINDEX_RECYCLE_Y_NOT";
    static final String WORDINDEX_RECYCLE_Y_STAR = "WORDINDEX_RECYCLE_Y_STAR";
    static final String WORDINDEX_SORT = "WORDINDEX_SORT";
    static final String WORDINDEX_STAR = "WORDINDEX_STAR";

    PrefsBase() {
    }
}
