/*
 * Sets up the find-device screen: on creation it registers the activity with ActivityRegistry,
 * runs an ActivityInitializer for it, refreshes AppState, and then sets FindDeviceScreen.content
 * as the composed content, in that order.
 */
package net.quaritor.talrovex.finddevice.ui;

import B0.C_2;

import android.os.Bundle;

import compose.ComposeUi;

import e.m_2;

import registry.ActivityRegistry;

import screens.FindDeviceScreen;

import startup.ActivityInitializer;

import state.AppState;

@C_2(parameters = 1)
public final class FindDeviceActivity extends m_2 {
    public static final int $stable = 0;

    @Override
    public void onCreate(@Gh.m_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.INSTANCE.register(this);
        new ActivityInitializer(this).initialize();
        AppState.INSTANCE.refresh();
        ComposeUi.setContent(this, FindDeviceScreen.content);
    }
}
