/*
 * Exposes one custom permission name, prefixed with the app package, as a string constant.
 */
package com.alvevan.book;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.alvevan.book.permission.MIPUSH_RECEIVE";
  }
}
