package com.teltavia.beibei.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one flow (the points mall: goods, exchange, records, search, and the web
 * pages opened from them), so that the flow can be closed all at once when it ends.
 */
public class ActContainer {
    private static final ActContainer INSTANCE = new ActContainer();

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActContainer() {
    }

    public static ActContainer getInstance() {
        return INSTANCE;
    }

    /** Keeps the screen; screens already destroyed are dropped. */
    public synchronized void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every kept screen that is still open and forgets them all. */
    public synchronized void finishAllActivity() {
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
