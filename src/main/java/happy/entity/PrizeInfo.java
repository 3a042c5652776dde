/*
 * Picks a random reward image from the resource ids it was given.
 */
package happy.entity;

import com.pelnenix.live.R;

import happy.util.CollectionUtils;

import java.util.Random;

public class PrizeInfo {

    /**
     * 奖励物品资源Id
     */
    private int[] resIds;

    private Random random;

    public PrizeInfo (int... resIds){
        this.resIds = resIds;
        random = new Random();
    }


    /**
     * Falls back to the coin icon when no ids are given; otherwise any index from 0 to length - 1
     * is equally likely.
     */
    public int getRandomResId() {
        return CollectionUtils.isEmpty(resIds) ?
                R.drawable.icon_coin1 : resIds[random.nextInt(resIds.length)];
    }
}
