package unnamed;

/** A rendered report page. */
public interface ReportPage {
}
