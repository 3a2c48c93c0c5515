// Stand-in for androidx.window.extensions' WindowLayoutInfo (Google's androidx repository is not
// reachable): the layout of a window, passed on to the app's callback, which reads nothing of it.
package androidx.window.extensions.layout;

/**
 * Empty here, while the library class carries a list of display features.
 */
public class WindowLayoutInfo {}
