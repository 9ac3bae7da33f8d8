/*
 * Request whose parameters, including the method name, come from a map, with replies captured in a
 * ResultRecorder instead of being sent. After the operation has replied, the caller exports the
 * recorded outcome as an error map or a result map, or replays the error onto a channel result.
 * addErrorTo and addResultTo add nothing when noResult is set.
 */
package sql.request;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以 Map 承载参数的请求，作为 ResultSink 记录回执，
 * 并提供构造结果 Map 的便捷方法。
 */
public class MapBackedRequest extends DelegatingRequest {
    public final ResultRecorder recorder = new ResultRecorder();
    public final Map<String, Object> params;
    /**
     * Overrides the base lookup of a noResult parameter: the flag comes from the constructor, not
     * from params.
     */
    public final boolean noResult;

    public MapBackedRequest(Map<String, Object> params, boolean noResult) {
        this.params = params;
        this.noResult = noResult;
    }

    @Override
    public <T> T getParam(String key) {
        return (T) params.get(key);
    }

    @Override
    public boolean isNoResult() {
        return noResult;
    }

    @Override
    public String getMethod() {
        return (String) params.get("method");
    }

    @Override
    public ResultSink getResultSink() {
        return recorder;
    }

    // === 结果导出 ===
    public Map<String, Object> toErrorMap() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> error = new HashMap<>();
        error.put("code", recorder.code);
        error.put("message", recorder.message);
        error.put("data", recorder.data);
        map.put("error", error);
        return map;
    }

    public Map<String, Object> toResultMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("result", recorder.result);
        return map;
    }

    /**
     * Replays only the recorded error fields; a recorded result is never sent, so this is meant
     * for after send was called.
     */
    public void replay(MethodChannel.Result sink) {
        sink.error(recorder.code, recorder.message, recorder.data);
    }

    public void addErrorTo(List<Map<String, Object>> results) {
        if (!isNoResult()) {
            results.add(toErrorMap());
        }
    }

    public void addResultTo(List<Map<String, Object>> results) {
        if (!isNoResult()) {
            results.add(toResultMap());
        }
    }

    /** 保存最近一次回执内容 */
    public class ResultRecorder implements ResultSink {
        /**
         * Each send or setResult overwrites its own fields only, so an error and a result can both
         * be held at once.
         */
        public Object result;
        public String code;
        public String message;
        public Object data;

        @Override
        public void send(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        @Override
        public void setResult(Object value) {
            this.result = value;
        }
    }
}
