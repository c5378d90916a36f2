/*
 * Callbacks that a refresh header or footer receives as dragging changes its state.
 */
package com.rensalin.commoncontrol.dragRefresh;

public interface CanRefresh {
	void setIsHeaderOrFooter(boolean isHeaderOrFooter);

	void onPrepare();

	void onPositionChange(float y);

	void onReset();

	void onRelease();

	void onComplete();
}
