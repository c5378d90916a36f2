/*
 * Single-method callback that receives one result of type T.
 */
package com.rensalin.commoncontrol;

public interface MonitorListener<T> {

	void result(T result);
}
