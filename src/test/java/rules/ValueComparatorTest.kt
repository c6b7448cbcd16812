package rules

import monitor.data.MonitorRecord
import org.junit.Assert.assertEquals
import org.junit.Test

class ValueComparatorTest {
    private fun sample(long: Long, text: String?) = MonitorRecord(0, 1, 0L, long, null, text, null)

    @Test
    fun watchListOperatorsOverSamples() {
        val level = sample(15, null)
        // ops 0..4: ==, <, <=, >, >= against the number
        assertEquals(listOf(false, true, true, false, false), (0..4).map { ValueComparator.matchesOperator(it, level, "20") })
        val ssid = sample(0, "corp-wifi-corp")
        // ops 5..9: !=, begins, ends, contains, equals against the text
        assertEquals(listOf(true, true, true, true, false), (5..9).map { ValueComparator.matchesOperator(it, ssid, "corp") })
        assertEquals(false, ValueComparator.matchesOperator(6, sample(0, null), "corp"))
    }

    @Test
    fun nonNumericThresholdFailsTheNumericRule() {
        assertEquals(false, ValueComparator.matchesOperator(1, sample(15, null), "high"))
    }
}
