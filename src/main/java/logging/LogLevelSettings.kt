package logging

/**
 * The name of the log level the agent runs at (a logback level name such as "DEBUG"), as last
 * set through MiscUtils.setLogLevel. Null until one is set; TalroVexApplication then starts at
 * INFO.
 */
object LogLevelSettings {
    @Volatile
    var levelName: String? = null
}
