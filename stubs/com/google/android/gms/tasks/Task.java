// Stand-in for Play services' com.google.android.gms.tasks.Task: the result of an asynchronous
// operation. Listeners are called on the main thread, posted to its looper as in the real library.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
