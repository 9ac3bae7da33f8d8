/*
 * Keeps open activities in a list ordered by registration and treats the last entry as the top. It
 * finishes activities by instance, by exact class, all at once, or everything above the newest
 * match of a class. Every alias method forwards to one of these.
 */
package app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：BaseActivity 在创建时登记、销毁时移除，按登记顺序保存打开的页面。
 * Several versions of the app call the same operations under different names; they share one
 * implementation here.
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Null and duplicate entries are ignored, so registering the same activity twice leaves
        // one entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void register(Activity activity) {
        addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void unregister(Activity activity) {
        removeActivity(activity);
    }

    /** 栈顶页面，没有时为 null */
    public Activity getTopActivity() {
        // An empty stack gives null rather than an index error.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity currentActivity() {
        return getTopActivity();
    }

    public int getActivityCount() {
        return activities.size();
    }

    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Compares exact classes, so a subclass of cls does not match.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            // The activity is removed from the list even when it is already finishing; finish() is
            // called only if it is not.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 关闭该类的所有页面 */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from activities, and removing from
        // the live list during the loop would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        // Clears any entries still left, so the stack is empty afterwards.
        activities.clear();
    }

    public void finishAllActivities() {
        finishAll();
    }

    /** 关闭除该类以外的所有页面 */
    public void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 回到该类最近的页面：关闭它上面的所有页面。栈里没有该类时什么也不关。
     */
    public void popToActivity(Class<?> cls) {
        int index = -1;
        // Searches from the top down for the newest match: with [A, B, A, C], popToActivity(A)
        // finds index 2 and finishes only C.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // The sublist is copied before finishing, because each finishActivity shrinks the list the
        // sublist view is backed by.
        for (Activity activity : new ArrayList<>(activities.subList(index + 1, activities.size()))) {
            finishActivity(activity);
        }
    }

    public void backTo(Class<?> cls) {
        popToActivity(cls);
    }

    public void backToActivity(Class<?> cls) {
        popToActivity(cls);
    }

    public void returnTo(Class<?> cls) {
        popToActivity(cls);
    }

    public void finishTo(Class<?> cls) {
        popToActivity(cls);
    }

    public void finishToActivity(Class<?> cls) {
        popToActivity(cls);
    }
}
