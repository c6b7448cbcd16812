package net.quaritor.talrovex.messenger.handlers;

import logging.LoggerHolder;

import net.quaritor.talrovex.utils.LoggerFactory;

public abstract class CommandLogHolder {
    public static final LoggerHolder log = LoggerFactory.getLogger(CommandLogHolder.class);
}
