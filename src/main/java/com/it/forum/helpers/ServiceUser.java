/*
 * Callback through which the helpers deliver a loaded result of type T.
 */
package com.it.forum.helpers;

public interface ServiceUser<T> {
	void onResult(T result);
}
