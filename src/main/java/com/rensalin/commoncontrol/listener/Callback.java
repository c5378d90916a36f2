/*
 * Generic callback that takes any number of arguments of type T.
 */
package com.rensalin.commoncontrol.listener;

public interface Callback<T> {

	void call(T... t);
}
