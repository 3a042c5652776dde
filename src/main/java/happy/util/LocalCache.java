/*
 * Saves any serializable object as a file in an app-private directory using Java object
 * serialization, and reads objects back from that directory or from the app's bundled assets.
 * Every cache path goes through getDataCachePath, which stores the directory's absolute path in a
 * static field on the first call and recreates the directory if it is missing. Failures never
 * reach the caller: reads return null, and a failed write is only printed. The gift helpers are
 * fixed-name wrappers around the generic read, write and delete methods.
 */
package happy.util;

import android.content.Context;

import happy.entity.GiftItemEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LocalCache {
    /**
     * Set once from the first Context passed in; later calls reuse it even when given a different
     * Context.
     */
    private static String dataCachePath = null;

    public static File getDataCachePath(Context context) {
        if (null == dataCachePath)
            dataCachePath = context.getDir("local_cache",
                    Context.MODE_PRIVATE).getAbsolutePath();
        File path = new File(dataCachePath);
        // Checked on every call, so files can still be created after the directory has been
        // removed.
        if (!path.exists())
            path.mkdirs();
        return path;
    }

    public static void deleteData(final Context context,
                                  final String cacheFileName) {
        // Deletion runs on a new thread, so this method returns before the file is gone, and a
        // readData call made right after it can still find the file.
        new Thread() {
            public void run() {
                File path = getDataCachePath(context);
                File file = new File(path, cacheFileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }.start();
    }

    public static void writeData(final Context context, Object obj,
                                 final String cacheFileName) {
        FileOutputStream fOut = null;
        ObjectOutputStream oOut = null;
        try {
            File file = new File(getDataCachePath(context), cacheFileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opening the stream truncates an existing file, so each write replaces the previous
            // contents entirely.
            fOut = new FileOutputStream(file);
            oOut = new ObjectOutputStream(fOut);
            oOut.writeObject(obj);
            oOut.flush();

        } catch (Exception e) {
            // Any failure, including an obj that is not serializable, is only printed; the caller
            // gets no signal.
            e.printStackTrace();
        } finally {
            try {
                if (null != oOut)
                    oOut.close();

                if (null != fOut)
                    fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Object readData(Context context, final String cacheFileName) {
        Object object = null;
        FileInputStream fIn = null;
        ObjectInputStream oIn = null;

        try {
            File file = new File(getDataCachePath(context), cacheFileName);
            // A missing file returns null, the same as a failed read, so null means either absent
            // or unreadable.
            if (!file.exists()) {
                return null;
            }

            fIn = new FileInputStream(file);
            oIn = new ObjectInputStream(fIn);
            object = oIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fIn)
                    fIn.close();

                if (null != oIn)
                    oIn.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    public static Object readAsset(Context context, String cacheFileName) {
        Object object = null;
        ObjectInputStream oIn = null;
        InputStream iStream = null;
        try {

            // When the asset does not exist, open throws instead of returning null; the empty
            // catch then leaves object null.
            iStream = context.getResources().getAssets().open(cacheFileName);
            if (null == iStream) {
                return null;
            }

            oIn = new ObjectInputStream(iStream);
            object = oIn.readObject();
        } catch (Exception e) {
        } finally {
            try {
                if (null != oIn) {
                    oIn.close();
                }
                if (null != iStream) {
                    iStream.close();
                }

            } catch (IOException e) {
            }
        }
        return object;
    }

    public static boolean isInAsset(Context ctx, String relativePath,
                                    String fileName) {
        try {
            // list returns only the names directly under relativePath, so fileName must be a bare
            // name: ("gifts", "a.dat") matches assets/gifts/a.dat.
            String[] files = ctx.getAssets().list(relativePath);

            if (null != files) {
                List<String> lists = Arrays.asList(files);
                return lists.contains(fileName);
            }
        } catch (IOException e1) {
        }

        return false;
    }

    public static List<GiftItemEntity> readGiftConfig(Context context) {
        // Unchecked cast: the element type is not verified, so a wrongly typed element fails only
        // when it is used. Returns null when nothing is cached.
        return (List<GiftItemEntity>) readData(context, "GiftConfigBean237");
    }

    public static void writeGiftConfig(Context context,
                                       List<GiftItemEntity> m_ItemsList) {
        // Uses the same file name as readGiftConfig and deleteGiftInfo, so the three stay
        // consistent.
        writeData(context, m_ItemsList, "GiftConfigBean237");

    }

    public static void deleteGiftInfo(Context context) {
        deleteData(context, "GiftConfigBean237");
    }

    public static void writeGiftMap(Context context,
                                    Map<String, String> m_ItemsURL) {
        // No dedicated reader exists; readObject with "GiftMap237" returns this map.
        writeData(context, m_ItemsURL, "GiftMap237");
    }

    public static void deleteGiftMap(Context context) {
        deleteData(context, "GiftMap237");
    }


    /**
     * Plain alias of readData, with the same null-on-missing-or-failure result.
     */
    public static Object readObject(Context context, String objectName) {
        return readData(context, objectName);
    }

    public static void writeObject(Context context, Object object,
                                   String objectName) {

        writeData(context, object, objectName);
    }

}
