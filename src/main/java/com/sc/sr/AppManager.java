package com.sc.sr;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's activities.
 */
public class AppManager {
    private static AppManager instance;
    private List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes the activity and drops it from the stack.
     */
    public void killActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /**
     * Finishes every activity of that class.
     */
    public void killActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == cls) {
                killActivity(activity);
            }
        }
    }

    /**
     * Whether an activity is open below the current one (some close themselves by finish()).
     */
    public boolean haveLast() {
        int open = 0;
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                open++;
            }
        }
        return open > 1;
    }
}
