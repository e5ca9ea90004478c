/*
 * Empty interface; ConfigFetchListener holds a field of this type.
 */
package com.oblalio.VocaRoidLite.util.config;

public interface Marker {
}
