/*
 * Brightness modes whose model values 0, 1 and 2 match the positions DeviceManager.saveBrightMode
 * uses; only night sets a brightness, 20, and the others keep 0.
 */
package com.rensalin.commoncontrol.menuitem;

public enum ScreenBright {

	system(0),
	night(1,20),
	normal(2);

	private ScreenBright(int model) {
		this.model = model;
	}

	private ScreenBright(int model,int bright) {
		this.model = model;
		this.bright = bright;
	}

	private int model;
	private int bright;

	public int getModel() {
		return model;
	}

	public int getBright() {
		return bright;
	}
}
