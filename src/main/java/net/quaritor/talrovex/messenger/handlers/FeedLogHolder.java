package net.quaritor.talrovex.messenger.handlers;

import logging.LoggerHolder;

import net.quaritor.talrovex.utils.LoggerFactory;

public abstract class FeedLogHolder {
    public static final LoggerHolder log = LoggerFactory.getLogger(FeedLogHolder.class);
}
