package schema

/**
 * A schema topic's returnType (the XT socket's value types: Long, Double, String) and the dTyp code
 * it is sent as; the codes are those CheckInHelper.topicValueType reads (21 INTEGER, 24 STRING,
 * 30 FLOAT1).
 */
enum class ReturnType(val code: Int) {
    LONG(21),
    STRING(24),
    DOUBLE(30),
}
