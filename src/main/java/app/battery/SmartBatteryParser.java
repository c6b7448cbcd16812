/*
 * Turns the JSON array held in a SmartBatteryDebugConfigRaw into one SmartTelmeTiaDebug per
 * battery. parseBatteryConfigs wraps the array under btyInfo in a new object, loads it into a
 * BatteryJsonReader, walks indices bounded by the reader's btyCnt value and reads each field by
 * index, with defaults for missing text. On failure it logs a warning with the raw config and
 * returns an empty list.
 */
package app.battery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.quaritor.talrovex.collectors.SmartBatteryCollector$SmartTelmeTiaDebug;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;
import net.quaritor.talrovex.utils.DeviceInfo;

import app.battery2.BatteryJsonReader;
import app.logging.LoggerHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;

import kotlin.Result;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class SmartBatteryParser {
    public static SmartBatteryCollector$SmartTelmeTiaDebug createConfigDebug(String batteryId, String manufacturer, String partNumber, String manufactureDate, String firstUseRaw, String rtCap, String config, String socketInfo, Integer status) {
        // Passes its nine arguments to the SmartTelmeTiaDebug constructor in the same order;
        // callers put the first use date in the firstUseRaw slot.
        return new SmartBatteryCollector$SmartTelmeTiaDebug(batteryId, manufacturer, partNumber, manufactureDate, firstUseRaw, rtCap, config, socketInfo, status);
    }

    public static List parseBatteryConfigs(SmartBatteryDebugConfigRaw smartBatteryDebugRaw) {
        Object result;
        try {
            BatteryJsonReader smartBatteryJsonParser = new BatteryJsonReader();
            JSONObject root = new JSONObject();
            root.put("btyInfo", new JSONArray(smartBatteryDebugRaw.getConfig()));
            smartBatteryJsonParser.load(root);
            // The bound comes from btyCnt in the reader's json rather than from the array length,
            // and it defaults to 0 when the key is absent.
            IntRange range = M6.f_2.j0(0, smartBatteryJsonParser.json.optInt("btyCnt", 0));
            ArrayList arrayList = new ArrayList();
            for (Iterator it = range.iterator(); it.hasNext(); ) {
                int index = ((IntIterator) it).nextInt();
                String id = (String) smartBatteryJsonParser.getField(index, "id");
                // If any of the three parts is also missing, string concatenation inserts the text
                // null in its place.
                if (id == null) {
                    // No id reported: build one from serial number, part number and first use date
                    id = ((String) smartBatteryJsonParser.getField(index, "serNm")) + ((String) smartBatteryJsonParser.getField(index, "partNm")) + ((String) smartBatteryJsonParser.getField(index, "frstUseDt"));
                }
                // manufacturer comes from the device rather than the battery JSON, so every entry
                // in one result shares it.
                String manufacturer = DeviceInfo.manufacturer;
                String partNumber = (String) smartBatteryJsonParser.getField(index, "partNm");
                if (partNumber == null) {
                    partNumber = "";
                }
                String manufactureDate = (String) smartBatteryJsonParser.getField(index, "mfgDt");
                if (manufactureDate == null) {
                    manufactureDate = "Unavailable";
                }
                String firstUseDate = (String) smartBatteryJsonParser.getField(index, "frstUseDt");
                if (firstUseDate == null) {
                    firstUseDate = "Unavailable";
                }
                // A ratedCap of another type throws ClassCastException, which the catch below
                // handles like any parse error.
                Integer ratedCapacity = (Integer) smartBatteryJsonParser.getField(index, "ratedCap");
                // A missing capacity gives "0 mAh"; a value of 3000 gives "3000 mAh".
                String rtCap = (ratedCapacity != null ? ratedCapacity.intValue() : 0) + " mAh";
                // Each entry carries the whole raw config text, not only its own array element.
                String config = smartBatteryDebugRaw.getConfig();
                String socketInfo = (String) smartBatteryJsonParser.getField(index, "sockInfo");
                if (socketInfo == null) {
                    socketInfo = "";
                }
                // stat is passed as an Integer and may be null.
                arrayList.add(createConfigDebug(id, manufacturer, partNumber, manufactureDate, firstUseDate, rtCap, config, socketInfo, (Integer) smartBatteryJsonParser.getField(index, "stat")));
            }
            result = arrayList;
        } catch (Throwable e) {
            result = s2.h0_2.t(e);
        }
        // For the ArrayList built above, exceptionOrNull returns null, so a successful parse skips
        // both checks and is returned as is.
        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            // The warning goes to SmartBatteryCollector's companion logger and includes the full
            // raw config text.
            LoggerHolder smartBatteryCollector = SmartBatteryCollector.companionLog;
            Logger logger = (Logger) smartBatteryCollector.logger;
            if (logger.isWarnEnabled()) {
                logger.warn("SmartTelmeTiaDebug transformation failed: " + smartBatteryDebugRaw.getConfig(), error);
            }
        }
        if (Result.exceptionOrNull(result) != null) {
            result = EmptyList.INSTANCE;
        }
        return (List) result;
    }
}
