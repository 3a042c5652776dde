/*
 * Maps a level to a drawable by offsetting R.drawable.lvgb01, so it depends on the following level
 * images having consecutive resource IDs.
 */
package happy.util;

import com.pelnenix.live.R;

public class LevelUtil {
    private static final int MaxLevel = 2000;


    private LevelUtil() {
    }

    /**
     * 获取等级背景图
     */
    public static int getLevelBgResource(int level) {
        int resourceID = R.drawable.lvgb01;
        if (level < 0)
            level = 1;

        else if (level >= MaxLevel)
            level = MaxLevel - 1;

        // Below 500 the image steps every 50 levels (120 gives lvgb01+2); from 500 it steps every
        // 100 after offset 11 (750 gives 11+2=13). Input is first clamped to 1..1999.
        if (level < 500) {
            resourceID += (level / 50);
        } else {
            resourceID += 11;
            resourceID += ((level / 100) - 5);
        }
        return resourceID;
    }


}
