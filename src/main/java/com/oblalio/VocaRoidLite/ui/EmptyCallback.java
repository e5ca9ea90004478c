/*
 * Shared no-op Action for callers that need an Action but want nothing done.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.util.callback.Action;

final class EmptyCallback implements Action {
    static final Action INSTANCE = new EmptyCallback();

    private EmptyCallback() {}

    @Override
    public final void execute() {}
}
