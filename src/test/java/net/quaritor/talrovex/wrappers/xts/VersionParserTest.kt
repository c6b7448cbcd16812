package net.quaritor.talrovex.wrappers.xts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionParserTest {

    /** Socket app versions decide whether the agent polls them (below 2024.0.4) or not. */
    @Test
    fun versionsParseAndOrderByMajorMinorPatch() {
        assertEquals(Version2025(3, 0), VersionParser.parse("2025.3"))
        assertEquals(GenericVersion(0, 1, 2), VersionParser.parse("x.1.2"))
        val gate = VersionParser.parse("2024.0.4")
        assertTrue(VersionParser.parse("2024.0.10") > gate)
        assertTrue(VersionParser.parse("2024.0.3") < gate)
        assertTrue(VersionParser.parse("2023.9.9") < gate)
    }
}
