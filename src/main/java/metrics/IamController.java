/*
 * Turns crash and last-opened events into JSON name/value arrays and sends each one through
 * ServiceContext under the metric key that raised it. onEvent picks the handler by comparing the
 * event id with the keys in MetricDefinitions, and it ignores any other id. Each entry is a
 * JSONObject with an "n" name and a "v" value, collected in a JSONArray.
 */
package metrics;

import diagnostics.CollectorHub;

import events.EventListener;

import logging.Log2;

import messaging.ServiceContext;

import util.ArrayJoiner;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IamController implements EventListener {
    public final CollectorHub iamFactory;
    public final EventDispatcher dispatcher;

    public IamController(CollectorHub iamFactory, EventDispatcher dispatcher) {
        this.iamFactory = iamFactory;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onEvent(String iamId, Serializable data) throws JSONException {
        if (iamId.equals(MetricDefinitions.crashes.key)) {
            // The crashes event must carry a Throwable; any other payload fails this cast with a
            // ClassCastException.
            handleCrashInfo((Throwable) data);
            return;
        } else if (iamId.equals(MetricDefinitions.lastOpened.key)) {
            // Here the payload must be a String, which is sent unchanged as the Current Focus
            // value.
            String crashInfo = (String) data;
            handleLastOpened(crashInfo);
        }
    }

    private void handleCrashInfo(Throwable data) throws JSONException {
        Log2.d("IamController", "handleCrashInfo");

        JSONArray msg = new JSONArray();

        // String.valueOf turns a missing message or cause into the text "null", so these entries
        // never hold a Java null.
        msg.put(new JSONObject().put("n", "Message").put("v", String.valueOf(data.getMessage())));
        msg.put(new JSONObject().put("n", "Cause").put("v", String.valueOf(data.getCause())));
        msg.put(
                new JSONObject()
                        .put("n", "Stacktrace")
                        .put(
                                "v",
                                ArrayJoiner.joinToString(
                                        data.getStackTrace(),
                                        "\n",
                                        null,
                                        null,
                                        StackTraceFormatter.instance,
                                        30)));
        ServiceContext.send(MetricDefinitions.crashes.key, msg);
    }

    private void handleLastOpened(String data) throws JSONException {
        JSONArray msg = new JSONArray();

        msg.put(new JSONObject().put("n", "Current Focus").put("v", data));

        Log2.d("IamController", "handleLastOpened " + data);

        ServiceContext.send(MetricDefinitions.lastOpened.key, msg);
    }
}
