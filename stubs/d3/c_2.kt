// Stands for kotlin-logging's KLogger under its R8 name d3.c_2 (field c = the slf4j logger). The
// project's own holder logging.LoggerHolder does the work; this name only lets callers that
// declare d3.c_2 take the loggers the factories make.
package d3

import logging.LoggerHolder

class c_2(name: String) : LoggerHolder(name) {
    constructor(cls: Class<*>) : this(cls.name)
}
