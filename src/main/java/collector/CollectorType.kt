package collector

/** The topic catalogue under the name the location collector uses. */
typealias CollectorType = topics.LiveViewTopic2
