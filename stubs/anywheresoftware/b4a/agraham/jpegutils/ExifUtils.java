// Stand-in for B4A's JpegUtils ExifUtils: reads EXIF tags of a JPEG file through android.media.ExifInterface.
package anywheresoftware.b4a.agraham.jpegutils;

import android.media.ExifInterface;
import java.io.File;
import java.io.IOException;

public class ExifUtils {
    private ExifInterface exif;

    public void Initialize(String dir, String fileName) throws IOException {
        exif = new ExifInterface(new File(dir, fileName).getPath());
    }

    // null when the tag is absent
    public String getAttribute(String tag) {
        return exif.getAttribute(tag);
    }
}
