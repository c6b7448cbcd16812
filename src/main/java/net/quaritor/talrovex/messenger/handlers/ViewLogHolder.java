package net.quaritor.talrovex.messenger.handlers;

import logging.LoggerHolder;

import net.quaritor.talrovex.utils.LoggerFactory;

public abstract class ViewLogHolder {
    public static final LoggerHolder log = LoggerFactory.getLogger(ViewLogHolder.class);
}
