/*
 * Declares two callbacks: one receives a ReportPage, the other a Context, ReportPart and
 * ReportPage.
 */
package unnamed;

import android.content.Context;

public interface ReportListener {

    public void onPageReady(ReportPage page);

    public void onPartReady(Context context, ReportPart part, ReportPage page);
}
