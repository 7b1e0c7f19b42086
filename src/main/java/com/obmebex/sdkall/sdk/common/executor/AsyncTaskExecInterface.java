package com.obmebex.sdkall.sdk.common.executor;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask on the executor of the caller's choice.
 */
public interface AsyncTaskExecInterface {

	<T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
