/*
 * Adapts a function-reference call to a window layout sink. invoke casts its argument to
 * WindowLayoutInfo, passes it to the inherited sink's accept, and returns the unit value, while
 * the constructor only forwards reference metadata to FunctionReference.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

public final class WindowLayoutCallback extends FunctionReference
                                   implements ResultCallback {

    @Override
    public final Object invoke(Object value) {
        WindowLayoutInfo info = (WindowLayoutInfo) value;
        ((LayoutInfoSink) sink).accept(info);
        return UnitValue.INSTANCE;
    }

    public WindowLayoutCallback(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

}
