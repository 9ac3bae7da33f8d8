package task;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import event.ReloadEvent;
import route.ChannelConfig;

/**
 * Hands a background job to the application's Flutter engine, which does the app's data work
 * (such as unzipping the question bank). The job is named by the "job" parameter; the call goes
 * out on the global channel with the job's name as the method and all parameters as arguments.
 * Nothing waits for the job; the callback only learns that it was handed on.
 */
public class TaskDispatcher {

    /** Told the name of each job once it has been handed on. */
    public interface Callback {
        void onDispatched(String job);
    }

    private static TaskDispatcher instance;

    private Map<String, String> params = new HashMap<>();
    private Callback callback;

    public static synchronized TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    public TaskDispatcher setParams(Map<String, String> params) {
        this.params = params != null ? params : new HashMap<>();
        return this;
    }

    public TaskDispatcher setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Hands the job on; without a "job" parameter nothing is sent. Parameters and callback are then cleared. */
    public void start() {
        Map<String, String> jobParams = params;
        Callback jobCallback = callback;
        params = new HashMap<>();
        callback = null;
        String job = jobParams.get("job");
        if (job == null) {
            return;
        }
        EventBus.getDefault().post(new ReloadEvent(job, new HashMap<>(jobParams), ChannelConfig.GLOBAL_CHANNEL_NAME));
        if (jobCallback != null) {
            jobCallback.onDispatched(job);
        }
    }

    /** Same as start. */
    public void execute() {
        start();
    }
}
