package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

public final class WindowLayoutCallback extends WindowLayoutConsumerBase
                                   implements ResultCallback {

    @Override
    public final Object invoke(Object var) {
        WindowLayoutInfo info = (WindowLayoutInfo) var;
        ((LayoutInfoSink) sink).accept(info);
        return UnitValue.INSTANCE;
    }

    public WindowLayoutCallback(int type, Object instance, Class fileType, String value, String name, int count) {
        super(type, instance, fileType, value, name, count);
    }

}
