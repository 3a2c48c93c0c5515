package unnamed;

import android.os.Handler;

public final class ReportContext {
  public static int mutedColor;
  public static int rowFillColor;
  public static int lineColor;
  public Handler handler;
  public String cancelledJobId;
}
