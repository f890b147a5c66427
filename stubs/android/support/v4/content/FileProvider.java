// Stand-in for the support library's FileProvider: content:// URIs for files under the app's files, cache, external storage and DCIM dirs.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    private static final String[] NAMES = {"files", "cache", "external", "dcim"};

    /**
     * The roots and their names are fixed here, unlike the library's FileProvider, which reads
     * them from the XML paths file named in the provider's meta-data.
     */
    private static File[] roots(Context c) {
        return new File[]{c.getFilesDir(), c.getCacheDir(), Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)};
    }

    // content://<authority>/<root name>/<path relative to that root>
    public static Uri getUriForFile(Context context, String authority, File file) throws IOException {
        String path = file.getCanonicalPath();
        File[] roots = roots(context);
        for (int i = 0; i < roots.length; i++) {
            String root = roots[i].getCanonicalPath();
            if (path.startsWith(root + "/"))
                return new Uri.Builder().scheme("content").authority(authority).appendPath(NAMES[i])
                        .appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/")).build();
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        String root = uri.getPathSegments().get(0);
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(root))
                return new File(roots(getContext())[i], uri.getPath().substring(root.length() + 2));
        throw new FileNotFoundException(uri.toString());
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection is ignored here and both columns always come back, unlike the library,
        // which returns only the requested display-name and size columns.
        try {
            File f = fileFor(uri);
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{f.getName(), f.length()});
            return c;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String t = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return t != null ? t : "application/octet-stream";
    }

    @Override public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("No external inserts"); }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { throw new UnsupportedOperationException("No external updates"); }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try { return fileFor(uri).delete() ? 1 : 0; } catch (FileNotFoundException e) { return 0; }
    }
}
