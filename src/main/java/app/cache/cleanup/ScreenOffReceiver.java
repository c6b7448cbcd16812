/*
 * Pushes the current wall-clock time into ScreenStateHolder.screenOffEvents for each SCREEN_OFF
 * broadcast and ignores other actions. With that flow's one-slot DROP_OLDEST buffer, tryEmit never
 * blocks.
 */
package app.cache.cleanup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 跟踪并记录屏幕关闭事件的BroadcastReceiver。
 * 捕获SCREEN_OFF事件时间戳并发送到ScreenStateHolder。
 */
public final class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // 记录屏幕关闭事件时间戳
            ScreenStateHolder.screenOffEvents.tryEmit(System.currentTimeMillis());
        }
    }
}
