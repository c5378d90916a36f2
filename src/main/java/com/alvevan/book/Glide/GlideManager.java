/*
 * Declares one static helper that takes a context, a URL string and an ImageView, and its body
 * does nothing.
 */
package com.alvevan.book.Glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * glide工具类
 */

public class GlideManager {
    public static void GlideApp(Context mContext,String url,ImageView image){
    }
}
