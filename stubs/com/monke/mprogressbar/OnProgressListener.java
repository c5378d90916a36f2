// Stand-in for MProgressBar's OnProgressListener (com.monke.mprogressbar), which no registry
// serves: told when the user starts, moves and stops dragging, and when the value is set in code.
package com.monke.mprogressbar;

public interface OnProgressListener {
    void moveStartProgress(float dur);

    void durProgressChange(float dur);

    void moveStopProgress(float dur);

    void setDurProgress(float dur);
}
