/*
 * Tests one monitor record against an operator code and an operand string. Codes 0 to 4 compare
 * the record's numeric value, cast to int, with the operand parsed as an integer, and codes 5 to 9
 * compare the record's string value. Unknown codes, a null string value for codes 6 to 9, and an
 * operand that does not parse as an integer all give false.
 */
package rules;

import Z4.k;

import logging.LoggerHolder;

import monitor.data.MonitorRecord;

import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

import util.text.j_2;
import util.text.q_2;

public abstract class ValueComparator {
    /**
     * Shared by every call so that parse failures can be reported.
     */
    public static final LoggerHolder LOG = TalroVexUtils.createLogger(rules.ValueComparator.class);

    public static boolean matchesOperator(int op,  MonitorRecord record,  String opval) {
        try {
            if (op == 0) { // ==
                // The cast keeps only the low 32 bits of valueLong before the comparison.
                return (int) record.valueLong == Integer.parseInt(opval);
            }
            if (op == 1) { // <
                return (int) record.valueLong < Integer.parseInt(opval);
            }
            if (op == 2) { // <=
                return (int) record.valueLong <= Integer.parseInt(opval);
            }
            if (op == 3) { // >
                return (int) record.valueLong > Integer.parseInt(opval);
            }
            if (op == 4) { // >=
                return (int) record.valueLong >= Integer.parseInt(opval);
            }
            if (op == 5) { // != (notequal)
                // Unlike codes 0 to 4, this compares the string value, not the number.
                return !k.a(record.valueString, opval);
            }
            if (op == 6) { // begins with
                if (record.valueString != null) {
                    return q_2.b0(record.valueString, opval);
                }
                return false;
            }
            if (op == 7) { // ends with
                if (record.valueString != null) {
                    return q_2.V(record.valueString, opval);
                }
                return false;
            }
            if (op == 8) { // contains
                if (record.valueString != null) {
                    return j_2.e0(record.valueString, opval, false);
                }
                return false;
            }
            if (op == 9) { // is equal to
                if (record.valueString != null) {
                    return record.valueString.equals(opval);
                }
                return false;
            }
            return false;
        } catch (NumberFormatException ex) {
            Logger logger = (Logger) LOG.value;
            if (logger.isWarnEnabled()) {
                logger.warn("opval contains incorrect non-number: " + ex);
            }
            return false;
        }
    }
}
