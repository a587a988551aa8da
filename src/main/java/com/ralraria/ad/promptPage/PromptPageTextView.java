/*
 * TextView that, on its first draw, sets its line count to the number of whole lines fitting its
 * measured height, so text stops at a line boundary. Any exception thrown while fitting or drawing
 * is caught and logged to analytics with the fitted count and the text.
 */
package com.ralraria.ad.promptPage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormerio.app.analytics.AnalyticsFacade;

public class PromptPageTextView extends TextView {

    /**
     * Set after the first fit so later draws keep that line count.
     */
    private boolean linesFitted = false;

    public PromptPageTextView(Context context) {
        super(context);
    }

    public PromptPageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromptPageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer division floors: a height of 100 px with a line height of 30 px gives 3 lines. A
     * line height of 0 throws ArithmeticException, which onDraw catches.
     */
    private int fitLinesToHeight() {
        int h = getMeasuredHeight();
        int lineH = getLineHeight();
        int lines = h / lineH;
        setLines(lines);
        return lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int fittedLines = -1;
        try {
            if (!linesFitted) {
                fittedLines = fitLinesToHeight();
                linesFitted = true;
            }
            super.onDraw(canvas);
        } catch (Exception e) {
            // fittedLines stays -1 when fitting happened on an earlier draw or failed before
            // returning.
            String infoValue = String.valueOf(fittedLines) + " : " + getText();
            AnalyticsFacade.logEventValues("HSInterstitial_Error", "TextViewDraw", infoValue);
        }
    }
}
