/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.alvevan.book.customview;

public class ResizableImageView {
}
