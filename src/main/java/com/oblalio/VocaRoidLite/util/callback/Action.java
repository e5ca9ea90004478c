/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.oblalio.VocaRoidLite.util.callback;

public interface Action {
    void execute();
}
