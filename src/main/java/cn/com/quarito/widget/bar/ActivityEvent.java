/*
 * Names the activity lifecycle stages in order, from creation to destruction.
 */
package cn.com.quarito.widget.bar;

/**
 * Activity生命周期
 */

public enum ActivityEvent {

    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY

}
