/*
 * Declares a fixed set of twelve metric specifications and a lookup of them by key, all built once
 * in the static initializer when the class is first used. Each spec is a MetricSpec given a key, a
 * display label, a numeric code, a unit, further numeric settings, a band list and a description.
 * The memory and storage specs share one shape. crashes and lastOpened carry only key, label, code
 * and description, and IamController matches incoming event ids against those two keys.
 * metricsByKey is filled last, so every constant is assigned before the map is built.
 */
package metrics;

import model.MetricSpec;

import util.ArrayHelper;
import util.IterableHelper;
import util.MapHelper;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class MetricDefinitions {
    public static final MetricSpec residentMemSize;
    public static final MetricSpec privateMemory;
    public static final MetricSpec cache;
    public static final MetricSpec priority;
    public static final MetricSpec virtMemSize;
    public static final MetricSpec javaHeap;
    public static final MetricSpec stack;
    public static final MetricSpec graphics;
    public static final MetricSpec appUsedInternalStorage;
    public static final MetricSpec lastOpened;
    public static final MetricSpec ramUsage;
    public static final MetricSpec crashes;
    /**
     * Maps each spec's key string to its spec. It iterates in the order of the list built at the
     * end of the static block, not in field order.
     */
    public static final LinkedHashMap<String, MetricSpec> metricsByKey;

    static {
        // The ten-value band list reads as five adjacent pairs: 0–200, 201–500, 501–1000,
        // 1001–2000 and 2001–3000, in MB; the 5 and the list 5, 10, 15 recur in most specs.
        residentMemSize =
                new MetricSpec(
                        "residentMemSize",
                        "App RAM Used (MB)",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 200, 201, 500, 501, 1000, 1001, 2000, 2001, 3000),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "How much real RAM the app is currently using, This the sum of total private dirty, private clean, "
                                + "share dirty and shared clean");
        // Same shape as residentMemSize but in percent, with bands from 0–20 up to 81–100, and 1
        // instead of 15 as the seventh argument.
        ramUsage =
                new MetricSpec(
                        "ramUsage",
                        "App RAM Used (%)",
                        23,
                        "%",
                        1,
                        ArrayHelper.listOf(0, 20, 21, 40, 41, 50, 51, 80, 81, 100),
                        1,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "How much of your total RAM this app is using in %");

        privateMemory =
                new MetricSpec(
                        "privateMemory",
                        "App Private Memory",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 20, 21, 50, 51, 150, 151, 300, 301, 500),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "Memory used exclusively by this app and cannot be shared with others. This contains modified and "
                                + "read-only memory");
        // Unlike the others, this spec uses code 24, an empty unit and a five-entry string list in
        // which empty strings sit between low, medium and high.
        priority =
                new MetricSpec(
                        "priority",
                        "App Priority",
                        24,
                        "",
                        1,
                        ArrayHelper.listOf("low", "", "medium", "", "high"),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "How important the system considers this app \u2014 affects resource allocation");
        virtMemSize =
                new MetricSpec(
                        "virtMemSize",
                        "App Virtual Memory",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 100, 101, 500, 501, 1500, 1501, 3000, 3001, 4000),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "Reserved memory space for app operations in ROM, not always in active use");
        cache =
                new MetricSpec(
                        "cache",
                        "App Cache",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 50, 51, 150, 151, 500, 501, 1000, 1001, 1500),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "App Cache memory in ROM");
        // The top band ends at 512 MB instead of a rounded figure like the other lists.
        javaHeap =
                new MetricSpec(
                        "javaHeap",
                        "App Java Heap",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 20, 21, 50, 51, 150, 151, 300, 301, 512),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "Memory used by the app\u2019s core logic (written in Java/Kotlin).");
        // Smallest ranges in the set, from 0–5 up to 31–50 MB.
        stack =
                new MetricSpec(
                        "stack",
                        "App Thread Stack Memory",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 5, 6, 10, 11, 20, 21, 30, 31, 50),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "Memory used for function calls and execution stacks.");
        graphics =
                new MetricSpec(
                        "graphics",
                        "App GPU Memory",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 50, 51, 100, 101, 150, 151, 500, 501, 1000),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "Memory used for UI rendering and textures. Can explain UI lag or heavy UI design.");

        appUsedInternalStorage =
                new MetricSpec(
                        "appUsedInternalStorage",
                        "App Used Internal Storage",
                        23,
                        "MB",
                        1,
                        ArrayHelper.listOf(0, 100, 101, 500, 501, 1000, 1001, 2000, 2001, 3000),
                        15,
                        5,
                        ArrayHelper.listOf(5, 10, 15),
                        "Space used by the app to store data in the internal storage (e.g., settings, databases, caches).");
        // Event-only spec: unit, bands and numeric settings are null or zero, and the code is 50;
        // IamController sends a Message, Cause and Stacktrace array under this key.
        crashes =
                new MetricSpec(
                        "crashes",
                        "App Crashes",
                        50,
                        null,
                        0,
                        null,
                        0,
                        0,
                        null,
                        "Reason for app crashes, with cause, message and stacktrace");

        // Built like crashes; IamController sends its value as a single Current Focus entry.
        lastOpened =
                new MetricSpec(
                        "lastOpened",
                        "App Last Opened",
                        50,
                        null,
                        0,
                        null,
                        0,
                        0,
                        null,
                        "Helps spot last app opened time.");
        // The order here sets the iteration order of metricsByKey, so cache comes after ramUsage
        // and virtMemSize before priority, unlike the field declarations.
        List<MetricSpec> all =
                ArrayHelper.listOf(
                        residentMemSize,
                        privateMemory,
                        virtMemSize,
                        priority,
                        ramUsage,
                        cache,
                        stack,
                        javaHeap,
                        graphics,
                        appUsedInternalStorage,
                        lastOpened,
                        crashes);
        // Capacity comes from MapHelper.capacityFor on the list size of twelve, and the floor
        // below keeps it at no less than 16.
        int capacity = MapHelper.capacityFor(IterableHelper.sizeOrDefault(all));
        // Never size the lookup table below 16 entries
        LinkedHashMap<String, MetricSpec> map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        // A repeated key would replace the earlier spec while keeping its first position, so keys
        // must stay unique for all twelve to be reachable.
        for (MetricSpec metricSpec : all) {
            map.put(metricSpec.key, metricSpec);
        }
        // Assigned only after the loop, so the final field never refers to a partly filled map.
        metricsByKey = map;
    }
}
