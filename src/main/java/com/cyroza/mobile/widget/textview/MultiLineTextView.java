/*
 * TextView that draws its own text in onDraw. It wraps the text character by character to the view
 * width, reserves a head space at the start of the first line for labels drawn elsewhere, and cuts
 * the text at a line limit with a trailing ellipsis. Text color is kept in a field and applied to
 * the paint on each draw, so setTextColor bypasses TextView's own color handling.
 */
package com.cyroza.mobile.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("DrawAllocation")
public class MultiLineTextView extends TextView {
    // 字体颜色
    private int textcolor = Color.parseColor("#ffffff");
    /**
     * Maximum number of drawn lines, changed through setLine.
     */
    private int line = 2;
    private float mPointLength;
    private float space = 0;

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPointLength = getPaint().measureText("...");
    }

    @Override
    public void setTextColor(int color) {
        this.textcolor = color;
        invalidate();
    }

    public void setLine(int line) {
        this.line = line;
        invalidate();
    }

    /**
     * Does not invalidate by itself; LabelTextView calls it before setText, which triggers the
     * redraw.
     */
    public void setHeadSpace(float width) {
        space = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // The first baseline sits one ascent-to-descent height below the top, and each following
        // line also adds leading.
        float yAxis = fm.descent - fm.ascent;
        float xAxis = 0;
        float ypadding = 0;
        xAxis += ypadding;
        yAxis += ypadding;
        String[] text = autoSplit(getText().toString(), getPaint(), getWidth() - ypadding - xAxis);
        int length = text.length;
        for (int i = 0; i < length; i++) {
            String lineText = text[i];
            // Empty entries, such as unfilled slots of the line array, are skipped without
            // advancing the baseline.
            if (!TextUtils.isEmpty(lineText)) {
                TextPaint pain = getPaint();
                pain.setColor(textcolor);
                if (i == 0) {
                    canvas.drawText(lineText, xAxis + space, yAxis, pain);
                } else {
                    canvas.drawText(lineText, xAxis, yAxis, pain);
                }
                yAxis += (fm.leading + fm.descent - fm.ascent);
            }
        }
    }

    /**
     * Splits the content into at most getLineNumber lines, where the first line has width minus
     * space. Content that fits is returned as a single line. Otherwise the line count is estimated
     * as ceil(textWidth / width), so 250px in 100px gives 3, then capped at the line limit.
     * Characters are added one at a time until the measured substring exceeds width, and the line
     * is cut before the last character.
     */
    private String[] autoSplit(String content, Paint p, float width) {
        String[] lines;
        int length = content.length();
        mPointLength = p.measureText("...");
        float textWidth = p.measureText(content) + space;
        if (textWidth <= width) {
            lines = new String[1];
            lines[0] = content;
        } else {
            int start = 0, end = 1, i = 0;
            int lineCount = (int) Math.ceil(textWidth / width); // 此处取实际行数，即使设置行数为10，如果实际行数小于10，此处取实际行数。
            if (getLineNumber() > lineCount) {
                lineCount = lineCount;
            } else {
                lineCount = getLineNumber();
            }
            lines = new String[lineCount];
            while (start < length) {
                float tempLen = p.measureText(content, start, end);
                if (i == 0) {
                    tempLen += space;
                }
                if (tempLen > width) {
                    end--; // 删除最后一个字符。
                    // On the last allowed line, one more character is removed, and another if
                    // adding "..." would still overflow, before the ellipsis is appended.
                    if (i == lineCount - 1) { // 达到最后一行。
                        end--;
                        if (tempLen + mPointLength > width) { // 因为需要添加省略点，所以需要多移除一个字符。
                            end--;
                        }
                        lines[i++] = content.subSequence(start, Math.max(start, end)) + "...";
                        break;
                    } else {
                        if (i >= 0 && i < lineCount) {
                            lines[i++] = (String) content.subSequence(start, end);
                        }
                        start = end;
                    }
                }
                // Reaching the end of the content stores the remaining text as the current line.
                if (end == length) {
                    lines[i] = (String) content.subSequence(start, end);
                    break;
                }
                end += 1;
            }
        }
        return lines;
    }

    protected int getLineNumber() {
        return line;
    }
}
