/*
 * Empty subclass of PrefsBase that adds nothing to the inherited constants.
 */
package com.oblalio.VocaRoidLite.util.prefs;

public final class PrefsAlias extends PrefsBase {
}
