package net.quaritor.talrovex.messenger.handlers;

import logging.LoggerHolder;

import net.quaritor.talrovex.utils.LoggerFactory;

public abstract class MessengerLogHolder {
    public static final LoggerHolder log = LoggerFactory.getLogger(MessengerLogHolder.class);
}
