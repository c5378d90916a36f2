/*
 * Empty class with no fields or methods of its own.
 */
package com.alvevan.book.bean;

public class BaseBean {
}
