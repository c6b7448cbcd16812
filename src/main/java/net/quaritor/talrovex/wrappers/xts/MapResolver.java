/*
 * Single callback that turns a Map into any Object result.
 */
package net.quaritor.talrovex.wrappers.xts;

import java.util.Map;

public interface MapResolver {
    Object resolve(Map map);
}
