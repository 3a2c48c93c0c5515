package unnamed;

/** What the engine hands a plug-in when it is attached. */
public interface PluginBinding {
}
