package unnamed;

/** A finished part of a report. */
public interface ReportPart {
}
