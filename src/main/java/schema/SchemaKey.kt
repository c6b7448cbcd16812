package schema

/**
 * The keys of a v2 schema topic that schema discovery reads itself (the XT socket's topic entry and
 * the header it builds), so they are not copied into the group header as extra properties.
 */
enum class SchemaKey(val key: String) {
    KEY("key"),
    MSG("msg"),
    DESCRIPTION("description"),
    FEATURE_TYPE("featureType"),
    RETURN_TYPE("returnType"),
    NAME("nm"),
    FEATURE_LIST("fLst"),
    DESC("desc"),
}
