/*
 * Keeps URLSpan's link colour and click handling, but draws the link without its underline.
 */
package com.obnetec.app.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/** A link span drawn without its underline. */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super turns underlining on, so it has to run before underlining is switched off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
