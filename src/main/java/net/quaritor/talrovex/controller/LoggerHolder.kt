package net.quaritor.talrovex.controller

/** The controller screens' companion logger base: the program's own logging.LoggerHolder. */
typealias LoggerHolder = logging.LoggerHolder
