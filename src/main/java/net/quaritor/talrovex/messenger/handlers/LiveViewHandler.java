package net.quaritor.talrovex.messenger.handlers;

import L4.G_2;

import app.connection.MessengerConnection;
import app.liveview.LiveViewRequest;
import app.liveview.TopicAttributes;
import app.liveview.session.SpeedTestResult;
import app.telemetry.DeviceInfoMessage;
import app.telemetry.PayloadMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import logging.LoggerHolder;

import net.quaritor.talrovex.liveview.LiveViewSpeedTest;
import net.quaritor.talrovex.utils.LoggerFactory;
import net.quaritor.talrovex.utils.McUtils;
import net.quaritor.talrovex.utils.MiscUtils;

import org.slf4j.Logger;

public abstract class LiveViewHandler {

	public static final LoggerHolder log = LoggerFactory.getLogger(LiveViewHandler.class);
	// The name the speed-test result job reads it under.
	public static final LoggerHolder logger = log;

	public static final t6.h_2 requestQueue = B2.d_2.b(64, 6, null);
	public static final Object queueLock = new Object();
	public static final u6.d_2<LiveViewRequest> requestDispatcher = new u6.d_2<>(requestQueue);

	public static boolean active;

	public static final LinkedHashMap<Integer, K4.o_2> pendingRequests = new LinkedHashMap<>();
	public static int requestCounter;
	public static final Object counterLock = new Object();
	public static w6.c_2 coroutineScope;

	public static void handleSpeedTest(LiveViewMessageJson json) {
		Collection<SpeedJson> sT = json.getSpeedTest();
		if (sT == null || sT.isEmpty()) {
			if (((Logger) log.logger).isInfoEnabled()) {
				((Logger) log.logger).info("Speed Test message contains no tests");
			}
			return;
		}

		Collection<SpeedJson> tests = json.getSpeedTest();
		for (SpeedJson item : tests) {
			if ("ping".equals(item.getType())) {
				Pattern ipv6Regex = Pattern.compile("^(?:[a-fA-F0-9]{1,4}:){7}[a-fA-F0-9]{1,4}$|^((?:[a-fA-F0-9]{1,4}:){1,7}:)$|^((?:[a-fA-F0-9]{1,4}:){1,6}:[a-fA-F0-9]{1,4})$|^((?:[a-fA-F0-9]{1,4}:){1,5}(?::[a-fA-F0-9]{1,4}){1,2})$|^((?:[a-fA-F0-9]{1,4}:){1,4}(?::[a-fA-F0-9]{1,4}){1,3})$|^((?:[a-fA-F0-9]{1,4}:){1,3}(?::[a-fA-F0-9]{1,4}){1,4})$|^((?:[a-fA-F0-9]{1,4}:){1,2}(?::[a-fA-F0-9]{1,4}){1,5})$|^([a-fA-F0-9]{1,4}:(?:(?::[a-fA-F0-9]{1,4}){1,6}))$|^(:(?:(?::[a-fA-F0-9]{1,4}){1,7}|:))$");

				String[] command;
				if (ipv6Regex.matcher(item.getDestination()).matches()) {
					if (((Logger) log.logger).isDebugEnabled()) {
						((Logger) log.logger).debug("pinging " + item.getDestination() + " with ipv6");
					}
					command = new String[]{"ping6", "-c", String.valueOf(item.getCount()), item.getDestination()};
				} else {
					if (((Logger) log.logger).isDebugEnabled()) {
						((Logger) log.logger).debug("pinging " + item.getDestination() + " with ipv4");
					}
					command = new String[]{"ping", "-c", String.valueOf(item.getCount()), item.getDestination()};
				}

				try {
					Process proc = Runtime.getRuntime().exec(command);

					Double lat = null;
					int res = 0;
					boolean status = false;

					String latR;
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream(), p6.a_2.a), 8192)) {
						// Joins the output lines with "<br>"
						Iterator lines = new o6.a_2(new L4.p_2(reader, 2)).iterator();
						StringBuilder builder = new StringBuilder();
						int count = 0;
						while (lines.hasNext()) {
							Object line = lines.next();
							if (++count > 1) {
								builder.append("<br>");
							}
							H6.a_2.l(builder, line, null);
						}
						latR = p6.j_2.u0(builder.toString(), "<br>");
					}

					proc.waitFor();

					if (latR.contains("min/avg/max/mdev = ")) {
						List parse = p6.j_2.y0(p6.j_2.B0(latR, "min/avg/max/mdev = ", latR), new String[]{"/"});
						lat = p6.p_2.U((String) parse.get(1));
						status = true;
					} else if (p6.j_2.e0(latR, "Timed out", true)) {
						res = 1;
					} else if (p6.j_2.e0(latR, "Unauthorized", true)) {
						res = 2;
					} else if (p6.j_2.e0(latR, "unknown host", true)) {
						res = 3;
					} else if (p6.j_2.e0(latR, "Destination host unreachable", true)) {
						res = 4;
					} else if (p6.j_2.e0(latR, "Time to live", true)) {
						res = 5;
					} else {
						res = 6;
					}

					if (status) {
						DeviceInfoMessage msg = new DeviceInfoMessage();
						msg.batteryLevel = 2;
						msg.deviceName = MiscUtils.INSTANCE.toJson(LiveViewSpeedTest.of(
								json.getSessionId(),
								McUtils.INSTANCE.getDeviceInfo().getDeviceId(),
								o3.a_2.L(new SpeedTestResult("ping", lat, latR, null, 8)))
						);
						MessengerConnection.sendOrReconnect(msg);
					} else {
						DeviceInfoMessage msg = new DeviceInfoMessage();
						msg.batteryLevel = 2;
						msg.deviceName = MiscUtils.INSTANCE.toJson(LiveViewSpeedTest.of(
								json.getSessionId(),
								McUtils.INSTANCE.getDeviceInfo().getDeviceId(),
								o3.a_2.L(new SpeedTestResult("ping", null, latR, res, 2)))
						);
						MessengerConnection.sendOrReconnect(msg);
					}

				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			} else if ("dnl".equals(item.getType())) {
				// The transfer request is a payload message (type 6): its session id carries the
				// status (0) and, for a download, the size the server is to send back, so the
				// server's reply tells an upload (0) from a download (SpeedTestResultJob).
				PayloadMessage msg = new PayloadMessage();
				msg.sessionId = 0;
				msg.sessionId = item.getSize();

				synchronized (counterLock) {
					int id = ++requestCounter;
					msg.header.sequenceId = id;
					pendingRequests.put(id, new K4.o_2(
							json.getSessionId(),
							System.currentTimeMillis(),
							item.getSize()));
				}

				MessengerConnection.sendOrReconnect(msg);
			} else if ("upl".equals(item.getType())) {
				int size = item.getSize();
				if (size < 0) {
					if (((Logger) log.logger).isWarnEnabled()) {
						((Logger) log.logger).warn("Ignoring upload test with invalid size: " + size);
					}
					continue;
				}
				PayloadMessage msg = new PayloadMessage();
				msg.sessionId = 0;
				try {
					msg.payload = new byte[size];
				} catch (OutOfMemoryError e) {
					if (((Logger) log.logger).isWarnEnabled()) {
						((Logger) log.logger).warn("Ignoring upload test with unsupported size: " + size);
					}
					continue;
				}

				synchronized (counterLock) {
					int id = ++requestCounter;
					msg.header.sequenceId = id;
					pendingRequests.put(id, new K4.o_2(
							json.getSessionId(),
							System.currentTimeMillis(),
							item.getSize()));
				}

				MessengerConnection.sendOrReconnect(msg);
			}
		}
	}

	public static void handleMessage(DeviceInfoMessage msg) {
		if (((Logger) log.logger).isInfoEnabled()) {
			((Logger) log.logger).info("Received LiveView message: " + msg.deviceName);
		}

		Object parsed = null;
		try {
			parsed = new Y3.n_2().c(msg.deviceName, LiveViewMessageJson.class);
		} catch (Exception e) {
			// Unparsable json is reported below as a parse failure
		}
		LiveViewMessageJson json = (LiveViewMessageJson) parsed;
		if (json == null) {
			if (((Logger) log.logger).isErrorEnabled()) {
				((Logger) log.logger).error("Failed to parse LiveView message json");
			}
			return;
		}

		String type = json.getType();
		if (type == null) {
			type = "";
		}

		int sessionId = json.getSessionId();

		if (type.length() > 0 && sessionId != 0) {
			LiveViewRequest job = new LiveViewRequest(type, sessionId);

			try {
				if (json.getType().equals("Start")) {
					applyViewConfig(json, job);
				} else if (json.getType().equals("GetTimeSlice")) {
					job.retries = Integer.parseInt(p6.j_2.E0(json.getStyle(), ','));
				} else if (json.getType().equals("SaveSess")) {
					job.timeout = json.getSaveId();
				} else if (json.getType().equals("GetFeed")) {
					if (!applyDeviceList(json, job)) {
						if (((Logger) log.logger).isInfoEnabled()) {
							((Logger) log.logger).info("device not in get feed");
						}
						return;
					}
				} else if (json.getType().equals("GetXTSchema")) {
					r6.A_2.u(
							coroutineScope,
							null, null,
							(scope, continuation) -> SchemaDiscoveryKt.discoverSchemas(job, (kotlin.coroutines.Continuation) continuation), 3);
					return;
				} else if (json.getType().equals("NetTrkStart")) {
					if (((Logger) log.logger).isInfoEnabled()) {
						((Logger) log.logger).info("got start");
					}
				} else if (json.getType().equals("NetTrkStop")) {
					if (((Logger) log.logger).isInfoEnabled()) {
						((Logger) log.logger).info("got stop");
					}
				} else if (json.getType().equals("NetTest")) {
					handleSpeedTest(json);
					return;
				} else if (json.getType().equals("GetHover")) {
					job.requestToken = json.getIconCfg();
				}
			} catch (NullPointerException e) {
				if (((Logger) log.logger).isErrorEnabled()) {
					((Logger) log.logger).error("json info missing for type: " + json.getType() + ": + " + e);
				}
				return;
			}

			t6.o_2 result = null;
			synchronized (queueLock) {
				if (active) {
					result = new t6.o_2(requestQueue.p(job));
				}
			}

			if (result == null) {
				if (((Logger) log.logger).isDebugEnabled()) {
					((Logger) log.logger).debug(
							"Ignoring LiveView request while consumer is inactive: type=" + type + ", sessionId=" + sessionId);
				}
			} else if (result.a instanceof t6.n_2) {
				if (((Logger) log.logger).isErrorEnabled()) {
					((Logger) log.logger).error(
							"LiveView request queue is full or closed; dropping request: type=" + type + ", sessionId=" + sessionId);
				}
			}
		}
	}

	public static boolean applyDeviceList(LiveViewMessageJson json, LiveViewRequest job) {
		String deviceId = McUtils.INSTANCE.getDeviceInfo().getDeviceId();
		LiveViewDeviceJson device = null;
		for (LiveViewDeviceJson item : json.getDeviceList()) {
			if (Objects.equals(item.getDeviceId(), deviceId)) {
				device = item;
				break;
			}
		}
		if (device != null) {
			Iterable<LiveViewTopicJson> topics = device.getTopicList();
			int capacity = G_2.N(L4.s_2.i0(topics));
			Map map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
			for (LiveViewTopicJson item : topics) {
				map.put(item.getTopicId(), item.getDisplayable());
			}
			job.data = map;
			String style = p6.j_2.E0(json.getStyle(), ',');
			if (style.equals("all")) {
				job.retries = 1;
			} else {
				job.retries = Integer.parseInt(style);
			}

			return true;
		}

		return false;
	}

	public static void applyViewConfig(LiveViewMessageJson json, LiveViewRequest job) {
		job.label = json.getViewName();
		job.count = json.getViewType();
		LiveViewFilter filter = json.getFilter();
		List items;
		if (filter == null || (items = filter.getItems()) == null) {
			items = L4.y_2.b;
		}
		job.items = items;
		job.finished = Boolean.TRUE.equals(json.getNetworkStart());
		if ("paused".equals(json.getState())) {
			job.active = true;
		}

		Iterable<LiveViewTopicJson> topics = json.getTopics();
		ArrayList<LiveViewTopicJson> filtered = new ArrayList<>();

		for (LiveViewTopicJson topic : topics) {
			if (topic.getTopicId() != -1) {
				filtered.add(topic);
			}
		}
		int capacity = G_2.N(L4.s_2.i0(filtered));
		Map<Integer, TopicAttributes> map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);

		for (LiveViewTopicJson item : filtered) {
			Iterable samples = item.getLocationBounds();
			List<Double> list;
			if (samples != null) {
				ArrayList<Double> scaled = new ArrayList<>(L4.s_2.i0(samples));
				for (Number sample : (Iterable<Number>) samples) {
					scaled.add(sample.doubleValue() / 1E06);
				}
				list = scaled;
			} else {
				list = (List) L4.y_2.b;
			}
			map.put(
				item.getTopicId(),
				new TopicAttributes(
					item.getDisplayable() != 0, item.getFrequency(), item.getSignificantChange(), list,
					item.getMessage() != null ? item.getMessage() : "",
					item.getType() != null ? item.getType() : "",
					item.getKey() != null ? item.getKey() : "",
					item.getDataType() != null ? item.getDataType() : 0,
					item.getSendErrors() != null ? item.getSendErrors() != 0 : true,
					item.getProcessId() != null ? item.getProcessId() : "",
					item.getSignature(),
					item.getPath() != null ? item.getPath() : "",
					512)
			);
		}

		job.payload = map;
	}

	public static void setActive(boolean active) {
		int discarded = 0;
		synchronized (queueLock) {
			LiveViewHandler.active = active;

			if (!active) {
				while (!(requestQueue.o() instanceof t6.n_2)) {
					discarded++;
				}
			}
		}

		if (discarded > 0 && ((Logger) log.logger).isInfoEnabled()) {
			((Logger) log.logger).info("Discarded " + discarded + " pending LiveView requests on deactivation");
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
