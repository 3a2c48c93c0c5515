/*
 * Converts locale tags into Locale objects and sends the device's configured locales to Flutter
 * over a method channel. The constructor stores the context and channel and installs a handler
 * that refers back to this plugin. sendLocales flattens each Locale into four strings and invokes
 * setLocale with the flat list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Locale;

public final class LocalizationPlugin {

    public LocalizationPlugin(Context context, ChannelCall channel) {
        ChannelHandlerRef handler = new ChannelHandlerRef(this, (byte) 10);
        this.context = context;
        this.channel = channel;
        channel.handler = handler;
    }

    /** Parses a tag such as "en_US" or "zh-Hant-TW" into a locale. */
    public static Locale parseLocale(String tag) {
        Locale.Builder builder = new Locale.Builder();
        String[] parts = tag.replace('_', '-').split("-");
        builder.setLanguage(parts[0]);
        int regionIndex = 1;
        // A four-letter second part is read as a script. For example, zh-Hant-TW gives script Hant
        // with the region taken from the third part, while en_US becomes en-US and its second part
        // is checked as a region.
        if (parts.length > 1 && parts[1].length() == 4) {
            builder.setScript(parts[1]);
            regionIndex = 2;
        }
        // Only a part of 2 or 3 characters becomes the region, such as TW, US or 419; any other
        // part at that position is ignored.
        if (parts.length > regionIndex && parts[regionIndex].length() >= 2 && parts[regionIndex].length() <= 3) {
            builder.setRegion(parts[regionIndex]);
        }
        return builder.build();
    }

    public final void sendLocales(Configuration configuration) {
        ArrayList locales = new ArrayList<>();
        LocaleList localeList = configuration.getLocales();
        int size = localeList.size();
        for (int index = 0; index < size; index++) {
            locales.add(localeList.get(index));
        }

        // Four entries per locale: language, country, script, variant
        ArrayList codes = new ArrayList<>();
        int count = locales.size();
        int i = 0;
        // Example: locales en-US then fr give en, US, "", "", fr, "", "", "". Absent parts come
        // back as empty strings, and the order follows the configuration's preference order.
        while (i < count) {
            Locale locale = (Locale) locales.get(i);
            i++;
            codes.add(locale.getLanguage());
            codes.add(locale.getCountry());
            codes.add(locale.getScript());
            codes.add(locale.getVariant());
        }

        ((MethodChannelWrapper) channel.target).invokeMethod("setLocale", codes, null);
    }

    public final ChannelCall channel;
    public final Context context;
}
