/*
 * Subclasses a_2 with List<Topic>, so that type argument stays readable from the class's generic
 * superclass.
 */
package net.quaritor.talrovex.wrappers.xts

import f4.a_2
import net.quaritor.talrovex.liveview.Topic

class TopicListType : a_2<List<Topic>>()
