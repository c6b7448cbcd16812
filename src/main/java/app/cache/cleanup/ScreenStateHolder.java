package app.cache.cleanup;

import app.coroutine.a_2;

import u6.Q_2;
import u6.W_2;
import u6.n_2;

/**
 * 管理基于屏幕关闭事件的流。
 * 包含一个可变流和一个公开的只读共享流，
 * 由接收Intent.ACTION_SCREEN_OFF广播的接收器写入。
 */
public abstract class ScreenStateHolder {
    // 控制是否启用屏幕关闭监听功能
    public static boolean screenOffEnabled = false;
    // 可变流用于发射屏幕关闭事件
    public static final W_2 screenOffEvents = n_2.a(0, 1, a_2.DROP_OLDEST);
    // 公共共享流暴露给消费者
    public static final Q_2 screenOffFlow = new Q_2(screenOffEvents);
    // 接收器实例
    public static final ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();
}
