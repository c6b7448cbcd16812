package schema

/** The display and change fields of a schema topic, under their wire keys (liveview.Topic). */
enum class TopicField(val key: String) {
    DISPLAY_TOPIC("disp"),
    DISPLAY_UNITS("dispUnits"),
    SIGNIFICANT_CHANGE("sc"),
    SC_VALUES("scVals"),
    RANGES("ranges"),
    FREQUENCY("fr"),
}
