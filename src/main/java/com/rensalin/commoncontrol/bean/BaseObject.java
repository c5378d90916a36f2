/*
 * Serializable base type for objects CommonApplication stores in files by key.
 */
package com.rensalin.commoncontrol.bean;

import java.io.Serializable;

public abstract class BaseObject implements Serializable,Cloneable {

	public BaseObject() {}
}
