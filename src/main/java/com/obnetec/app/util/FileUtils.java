package com.obnetec.app.util;

import android.content.Intent;

public class FileUtils {

    /** An intent to pick one openable image from any app that offers content. */
    public static Intent createGetContentIntent() {
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
