/*
 * Greys out an ImageView by applying a colour filter whose matrix has saturation zero, keeping
 * only brightness.
 */
package com.rensalin.commoncontrol.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageViewUtil {
	 static public void formViewGray(ImageView iv){
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		iv.setColorFilter(filter);
	}
}
