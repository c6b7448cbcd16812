package app.cache.cleanup;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * 管理基于屏幕关闭事件的流。
 * 包含一个可变流和一个公开的只读共享流，
 * 由接收Intent.ACTION_SCREEN_OFF广播的接收器写入。
 */
public abstract class ScreenStateHolder {
    // 控制是否启用屏幕关闭监听功能
    public static boolean screenOffEnabled = false;
    // 可变流用于发射屏幕关闭事件
    public static final MutableSharedFlow screenOffEvents = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    // 公共共享流暴露给消费者
    public static final SharedFlow screenOffFlow = FlowKt.asSharedFlow(screenOffEvents);
    // 接收器实例
    public static final ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();
}
