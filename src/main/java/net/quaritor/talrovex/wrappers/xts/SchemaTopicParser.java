/*
 * Turns a device schema response into a list of Topic objects and reads schemaV to choose the
 * layout. Version 2 keeps one object per topic at the top level and names its feature type, which
 * is looked up by constant name. Version 3 nests topics under scmLst entries and gives a numeric
 * type, which is looked up by code. Each entry is converted through the controller taken from
 * state, and unknown feature types become code 0.
 */
package net.quaritor.talrovex.wrappers.xts;

import L4.G_2;
import L4.y_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.quaritor.talrovex.liveview.Topic;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

/**
 * Parses the topic schema reported by the device; schema versions 2 and 3 have different formats.
 */
public final class SchemaTopicParser {

    /**
     * Key of the version number; in version 2 it sits beside the topic objects, so the loop skips
     * it.
     */
    private static final String SCHEMA_VERSION = "schemaV";
    private static final String TOPIC_LIST = "scmLst";

    public final d3.c_2 logger = TalroVexUtils.createLogger(SchemaTopicParser.class);

    public SchemaTopicParser() {
    }

    public Object parseTopics(Y3.q_2 schemaResponse, Ka.m_2 state) {
        List<Topic> schemaLst = new ArrayList<>();
        int schemaVersion = 0;
        // Any response that is not an object, or a null state, skips parsing entirely.
        if (schemaResponse instanceof Y3.t_2 && state != null) {
            Y3.t_2 schemaData = schemaResponse.b();
            Y3.q_2 version = schemaData.n(SCHEMA_VERSION);
            if (version != null) {
                // A missing schemaV leaves 0, which falls to the default branch: a warning and an
                // empty list.
                schemaVersion = version.a();
            }
            b4.D_2 deviceController = (b4.D_2) state.c;
            a4.n_2 property = schemaData.b;
            switch (schemaVersion) {
                case 2 -> {
                    Iterator iterator = property.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry topic = ((a4.k) iterator).b();
                        String topicKey = (String) topic.getKey();
                        Y3.q_2 topicElement = (Y3.q_2) topic.getValue();
                        // Skips the version key and any member that is not itself an object.
                        if (!Z4.k.a(topicKey, SCHEMA_VERSION) && topicElement instanceof Y3.t_2) {
                            SchemaV2TopicEntry info = (SchemaV2TopicEntry) deviceController.b
                                    .b(new b4.o_2(topicElement), new f4.a_2<>(SchemaV2TopicEntry.class));
                            int featureCode;
                            try {
                                // valueOf finds the constant by name; a name with no match throws
                                // IllegalArgumentException and yields code 0.
                                featureCode = R8.e_2.valueOf(info.getFeatureType()).b;
                            } catch (IllegalArgumentException e) {
                                featureCode = 0;
                            }
                            // The message falls back from msg to key to "unknown": a null msg with
                            // key "temp" gives "temp".
                            schemaLst.add(new Topic(
                                    info.getKey(),
                                    info.getMsg() != null ? info.getMsg() : info.getKey() != null ? info.getKey() : "unknown",
                                    featureCode,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    info.getDescription()
                            ));
                        }
                    }
                }
                case 3 -> {
                    // Version 3 keeps its entries in the scmLst array; without that array no
                    // topics are added.
                    Y3.p_2 topicArray = (Y3.p_2) property.get(TOPIC_LIST);
                    if (topicArray != null) {
                        for (Y3.q_2 topicTypeElement : (ArrayList<Y3.q_2>) topicArray.b) {
                            // Array elements that are not objects are skipped, and every topic in
                            // each object's tLst list becomes one Topic.
                            if (topicTypeElement instanceof Y3.t_2) {
                                SchemaV3ScmEntry scmInfo = (SchemaV3ScmEntry) deviceController.b
                                        .b(new b4.o_2(topicTypeElement), new f4.a_2<>(SchemaV3ScmEntry.class));
                                for (SchemaV3TopicEntry topic : scmInfo.getTLst()) {
                                    // Look up the feature type by its code; unknown codes map to 0
                                    L4.f_2 featureTypes = R8.e_2.d;
                                    // The code-to-constant map is rebuilt for each topic, with a
                                    // capacity of at least 16.
                                    int capacity = G_2.N(L4.s_2.i0(featureTypes));
                                    if (capacity < 16) {
                                        capacity = 16;
                                    }
                                    LinkedHashMap featureTypesByCode = new LinkedHashMap<>(capacity);
                                    for (Object entry : featureTypes) {
                                        // The map is keyed by code; if two constants share a code,
                                        // the later one in d replaces the earlier one.
                                        featureTypesByCode.put(((R8.e_2) entry).b, entry);
                                    }
                                    R8.e_2 featureType = (R8.e_2) featureTypesByCode.get(topic.getDTyp());
                                    // A type code missing from the map yields 0, matching the
                                    // version 2 fallback.
                                    int featureCode = featureType != null ? featureType.b : 0;
                                    schemaLst.add(new Topic(
                                            topic.getKey(),
                                            topic.getMsg() != null ? topic.getMsg() : topic.getKey() != null ? topic.getKey() : "unknown",
                                            featureCode,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            topic.getDesc()
                                    ));
                                }
                            }
                        }
                    }
                }
                default -> {
                    // Unsupported versions log, for example, "4 Schema Version Failed" and still
                    // return the empty list.
                    Logger warnLogger = (Logger) logger.c;
                    if (warnLogger.isWarnEnabled()) {
                        warnLogger.warn(schemaVersion + " Schema Version Failed");
                    }
                }
            }
            return schemaLst;
        }
        // Returned instead of a new list when there is nothing to parse.
        return y_2.b;
    }

}
