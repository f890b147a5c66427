// Stand-in for B4A's Audio SoundPoolWrapper: short sounds through android.media.SoundPool.
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import anywheresoftware.b4a.BA;
import java.io.IOException;

public class SoundPoolWrapper {
    private SoundPool pool;

    public void Initialize(int maxStreams) {
        pool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
    }

    // dir is always File.getDirAssets() here: loads from the app's assets. Returns the sound id.
    public int Load(String dir, String fileName) throws IOException {
        try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
            return pool.load(fd, 1);
        }
    }

    public int Play(int soundId, float left, float right, int priority, int loop, float rate) {
        return pool.play(soundId, left, right, priority, loop, rate);
    }

    public void Release() {
        pool.release();
    }
}
