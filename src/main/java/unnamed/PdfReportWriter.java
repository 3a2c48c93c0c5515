/*
 * Lays out a JSON report description as A4 PDF pages and writes it to a file. export runs
 * renderBlocks twice: first a dry pass with render false, which only moves cursorY and pageNumber
 * to count the pages, then a drawing pass that uses that count in each footer. renderBlocks walks
 * the blocks array and handles titles, text, headings, tables and charts; each of these calls
 * finishPage and then startPage when its content would pass BOTTOM. finishPage writes the open
 * PdfDocument to a numbered part file every 100 pages, and export copies or merges those parts
 * into the target. Table column layouts are cached by block index in the first pass, so both
 * passes break pages the same way.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PdfReportWriter {

    /**
     * Page size in PDF points, 595 by 842 being A4; W is the printable width, 595 - 2 * 36 = 523.
     */
    private static final int PAGE_W = 595, PAGE_H = 842;
    private static final float M = 36f;                 // margin
    private static final float W = PAGE_W - 2 * M;
    private static final float BOTTOM = 792f;           // lowest y for content; the footer sits below it

    public final ReportContext host;
    public final JSONObject json;
    public final String jobId;
    public final File outputDir;
    /**
     * Part files written so far, in order; savePart names each new file from the size of this
     * list.
     */
    public final ArrayList<File> parts;

    public final TextPaint titlePaint, headingPaint, boldPaint, bodyPaint;
    public final TextPaint captionPaint, footerPaint;
    public final Paint rowFillPaint, linePaint;
    /**
     * Column widths and row heights for each table, keyed by the block's index in the blocks
     * array; filled during the dry pass and reused when drawing, so rows measure the same in both
     * passes.
     */
    public final HashMap<Integer, TableLayout> tableLayouts;

    /**
     * The current output document; savePart closes it and sets it to null, so a new one must be
     * created before the next page.
     */
    public PdfDocument document;
    public PdfDocument.Page page;
    public Canvas canvas;
    /**
     * pageNumber counts the pages started in the current pass; pageCount is the total from the dry
     * pass and fills the {pages} footer placeholder.
     */
    public int pageNumber;
    public int pageCount;
    /**
     * Top of the free space on the current page; it starts at the margin of 36 and content is kept
     * from passing BOTTOM.
     */
    public float cursorY;

    public PdfReportWriter(ReportContext host, JSONObject json, String jobId, File outputDir) {
        this.host = host;
        this.json = json;
        this.jobId = jobId;
        this.outputDir = outputDir;

        titlePaint = TextPaintFactory.create(20f, 0, 4);
        headingPaint = TextPaintFactory.create(16f, 0, 4);
        boldPaint = TextPaintFactory.create(10f, 0, 6);
        bodyPaint = TextPaintFactory.create(10f, 0, 4);
        captionPaint = TextPaintFactory.create(10f, ReportContext.mutedColor, 2);
        footerPaint = TextPaintFactory.create(8f, ReportContext.mutedColor, 2);
        rowFillPaint = new Paint();
        rowFillPaint.setColor(ReportContext.rowFillColor);
        linePaint = new Paint();
        linePaint.setColor(ReportContext.lineColor);
        linePaint.setStrokeWidth(0.5f);
        // Both collections start empty; tableLayouts is not cleared between passes, which lets the
        // drawing pass reuse the table sizes from the dry pass.
        parts = new ArrayList<>();
        tableLayouts = new HashMap<>();
    }

    /**
     * Predicts a row height of 19 for one line or 32 when any cell needs wrapping, using the same
     * available-width rule as drawTableRow. For example, a first column 100 wide at indent level 2
     * leaves 100 - 6 - 20 = 74, so text measuring 80 gives 13 * 2 + 6 = 32.
     */
    public static float measureRowHeight(JSONArray cells, float[] columnWidths, TextPaint textPaint, int indentLevel) {
        int lineCount = 1;
        for (int index = 0; index < columnWidths.length; index++) {
            String cellText = cells.optString(index);
            float indent = index == 0 ?  indentLevel * 10 : 0;
            float availableWidth = columnWidths[index] - 6 - indent;
            if (textPaint.measureText(cellText) > availableWidth)
                lineCount = 2;
        }
        return 13 * lineCount + 6;
    }

    /**
     * Draws one table row at cursorY without moving it; the caller adds the row height afterwards.
     * Cells are read by column position, and a missing cell comes back from optString as an empty
     * string.
     */
    public void drawTableRow(JSONArray cells, float[] columnWidths, boolean[] endAligned,
                             TextPaint textPaint, int indentLevel, boolean render,
                             Float rowHeight) {
        // The dry pass only measures, and canvas may not exist at that point.
        if (!render)
            return;
        float columnX = M;
        for (int index = 0; index < columnWidths.length; index++) {
            String cellText = cells.optString(index);
            float indent = index == 0 ? indentLevel * 10 : 0;
            // Three points of padding on each side, plus 10 per indent level on the first column
            // only.
            float availableWidth = columnWidths[index] - 6 - indent;
            float measuredWidth = textPaint.measureText(cellText);

            if (measuredWidth <= availableWidth) {
                // For one-line text the alignment only chooses the x position.
                float drawX = endAligned[index]
                        ? columnX + columnWidths[index] - 3 - measuredWidth
                        : columnX + 3 + indent;
                // The baseline is 3 points of padding plus 10 below the top of the row.
                canvas.drawText(cellText, drawX, cursorY + 3 + 10, textPaint);
            } else {
                // Text that does not fit wraps to at most two lines
                Layout layout = StaticLayout.Builder.obtain(cellText, 0, cellText.length(), textPaint, Math.max(1, (int) availableWidth))
                        .setMaxLines(2)
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .setAlignment(endAligned[index]
                                ? Layout.Alignment.ALIGN_OPPOSITE
                                : Layout.Alignment.ALIGN_NORMAL)
                        .build();

                // A layout draws from its own origin, so the canvas is shifted to the cell's
                // padded corner and then restored for the next cell.
                canvas.save();
                canvas.translate(columnX + 3 + indent, cursorY + 3);
                layout.draw(canvas);
                canvas.restore();
            }
            columnX += columnWidths[index];
        }
        // Only the header row passes a height, so only the header gets a rule under it across the
        // full printable width.
        if (rowHeight != null) {
            float bottomY = cursorY + rowHeight;
            canvas.drawLine(M, bottomY, M + W, bottomY, linePaint);
        }
    }

    /**
     * Completes the current page: draws the centred footer with {page} and {pages} filled in, then
     * hands the page back to the document. In the dry pass it does nothing, so part files and
     * progress posts happen only while drawing.
     */
    public void finishPage(boolean render)
            throws IOException, JSONException {
        if (!render)
            return;

        // A footer baseline of 824 sits between BOTTOM at 792 and the page edge at 842.
        float footerY = 824f;
        String footerText = json.getString("footer");
        footerText = TemplateUtils.replace(footerText, "{page}", String.valueOf(pageNumber));
        footerText = TemplateUtils.replace(footerText, "{pages}", String.valueOf(pageCount));
        float footerWidth = footerPaint.measureText(footerText);
        canvas.drawText(footerText, (PAGE_W - footerWidth) / 2, footerY, footerPaint);

        document.finishPage(page);
        // Every 100 pages the document is written out as a separate part
        if (pageNumber % 100 == 0 && pageNumber < pageCount) {
            savePart();
            // savePart leaves document null, so a fresh document takes the remaining pages.
            document = new PdfDocument();
        }
        // Progress is posted to the host's handler on every tenth page and on the last page.
        if (pageNumber % 10 == 0 || pageNumber == pageCount) {
            host.handler.post(new PageUpdateTask(host, this, pageNumber));
        }
    }

    /**
     * Lays out every block from the top of a new first page and returns the number of pages used.
     * With render false nothing is drawn, but cursorY and pageNumber move exactly as they do when
     * drawing; this is how export gets pageCount. Unknown block types are skipped.
     */
    public int renderBlocks(boolean render)
            throws IOException, JSONException, CancelledException {
        // Reset so that the second pass numbers its pages from 1 again.
        pageNumber = 0;
        startPage(render);

        JSONArray blocks = json.getJSONArray("blocks");
        for (int blockIndex = 0; blockIndex < blocks.length(); ++blockIndex) {
            JSONObject block = blocks.getJSONObject(blockIndex);
            String type = block.getString("t");
            switch (type) {
                case "title": {
                    String text = block.getString("text");
                    drawParagraph(text, titlePaint, render, 0, 6);
                    break;
                }

                case "text": {
                    String text = block.getString("text");
                    boolean isMuted = block.optBoolean("muted");
                    // Muted text uses the caption paint; all other text uses boldPaint.
                    drawParagraph(text, isMuted ? captionPaint : boldPaint, render, 0, 3);
                    break;
                }

                case "heading": {
                    String text = block.getString("text");
                    // Headings get 14 points of space above, unless they start a page, and 4
                    // below.
                    drawParagraph(text, headingPaint, render, 14, 4);
                    break;
                }

                case "table": {
                    // Cache table layout computation
                    JSONArray headerCells = block.getJSONArray("header");
                    JSONArray rows = block.getJSONArray("rows");
                    // In the drawing pass the layout already exists from the dry pass, so the
                    // width adjustment below runs once per table.
                    TableLayout layout = tableLayouts.get(blockIndex);
                    if (layout == null) {
                        JSONArray columns = block.getJSONArray("columns");
                        int columnCount = columns.length();
                        boolean[] isEndAligned = new boolean[columnCount];
                        for (int index = 0; index < columnCount; ++index)
                            isEndAligned[index] = columns.getJSONObject(index).getBoolean("end");
                        float[] columnWidths = new float[columnCount];
                        for (int index = 0; index < columnCount; ++index)
                            columnWidths[index] = (float) (columns.getJSONObject(index).getDouble("w") * W);
                        // End-aligned columns are widened to fit their widest header or cell text,
                        // measured with bodyPaint, plus 6 points of padding.
                        for (int index = 0; index < columnCount; ++index) {
                            if (!isEndAligned[index])
                                continue;
                            float maxTextWidth = bodyPaint.measureText(headerCells.optString(index));
                            for (int rowIndex = 0; rowIndex < rows.length(); ++rowIndex)
                                maxTextWidth = Math.max(maxTextWidth,
                                        bodyPaint.measureText(rows.getJSONObject(rowIndex).getJSONArray("cells").optString(index)));
                            float requiredWidth = maxTextWidth + 6;
                            if (!(requiredWidth > columnWidths[index])) continue;
                            // Borrow the missing space from the widest column that is not end-aligned
                            Integer widestColumnIndex = null;
                            for (int otherIndex = 0; otherIndex < columnCount; ++otherIndex) {
                                if (isEndAligned[otherIndex])
                                    continue;
                                if (widestColumnIndex == null
                                        || Float.compare(columnWidths[widestColumnIndex], columnWidths[otherIndex]) < 0)
                                    widestColumnIndex = otherIndex;
                            }
                            // There is nothing to borrow from when every column is end-aligned.
                            if (widestColumnIndex == null) continue;
                            // The donor column keeps at least 40 points. For example, a 52.3-wide
                            // column needing 70 takes min(17.7, 261.5 - 40) = 17.7 from a
                            // 261.5-wide column. When several columns are end-aligned, they can
                            // take space from the same donor one after another.
                            float deltaWidth = Math.min(requiredWidth - columnWidths[index], columnWidths[widestColumnIndex] - 40);
                            if (deltaWidth > 0) {
                                columnWidths[index] += deltaWidth;
                                columnWidths[widestColumnIndex] -= deltaWidth;
                            }
                        }
                        float[] rowHeights = new float[rows.length()];
                        for (int index = 0; index < rowHeights.length; ++index) {
                            JSONObject row = rows.getJSONObject(index);
                            String rowStyle = row.getString("style");
                            // Rows styled "row" use boldPaint and every other style uses
                            // bodyPaint, both here and when drawing.
                            TextPaint rowTextPaint = StringUtils.isEqual(rowStyle, "row") ? boldPaint : bodyPaint;
                            JSONArray cells = row.getJSONArray("cells");
                            rowHeights[index] = measureRowHeight(cells, columnWidths, rowTextPaint, row.optInt("indent", 0));
                        }
                        // The header is measured with bodyPaint and no indent.
                        layout = new TableLayout(columnWidths, isEndAligned, measureRowHeight(headerCells, columnWidths, bodyPaint, 0), rowHeights);
                        tableLayouts.put(blockIndex, layout);
                    }
                    float[] columnWidths = layout.widths;
                    boolean[] isEndAligned = layout.ends;
                    float headerRowHeight = layout.headerHeight;
                    float[] rowHeights = layout.rowHeights;
                    // A new page starts unless there is room for twice the header height, which
                    // leaves space for the header and about one row of the same height.
                    if (headerRowHeight * 2 > BOTTOM - cursorY) {
                        finishPage(render);
                        startPage(render);
                    }
                    drawTableRow(headerCells, columnWidths, isEndAligned, bodyPaint, 0, render, headerRowHeight);
                    cursorY += headerRowHeight;
                    for (int index = 0; index < rows.length(); ++index) {
                        JSONObject row = rows.getJSONObject(index);
                        String rowStyle = row.getString("style");
                        float rowHeight = rowHeights[index];
                        // A group row is kept on the same page as the row after it
                        float groupOffset = 0;
                        // The last row has no following row, so its groupOffset stays 0.
                        if (StringUtils.isEqual(rowStyle, "group") && index + 1 < rows.length())
                            groupOffset = rowHeights[index + 1];
                        // On a page break the header is repeated at the top of the new page.
                        if (rowHeight + groupOffset > BOTTOM - cursorY) {
                            finishPage(render);
                            startPage(render);
                            drawTableRow(headerCells, columnWidths, isEndAligned, bodyPaint, 0, render, headerRowHeight);
                            cursorY += headerRowHeight;
                        }
                        TextPaint rowTextPaint = StringUtils.isEqual(rowStyle, "row") ? boldPaint : bodyPaint;
                        // Rows not styled "row" get a filled background, drawn before their text.
                        if (render && !StringUtils.isEqual(rowStyle, "row")) {
                            canvas.drawRect(M, cursorY, M + W, cursorY + rowHeight, rowFillPaint);
                        }
                        JSONArray rowCells = row.getJSONArray("cells");
                        // Body rows pass no height, so no rule is drawn below them.
                        drawTableRow(rowCells, columnWidths, isEndAligned, rowTextPaint, row.optInt("indent", 0), render, null);
                        cursorY += rowHeight;
                    }
                    // Six points of space after the table.
                    cursorY += 6;
                    break;
                }

                case "chart": {
                    JSONArray slices = block.getJSONArray("slices");
                    // An empty slices array draws nothing and takes no space.
                    if (slices.length() == 0)
                        break;

                    String kind = block.optString("kind", "bars");
                    // Any kind other than bars draws a 120-point round graphic to the left of the
                    // legend; a missing kind defaults to bars.
                    boolean isLayoutVertical = !StringUtils.isEqual(kind, "bars");
                    // The height estimate counts at most 3 legend rows for bars and 6 otherwise:
                    // 10 slices in a pie give max(120, 90) = 120, and 2 bars give 30. The 8 points
                    // of spacing after the chart must also fit.
                    int legendRowCount = isLayoutVertical ? 6 : 3;
                    float chartHeight = isLayoutVertical
                            ? Math.max(120, 15 * Math.min(slices.length(), legendRowCount))
                            : 15 * Math.min(slices.length(), legendRowCount);

                    if (chartHeight + 8 > BOTTOM - cursorY) {
                        finishPage(render);
                        startPage(render);
                    }

                    float textX = M;

                    if (isLayoutVertical && render) {
                        final boolean isDonutType = StringUtils.isEqual(kind, "donut");

                        final Canvas c = canvas;

                        final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // A stroke is centred on the oval, so insetting by half of its 27-point
                        // width keeps the ring's outer edge inside the 120-point square.
                        final float inset = isDonutType ? 13.5f : 0f;
                        if (isDonutType) {
                            p.setStyle(Paint.Style.STROKE);
                            p.setStrokeWidth(27f);
                        }
                        final RectF oval = new RectF(M + inset, cursorY + inset, M + 120f - inset, cursorY + 120f - inset);
                        // Slices start at the top, -90 degrees, and run clockwise; each sweep is
                        // in degrees, and the optional gap is added after every slice.
                        float angle = -90f;
                        final float gap = (float) block.optDouble("gap", 0);
                        int index = 0;
                        int endIndex = slices.length();

                        while (true) {
                            if (index >= endIndex)
                                break;
                            final JSONObject slice = slices.getJSONObject(index);
                            final float sweep = (float) slice.getDouble("sweep");
                            p.setColor(Color.parseColor(slice.getString("color")));
                            // useCenter is true only for pies, which gives filled wedges; donuts
                            // draw stroked arcs.
                            c.drawArc(oval, angle, sweep, !isDonutType, p);
                            angle += sweep + gap;
                            ++index;
                        }
                        if (isDonutType) {
                            float centerX = M + 60f;
                            float centerY = cursorY + 60f;
                            final String text = block.getString("center");
                            final float textWidth = bodyPaint.measureText(text);
                            // Shrink the centre text so it fits inside the ring
                            final float scale = Math.min(1.0f, 60f / textWidth);
                            c.save();
                            c.translate(centerX, centerY);
                            // With text 90 wide, scale is 60 / 90, about 0.67; empty text makes
                            // the ratio infinite, and min keeps scale at 1. A baseline 10/3 below
                            // the centre roughly centres the 10-point text vertically.
                            c.scale(scale, scale);
                            c.drawText(text, -textWidth / 2f, 10 / 3f, bodyPaint);
                            c.restore();
                        }
                    }

                    if (isLayoutVertical) {
                        // The legend starts 136 points in: 120 for the graphic and 16 of gap.
                        textX = M + 136;
                    }

                    float chartWidth = W - (isLayoutVertical ? 136 : 0);
                    float startY = cursorY;

                    // The largest f scales the bars; if no f is above zero, this stays 0 and every
                    // bar is drawn at the minimum width.
                    double maxSliceValue = 0;
                    for (int index = 0; index < slices.length(); ++index) {
                        JSONObject slice = slices.getJSONObject(index);
                        double value = slice.getDouble("f");
                        maxSliceValue = Math.max(maxSliceValue, value);
                    }

                    for (int index = 0; index < slices.length(); ++index) {
                        // Legend rows are 15 points tall and can continue on later pages.
                        if (15 > BOTTOM - cursorY) {
                            finishPage(render);
                            startPage(render);
                            // The graphic stayed on the page before: this page keeps no room for it.
                            startY = cursorY - 120;
                        }
                        if (render) {
                            JSONObject slice = slices.getJSONObject(index);
                            Paint fillPaint = new Paint();
                            fillPaint.setColor(Color.parseColor(slice.getString("color")));
                            String valueText = slice.getString("value");

                            float valueWidth = boldPaint.measureText(valueText);
                            // Values are right-aligned at the chart's right edge, on the same
                            // baseline of 11 that drawEllipsized uses.
                            canvas.drawText(valueText, textX + chartWidth - valueWidth, cursorY + 11, boldPaint);

                            // Bars give the label 35% of the width; the round layout gives it
                            // everything except the value, the colour swatch and the spacing.
                            float labelWidthLimit = isLayoutVertical ? chartWidth - valueWidth - 24 : 0.35f * chartWidth;
                            if (isLayoutVertical) {
                                canvas.drawRect(textX, cursorY + 3, textX + 9, cursorY + 12, fillPaint);
                                String labelText = slice.getString("label");
                                drawEllipsized(labelText, 14 + textX, labelWidthLimit);
                            } else {
                                String labelText = slice.getString("label");
                                drawEllipsized(labelText, textX, labelWidthLimit - 6);
                                // Bar length is proportional to f over the largest f, with a
                                // minimum of 2. For example, chartWidth 523 with labelWidthLimit
                                // 183.05 and a value 30 wide leaves 523 - 183.05 - 30 - 12 =
                                // 297.95, so f = 5 out of a maximum of 10 draws a bar about 149
                                // long.
                                float barAvailableWidth = chartWidth - labelWidthLimit - valueWidth - 12;
                                double sliceValue = slice.getDouble("f");
                                float barWidth = Math.max(2, (float) (barAvailableWidth * (maxSliceValue > 0 ? sliceValue / maxSliceValue : 0)));
                                canvas.drawRect(textX + labelWidthLimit, cursorY + 3, textX + labelWidthLimit + barWidth, cursorY + 12, fillPaint);
                            }
                        }
                        cursorY += 15;
                    }
                    // The next block must clear the round graphic even when the legend is shorter
                    // than 120 points.
                    if (isLayoutVertical)
                        cursorY = Math.max(cursorY, startY + 120);
                    cursorY += 8;
                    break;
                }
                default:
                    break;
            }
        }

        // The last page is finished here, so its footer and the final progress post happen with
        // pageNumber equal to pageCount.
        finishPage(render);
        return pageNumber;
    }

    /**
     * Opens the next page and resets cursorY to the top margin. Cancellation is checked here,
     * before every page in both passes; the CancelledException passes up through export, whose
     * finally closes the document and deletes the part directory.
     */
    public void startPage(boolean render)
            throws CancelledException {
        if (StringUtils.isEqual(host.cancelledJobId, jobId))
            throw new CancelledException();
        this.pageNumber++;
        this.cursorY = M;

        // In the dry pass only the counters move.
        if (!render)
            return;
        PdfDocument.PageInfo.Builder pageInfoBuilder = new PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, this.pageNumber);
        PdfDocument.PageInfo pageInfo = pageInfoBuilder.create();
        page = document.startPage(pageInfo);
        canvas = page.getCanvas();
    }

    /**
     * Draws one line of boldPaint text at the legend baseline, cut with an ellipsis to the given
     * width; the width is never taken below 10.
     */
    public void drawEllipsized(String text, float x, float width) {
        float maxWidth = Math.max(width, 10);
        String ellipsizedText = TextUtils.ellipsize(text, boldPaint, maxWidth, TextUtils.TruncateAt.END).toString();
        canvas.drawText(ellipsizedText, x, cursorY + 11, boldPaint);
    }

    /**
     * Lays out wrapped text across the printable width and advances cursorY by its height plus
     * spaceAfter. spaceBefore counts toward the fit test but is dropped at the top of a page.
     */
    public void drawParagraph(String text, TextPaint textPaint, boolean render, float spaceBefore, float spaceAfter)
            throws IOException, JSONException, CancelledException {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) W);
        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        Layout layout = builder.build();
        float requiredHeight = spaceBefore + layout.getHeight();
        // A paragraph already at the top of a page is drawn there even if it is taller than the
        // page, rather than starting another page.
        if (requiredHeight > BOTTOM - cursorY && cursorY > M) {
            finishPage(render);
            startPage(render);
        }
        // No space before a paragraph at the top of a page
        if (cursorY > M) {
            cursorY += spaceBefore;
        }
        if (render) {
            canvas.save();
            canvas.translate(M, cursorY);
            layout.draw(canvas);
            canvas.restore();
        }
        cursorY += layout.getHeight() + spaceAfter;
    }

    /**
     * Writes the whole report to file and returns its page count. The dry pass must come first
     * because the footers need pageCount; outputDir holds the part files and is deleted
     * afterwards, whether or not the export succeeds.
     */
    public int export(File file)
            throws IOException, JSONException, CancelledException {
        // A dry run counts the pages for the footer
        pageCount = renderBlocks(false);
        outputDir.mkdirs();
        document = new PdfDocument();

        try {
            renderBlocks(true);
            // Saves the pages since the last split as the final part.
            savePart();

            // A single part is copied as it is; more parts are merged in the order they were
            // created.
            if (parts.size() == 1) {
                FileUtils.copyFile(parts.get(0), file);
            } else {
                PdfMerger.mergeFiles(parts, file);
            }
        } finally {
            // After the final savePart, document is already closed and null; this only closes a
            // document that a failure left open.
            if (document != null) {
                document.close();
            }
            FileUtils.deleteRecursive(outputDir);
        }
        return pageCount;
    }

    /**
     * Writes the open document to outputDir as part-0.pdf, part-1.pdf and so on, then closes it
     * and records the file. document is null afterwards, so the caller must create a new one
     * before starting another page.
     */
    public void savePart()
            throws IOException {
        File file = new File(outputDir, "part-" + parts.size() + ".pdf");
        FileOutputStream out = new FileOutputStream(file);
        try {
            document.writeTo(out);
        } catch (Throwable e) {
            // Close the stream without losing the original failure
            try {
                throw e;
            } finally {
                IoUtils.closeFinally(out, e);
            }
        }
        // Reached only on success; on failure the handler above closes the stream.
        out.close();
        document.close();
        parts.add(file);
        document = null;
    }
}
