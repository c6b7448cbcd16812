/*
 * Defines the tree of status codes that XTSException carries, with each level of nesting taking
 * one byte of the Int, and maps a received code back to an entry. Entries build their codes from
 * earlier entries through append. getStatusCode walks a code up through its ancestors until
 * errorMap knows it.
 */
package net.quaritor.ixlavex.error

/**
 * Status codes are nested by BIT_SIZE bits: a child's code is its parent's code
 * shifted left by BIT_SIZE with the child's own index in the low bits.
 */
enum class XTSStatus (val code: Int) {
    UNKNOWN(0),
    SUCCESS(UNKNOWN.code.inc()),
    FAILURE(2),

    //      ----    VALIDATION    ----     //
    VALIDATION(FAILURE append 2),

    //      -request
    REQUEST(VALIDATION append 1),
    INVALID_ARGUMENT(REQUEST append 1),
    INVALID_CONSUMER(REQUEST append 2),
    INVALID_FEATURE(REQUEST append 3),
    NOT_POLLING(REQUEST append 4),
    NOT_SUBSCRIBED(REQUEST append 5),
    INVALID_JSONPATH(REQUEST append 6),
    EMPTY_SUBSCRIPTION_LIST(REQUEST append 7),
    INVALID_SUBSCRIPTION_LIST(REQUEST append 8),

    //      -response
    RESPONSE(VALIDATION append 2),
    KEY_NOT_FOUND(RESPONSE append 1),
    NULL_RESPONSE(RESPONSE append 2),
    TYPE_MISMATCH(RESPONSE append 3),

    //      ----     SCHEMA     ----      //
    SCHEMA(FAILURE append 3),

    SCHEMA_READ(SCHEMA append 1),
    MISSING_SCHEMA(SCHEMA append 2),
    INVALID_RETURN_TYPE(SCHEMA append 3),

    //      -build
    SCHEMA_BUILD(SCHEMA append 4),
    DUPLICATE_ELEMENT(SCHEMA_BUILD append 1),
    SCHEMA_ARGS(SCHEMA_BUILD append 2),

    //      ----    BUILD    ----       //
    BUILD(FAILURE append 4),
    METADATA_NOT_FOUND(BUILD append 1),

    // ------ INVALID PACKAGE --------- //
    INVALID_PACKAGE(FAILURE append 5),

    //      ----    AUTHENTICATION    ----       //
    AUTHENTICATION(FAILURE append 6),
    SIGNATURE_MISMATCH(AUTHENTICATION append 1),
    UNSUPPORTED_VERSION(AUTHENTICATION append 2),

    //      ----    IAM    ----       //
    IAM(FAILURE append 7),
    INVALID_CONFIGURATION(IAM append 1);

    /**
     * Shifts first, then ORs: FAILURE(2) append 2 gives 2 shl 8 or 2 = 514 for VALIDATION, and
     * REQUEST gets 514 shl 8 or 1 = 131585. Indices stay within 1..255, and an Int holds at most
     * four levels.
     */
    private infix fun append(intVal: Int) = code shl BIT_SIZE or intVal

    companion object {
        const val BIT_SIZE = 8

        /**
         * An unknown child such as 131585 shl 8 or 9 is not in errorMap, so one shift yields
         * 131585 and the call returns REQUEST. Zero or negative codes return UNKNOWN.
         */
        fun getStatusCode(errorCode: Int): XTSStatus {
            var newCode = errorCode
            while (newCode > 0) {
                if (errorMap.containsKey(newCode)) return errorMap[newCode]!!
                newCode = newCode shr BIT_SIZE
            }
            return UNKNOWN
        }

        private val errorMap = XTSStatus.values().associateBy { it.code }
    }
}
