package com.selrovia.app.base;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content uris for the app's own files (camera output, crops), through the FileProvider that the
 * manifest declares with this authority.
 */
public class FileProviderUtils {

    public static final String AUTHORITY = "com.selrovia.app.fileprovider";

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
