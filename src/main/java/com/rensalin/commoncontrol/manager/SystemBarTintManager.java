/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.rensalin.commoncontrol.manager;

public class SystemBarTintManager {
}
