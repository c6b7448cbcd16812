package grouping

/**
 * The shared header of a group of v2 schema topics (pid, nm, fLst, ver, sig, desc and the topic's
 * extra properties). Two topics fall into the same group when their headers are equal.
 */
@JvmInline
value class SchemaGroup(val header: Map<String, Any?>)
