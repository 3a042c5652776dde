/*
 * Holds one push notification's fields (id, title, status, dates, target users, content, two image
 * URLs, jump target and URL) as a bean that Android can pass between components as a Parcelable.
 * writeToParcel flattens the eleven fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order through the setters. The two sequences must stay in step: adding,
 * removing or reordering a field in only one of them shifts every later read and mixes string and
 * int slots. toString gives a labelled dump for logs.
 */
package happy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PushEntity implements Parcelable {
    
    /**
     * 推送Id
     */
    private String mId;
    
    /**
     * 推送消息标题
     */
    private String mTitle;
    
    /**
     * 当前推送消息状态
     */
    private int mStatus;
    
    /**
     * 推送消息创建时间
     */
    private String mDateCreated;
    
    /**
     * 推送时间
     */
    private String mDatePush;
    
    /**
     * 目标用户
     */
    private int mTargetUsers;
    
    /**
     * 推送消息内容
     */
    private String mContent;
    
    /**
     * 最小推送图片url
     */
    private String mMinPushImageUrl;
    
    /**
     * 最大推送图片url
     */
    private String mMaxPushImageUrl;
    
    /**
     * 目标跳转
     */
    private int mTargetJump;
    
    /**
     * 目标跳转Url
     */
    private String mUrl;
    
    /**
     * @return mId 推送Id
     */
    public String getmId() {
        return mId;
    }

    /**
     * @param mId 要设置的 推送Id
     */
    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * @return mTitle 推送消息标题
     */
    public String getmTitle() {
        return mTitle;
    }


    /**
     * @param mTitle 要设置的 推送消息标题
     */
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }


    /**
     * @return mStatus 当前推送消息状态
     */
    public int getmStatus() {
        return mStatus;
    }


    /**
     * @param mStatus 要设置的 当前推送消息状态
     */
    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }


    /**
     * @return mDateCreated 推送消息创建时间
     */
    public String getmDateCreated() {
        return mDateCreated;
    }


    /**
     * @param mDateCreated 要设置的 推送消息创建时间
     */
    public void setmDateCreated(String mDateCreated) {
        this.mDateCreated = mDateCreated;
    }


    /**
     * @return mDatePush 推送时间
     */
    public String getmDatePush() {
        return mDatePush;
    }


    /**
     * @param mDatePush 要设置的 推送时间
     */
    public void setmDatePush(String mDatePush) {
        this.mDatePush = mDatePush;
    }


    /**
     * @return mTargetUsers 目标用户
     */
    public int getmTargetUsers() {
        return mTargetUsers;
    }


    /**
     * @param mTargetUsers 要设置的 目标用户
     */
    public void setmTargetUsers(int mTargetUsers) {
        this.mTargetUsers = mTargetUsers;
    }


    /**
     * @return mContent 推送消息内容
     */
    public String getmContent() {
        return mContent;
    }


    /**
     * @param mContent 要设置的 推送消息内容
     */
    public void setmContent(String mContent) {
        this.mContent = mContent;
    }


    /**
     * @return mMinPushImageUrl 最小推送图片url
     */
    public String getmMinPushImageUrl() {
        return mMinPushImageUrl;
    }


    /**
     * @param mMinPushImageUrl 要设置的 最小推送图片url
     */
    public void setmMinPushImageUrl(String mMinPushImageUrl) {
        this.mMinPushImageUrl = mMinPushImageUrl;
    }


    /**
     * @return mMaxPushImageUrl 最大推送图片url
     */
    public String getmMaxPushImageUrl() {
        return mMaxPushImageUrl;
    }


    /**
     * @param mMaxPushImageUrl 要设置的 最大推送图片url
     */
    public void setmMaxPushImageUrl(String mMaxPushImageUrl) {
        this.mMaxPushImageUrl = mMaxPushImageUrl;
    }

    
    /**
     * @return mTargetJump 目标跳转
     */
    public int getmTargetJump() {
        return mTargetJump;
    }

    
    /**
     * @param mTargetJump 要设置的 目标跳转
     */
    public void setmTargetJump(int mTargetJump) {
        this.mTargetJump = mTargetJump;
    }

    
    /**
     * @return mUrl 目标跳转Url
     */
    public String getmUrl() {
        return mUrl;
    }

    
    /**
     * @param mUrl 要设置的 目标跳转Url
     */
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
    
    
    @Override
    public String toString() {
        // Labels and values are appended back to back with no separator between pairs, so the text
        // is meant for reading in logs, not for parsing back.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("mTitle:").append(mTitle)
        .append("mStatus:").append(mStatus)
        .append("mDateCreated:").append(mDateCreated)
        .append("mDatePush:").append(mDatePush)
        .append("mTargetUsers:").append(mTargetUsers)
        .append("mContent:").append(mContent)
        .append("mMinPushImageUrl:").append(mMinPushImageUrl)
        .append("mMaxPushImageUrl:").append(mMaxPushImageUrl)
        .append("mTargetJump:").append(mTargetJump)
        .append("mUrl:").append(mUrl);
        String str = new String(stringBuffer);
        return str;
    }
    
    
    /**
     * Returning 0 tells the Parcel framework this object holds no file descriptors, which holds
     * because every field is a String or an int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: string, string, int, string, string, int, string,
     * string, string, int, string. Null strings are allowed, because Parcel.writeString records
     * null and readString gives it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeInt(mStatus);
        dest.writeString(mDateCreated);
        dest.writeString(mDatePush);
        dest.writeInt(mTargetUsers);
        dest.writeString(mContent);
        dest.writeString(mMinPushImageUrl);
        dest.writeString(mMaxPushImageUrl);
        dest.writeInt(mTargetJump);
        dest.writeString(mUrl);
    }
    
    /**
     * Android finds this public static field named CREATOR by reflection when it rebuilds a
     * PushEntity from a Parcel, so the name and modifiers must not change.
     */
    public static final Parcelable.Creator<PushEntity> CREATOR = new Creator<PushEntity>() {
        
        @Override
        public PushEntity createFromParcel(Parcel source) {
            // Reads follow exactly the same type sequence as writeToParcel. A mismatch would not
            // throw here; it would silently misplace values, for example reading part of a
            // string's data as mStatus.
            PushEntity sPushEntity = new PushEntity();
            sPushEntity.setmId(source.readString());
            sPushEntity.setmTitle(source.readString());
            sPushEntity.setmStatus(source.readInt());
            sPushEntity.setmDateCreated(source.readString());
            sPushEntity.setmDatePush(source.readString());
            sPushEntity.setmTargetUsers(source.readInt());
            sPushEntity.setmContent(source.readString());
            sPushEntity.setmMinPushImageUrl(source.readString());
            sPushEntity.setmMaxPushImageUrl(source.readString());
            sPushEntity.setmTargetJump(source.readInt());
            sPushEntity.setmUrl(source.readString());
            return sPushEntity;
        }

        @Override
        public PushEntity[] newArray(int size) {
            return new PushEntity[size];
        }
    };
}
