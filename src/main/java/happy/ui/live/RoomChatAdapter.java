/*
 * Renders live-room chat rows in a list adapter and keeps the list of messages behind them. The
 * broadcast and addXxxMessage entry points wrap text or resource arguments in a ChatContentBean,
 * attach click spans for users or URLs, and pass it to appendBean. appendBean runs addBean under
 * the adapter lock, then either counts the row as pending while paused or asks the listener to
 * scroll to the end. convert hands each bean to renderContent, which chooses spans, colors, icons
 * and the level badge from the bean type. Rows with event 1 form a single replaceable last slot,
 * tracked by lastEventOpen and reset by clear.
 */
package happy.ui.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.entity.ChatColor;
import happy.entity.ChatContentBean;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.ui.WebViewBannerActivity;
import happy.util.ChatColorResolver;
import happy.util.CollectionUtils;
import happy.util.DebugLog;
import happy.util.PixValue;
import happy.view.LevelView;

/**
 * 直播间聊天列表适配器
 */
public class RoomChatAdapter extends BaseQuickAdapter<ChatContentBean, RoomChatAdapter.ChatViewHolder> {
    public static int startEventType = 1;
    public int visibleLimit = 3;
    private ChatColor.Colors fontColor;
    /**
     * Number of rows added while paused, not counting event-1 rows. Lowered when trimming drops a
     * row during a pause, and set to zero only by reset.
     */
    private int pendingCount;
    /**
     * True while the last row holds an event-1 message, so the next message overwrites that row
     * instead of appending a new one.
     */
    private boolean lastEventOpen;
    private Context context;
    private OnChatEventListener listener;
    private boolean paused = false;
    /**
     * Indexed by the bean's content type. Broadcasts use 0 for normal and 2 for highlighted, so
     * the content type has to stay within 0..2.
     */
    private final int[] bubbleColors = {0xFF7BA0FF, 0xFFFFFFFF, 0xFFFF7B7B};

    RoomChatAdapter(Context context) {
        super(R.layout.chart_content_view);
        this.context = context;
    }

    @Override
    protected void convert(ChatViewHolder baseViewHolder, ChatContentBean contentBean) {
        bindContent(baseViewHolder, contentBean);
    }

    /**
     * Skips binding when the holder's adapter position is at or past the data size, as can happen
     * after the list shrinks.
     */
    protected void bindContent(ChatViewHolder holder, ChatContentBean bean) {
        if (holder == null || CollectionUtils.isNull(bean)) {
            return;
        }
        if (holder.getAdapterPosition() < getData().size()) {
            renderContent(holder, bean);
        }
    }

    private void renderContent(final ChatViewHolder bigHolder, ChatContentBean bean) {

        Log.i(TAG, "setData: " + bean.getFontColor());
        if (bean == null) {
            return;
        }
        // Badge visibility and background are reset on every bind because holders are recycled;
        // only cases 2 and 3 show the badge again, and case 4 sets its own background.
        bigHolder.levelView.setVisibility(View.GONE);
        /********************根据类型展示***************************/
        bigHolder.contentView.setBackgroundColor(0);
        switch (bean.getType()) {
            case 1:
                bigHolder.contentView
                        .setTextColor(bubbleColors[bean.getContentType()]);
                // Content that contains "color" is treated as HTML markup. Otherwise the part up
                // to and including the first colon gets the name color.
                if (!bean.getContent().contains("color")
                        && bean.getContent().contains(":")) {
                    int end = bean.getContent().indexOf(":") + 1;
                    final Spannable spannable = new SpannableString(bean
                            .getContent());
                    spannable.setSpan(new ForegroundColorSpan(0xFFFFE07B), 0,
                            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bigHolder.contentView.setText(spannable);
                } else {
                    bigHolder.contentView.setText(Html.fromHtml(bean
                            .getContent()));
                }
                break;
            case 2:
                UserInfo ui = bean.getUsers()[0];
                if (ui == null)
                    return;
                if (ui.getIntID() > 0
                        && (ui.GetLevel() > 0 || ui.getSependLevel() > 0)) {
                    bigHolder.levelView.setVisibility(View.VISIBLE);
                    bigHolder.levelView.setLevelInfo(ui.GetLevel(), ui.getSependLevel());
                } else {
                    bigHolder.levelView.setVisibility(View.GONE);
                }

                bigHolder.contentView.setTextColor(bubbleColors[bean
                        .getContentType()]);
                fontColor = ChatColorResolver.resolve(mContext, bean.getFontColor());
                if (!CollectionUtils.isEmpty(fontColor) && !CollectionUtils.isEmpty(fontColor.color)) {
                    bigHolder.contentView.setTextColor(Color.parseColor(fontColor.color));
                }
                int end;
                String name;

                // For "Tom:hi" the colon is at 3, so startIndex is 4, end is 4 and name is "Tom";
                // the name span covers "Tom:". With no colon, or a colon at index 0, the user's
                // own name length is used instead.
                int startIndex = bean.getContent().indexOf(":") + 1;
                if (startIndex > 1) {
                    end = startIndex;
                    name = bean.getContent().substring(0, end - 1);
                } else {
                    end = ui.GetName().length();
                    name = ui.GetName();
                }
                // The city suffix is added only when the sender's spend level is 3 or lower and
                // the viewer is the anchor or has base level 21–26 or 36.
                if (!TextUtils.isEmpty(ui.City) && ui.getSependLevel() <= 3 && (LiveShowActivity.isAnchor/*只在主播端显示*/ || (UserInformation.getInstance().getBaseLevel() >= 21 && UserInformation.getInstance().getBaseLevel() <= 26) || UserInformation.getInstance().getBaseLevel() == 36)) {
                    // The contains check keeps the suffix from being added twice on rebinds,
                    // because the bean content and stored user are changed in place. For name
                    // "Tom", city "X" and content "Tom:hi", the content becomes "Tom(X):hi" and
                    // end grows from 4 to 7. replace changes every occurrence of the name in the
                    // content.
                    if (!name.contains(ui.City)) {
                        // The user is cloned before its name is changed, so the original UserInfo
                        // object stays as it was; the clone then replaces slot 0 of the bean.
                        ui = ui.clone();
                        String cityName = name + "(" + ui.City + ")";
                        bean.setContent(bean.getContent().replace(name, cityName));
                        end += cityName.length() - name.length();
                        ui.SetName(cityName);
                        bean.getUsers()[0] = ui;
                    }
                }
                final Spannable spannable = new SpannableString(bean
                        .getContent());
                spannable.setSpan(new ForegroundColorSpan(0xFFFFE07B), 0, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The click span covers the same 0..end range as the name color. The movement
                // method is set only here so that taps reach the span.
                if (bean.getClickSpans() != null
                        && bean.getClickSpans()[0] != null) {
                    spannable.setSpan(bean.getClickSpans()[0], 0, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bigHolder.contentView.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }

                /***********私信的高亮显示*********************/
                String keywords = mContext.getString(R.string.speak_private);
                // For event-2 rows, the first occurrence of the speak_private string gets its own
                // color on top of the name color.
                if (bean.getEvent() == 2 && bean.getContent().contains(keywords)) {
                    int index = bean.getContent().indexOf(keywords);
                    if (index != -1) {
                        int en = index + keywords.length();
                        spannable.setSpan(new ForegroundColorSpan(0xFFFF7B7B), index, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

                bigHolder.contentView.setText(spannable);

                break;

            case 3:
                UserInfo ui2 = bean.getUsers()[0];
                if (ui2 == null)
                    return;
                if (ui2.getIntID() > 0
                        && (ui2.GetLevel() > 0 || ui2.getSependLevel() > 0)) {
                    bigHolder.levelView.setVisibility(View.VISIBLE);
                    bigHolder.levelView.setLevelInfo(ui2.GetLevel(), ui2.getSependLevel());
                } else {
                    bigHolder.levelView.setVisibility(View.GONE);
                }
                bigHolder.contentView.setTextColor(bubbleColors[bean
                        .getContentType()]);

                final Spannable spannable2 = new SpannableString(
                        bean.getContent());
                int start = 0;
                // Each name is searched for starting after the end of the previous match, so users
                // are matched in order. For content "A gave B" with users [A, B], A covers 0..1
                // and the search for B starts at 1 and finds it at 7. A name that is not found is
                // skipped and leaves start unchanged.
                for (int i = 0; i < bean.getUsers().length; i++) {
                    String userName = bean.getUsers()[i].GetName();
                    int nameStart = bean.getContent().indexOf(userName, start);
                    if (nameStart >= 0) {
                        start = nameStart + userName.length();
                        spannable2.setSpan(new ForegroundColorSpan(0xFFFFE07B), nameStart,
                                start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Click spans are applied only when there are at least as many spans as
                        // users, paired by the same index i that addUsersMessage used when adding
                        // them.
                        if (bean.getClickSpans() != null
                                && bean.getClickSpans().length >= bean
                                .getUsers().length
                                && bean.getClickSpans()[i] != null) {
                            spannable2.setSpan(bean.getClickSpans()[i],
                                    nameStart, userName.length() + nameStart,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                /***********私信的高亮显示*********************/
                String keywords2 = mContext.getString(R.string.speak_private);
                if (bean.getEvent() == 2 && bean.getContent().contains(keywords2)) {
                    int index = bean.getContent().indexOf(keywords2);
                    // In this branch the keyword is colored only when it does not start the
                    // content (index > 0). The custom font color is applied only to event-2 rows
                    // that contain the keyword.
                    if (index > 0) {
                        int en = index + keywords2.length();
                        spannable2.setSpan(new ForegroundColorSpan(0xFFFF7B7B), index, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    fontColor = ChatColorResolver.resolve(mContext, bean.getFontColor());
                    if (!CollectionUtils.isEmpty(fontColor) && !CollectionUtils.isEmpty(fontColor.color)) {
                        bigHolder.contentView.setTextColor(Color.parseColor(fontColor.color));
                    }
                }


                bigHolder.contentView.setMovementMethod(LinkMovementMethod
                        .getInstance());

                bigHolder.contentView.setText(spannable2);

                break;

            case 4:
                DebugLog.d("ChatContentAdapter", "带背景带跳转的提示 -- " + bean.getContent());
                bigHolder.contentView.setTextColor(0xFFFFFFFF);
                // The padding creates positions for two icons. For content "abc", the padded
                // length is 11, the ring icon replaces index 0 and the go icon replaces index 9.
                // The URL click span covers all 11 characters.
                String content = "   " + bean.getContent() + "     ";
                final Spannable spannable3 = new SpannableString(
                        content);
                if (bean.getClickSpans() != null
                        && bean.getClickSpans()[0] != null) {
                    spannable3.setSpan(bean.getClickSpans()[0], 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bigHolder.contentView.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }
                Drawable d = mContext.getResources().getDrawable(R.drawable.system_ring);
                d.setBounds(0, 0, PixValue.dip.valueOf(14), PixValue.dip.valueOf(14));
                spannable3.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Drawable d1 = mContext.getResources().getDrawable(R.drawable.system_go);
                // Bounds of 8 by 14 dp, offset 5 from the top, set the size of the go icon. It is
                // aligned on the baseline like the ring icon.
                d1.setBounds(0, 5, PixValue.dip.valueOf(8), PixValue.dip.valueOf(14));
                spannable3.setSpan(new ImageSpan(d1, ImageSpan.ALIGN_BASELINE), content.length() - 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bigHolder.contentView.setTextSize(14f);
                bigHolder.contentView.setText(spannable3);

                bigHolder.contentView.setBackgroundResource(R.drawable.background_red_corner);

                break;
            default:
                DebugLog.e("ChatContentAdapter", "其他 -- " + bean.getContent());
                bigHolder.contentView
                        .setTextColor(bubbleColors[bean.getContentType()]);
                bigHolder.contentView.setText(Html.fromHtml(bean.getContent()));
                break;
        }
    }

    /**
     * 添加普通或高亮的消息信息
     */
    private void addBean(ChatContentBean bean) {
        // Example: for [A], an event-1 bean B is appended to give [A,B] and the slot opens. An
        // event-1 bean C then replaces B to give [A,C]. An event-0 bean D replaces C to give [A,D]
        // and closes the slot, so a later E is appended to give [A,D,E].
        if (bean.getEvent() == 1) {
            if (lastEventOpen) {
                setData(getData().size() - 1, bean);
            } else {
                addData(bean);
                lastEventOpen = true;
            }
        } else {
            if (lastEventOpen) {
                setData(getData().size() - 1, bean);
            } else {
                addData(bean);
            }
            lastEventOpen = false;
        }
        // The list is capped at 200 by dropping the oldest row. Each call adds at most one row, so
        // one removal keeps it at the cap.
        if (getData().size() > 200) {
            remove(0);
            if (paused) {
                pendingCount--;
            }
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Notifies the listener that nothing is pending, but leaves paused and pendingCount alone;
        // reset clears those. Resetting lastEventOpen stops the next event-1 message from trying
        // to replace a row in an empty list at index -1.
        synchronized (this) {

            if (listener != null) {
                listener.onPendingChanged(false);
            }
            setNewData(null);
            lastEventOpen = false;
        }
    }

    static class ChatViewHolder extends BaseViewHolder {
        final View root;
        final LevelView levelView;
        final TextView contentView;

        ChatViewHolder(View view) {
            super(view);
            root = itemView;
            levelView = view.findViewById(R.id.chat_levelview);
            contentView = view.findViewById(R.id.chat_user_content);

            // Anchors get larger chat text. This is set once when the holder is created, not on
            // each bind.
            if (LiveShowActivity.isAnchor) {
                contentView.setTextSize(17F);
            }
        }
    }

    public interface OnChatEventListener {

        /**
         * 接收处理待定消息
         */
        void onPendingChanged(boolean isEnable);

        /**
         * 滑动到指定位置
         */
        void onScrollToPosition(int position);

        /**
         * 点击用户
         */
        void onUserClick(int id);
    }

    /**
     * args[0] is a string resource id, or a ready-made String when it is the only element. With
     * two or more elements, only args[1] is used as the format argument. Falls back to the
     * constructor's context when mContext is still null.
     */
    private String formatMessage(Object[] args) {
        if (CollectionUtils.isEmpty(args)) {
            return "";
        }
        if (null == this.mContext) {
            this.mContext = context;
        }

        if (args.length > 1) {
            return this.mContext.getString((Integer) args[0], args[1]);
        } else if (args.length == 1) {
            if (args[0] instanceof String) {
                return (String) args[0];
            }
            return this.mContext.getString((Integer) args[0]);
        }
        return "";
    }

    /**
     * 广播的消息提示
     */
    void broadcast(int color, Object[] args, boolean highLightWord) {
        if (CollectionUtils.isEmpty(args))
            return;
        ChatContentBean bean = new ChatContentBean(formatMessage(args));
        // Content type 2 or 0 selects the entry in bubbleColors used as the default text color.
        bean.setContentType(highLightWord ? 2 : 0);
        bean.setFontColor(color);
        DebugLog.d(TAG, "广播消息 bean: " + bean);
        appendBean(bean);
    }

    /**
     * 广播的消息提示
     */
    void broadcastResource(int color, int content, boolean highLightWord) {
        if (content == 0)
            return;

        if (null == this.mContext) {
            this.mContext = context;
        }
        broadcastText(color, this.mContext.getString(content), highLightWord);
    }

    /**
     * 广播的消息提示
     */
    void broadcastText(int color, String content, boolean highLightWord) {
        if (CollectionUtils.isEmpty(content)) {
            return;
        }
        //普通提示的消息信息
        ChatContentBean bean = new ChatContentBean(content);
        bean.setContentType(highLightWord ? 2 : 0);
        DebugLog.d(TAG, "广播消息 bean: " + bean);
        bean.setFontColor(color);
        appendBean(bean);
    }

    /**
     * 添加特定类型的用户信息
     */
    void addUserMessageType(int fontColor, Object[] args, UserInfo ui, int highLightWord) {
        addUserMessage(fontColor,args, ui, 0, highLightWord);
    }

    /**
     * 设置消息内容
     */
    void addUserMessage(int fontColor, Object[] args, UserInfo ui, int type, int highLightWord) {
        if (CollectionUtils.isEmpty(args)) {
            return;
        }

        // A click span is attached only for users with a positive id. The highLightWord value
        // becomes the event, so 1 puts the row in the replaceable slot and 2 enables keyword
        // highlighting.
        ChatContentBean bean = new ChatContentBean(formatMessage(args), ui);
        if (ui.getIntID() > 0)
            bean.addClicableSpan(0, new UserClickSpan(ui.getIntID()));
        bean.setContentType(type);
        bean.setEvent(highLightWord);
        bean.setFontColor(fontColor);
        appendBean(bean);
    }

    /**
     * 添加多个用户的消息内容
     */
    void addUsersMessage(int fontColor, Object[] args, UserInfo[] uis, int type) {
        if (CollectionUtils.isEmpty(args) || uis == null) {
            return;
        }
        ChatContentBean bean = new ChatContentBean(formatMessage(args), uis);
        // Span index i is set for user i only when that user's id is positive, which leaves null
        // entries that renderContent skips.
        for (int i = 0; i < uis.length; i++) {
            UserInfo ui = uis[i];
            if (ui.getIntID() > 0) {
                bean.addClicableSpan(i, new UserClickSpan(ui.getIntID()));
            }
        }
        bean.setContentType(type);
        bean.setEvent(0);
        bean.setFontColor(fontColor);
        DebugLog.d(TAG, "多个用户的消息显示 bean: " + bean);
        appendBean(bean);
    }

    /**
     * 添加消息内容
     */
    private void appendBean(ChatContentBean bean) {
        // The lock guards against concurrent list changes from different callers. While paused,
        // event-1 rows are not counted because they may overwrite the open slot instead of adding
        // a row.
        synchronized (this) {
            addBean(bean);//将普通'or'高亮的消息信息添加进去
            if (paused) {
                if (bean.getEvent() != 1) {
                    pendingCount++;
                }
                if (listener != null) {
                    listener.onPendingChanged(true);
                }
            } else {
                if (listener != null) {
                    listener.onScrollToPosition(getItemCount() - 1);
                }
            }
        }
    }

    /**
     * 可点击的消息内容
     */
    void addClickableMessage(int color, Object[] content, String url) {
        if (CollectionUtils.isEmpty(content)) {
            return;
        }
        // Without a URL, the color argument is dropped and the message becomes a plain
        // content-type-0 row. With a URL, the row becomes type 4 and its single click span opens
        // the page.
        if (TextUtils.isEmpty(url)) {//链接内容无
            ChatContentBean bean = new ChatContentBean(formatMessage(content));
            bean.setContentType(0);
            appendBean(bean);
        } else {

            ChatContentBean bean = new ChatContentBean(formatMessage(content));
            bean.setType(4);
            bean.setClickSpans(new ClickableSpan[1]);
            bean.getClickSpans()[0] = new UrlSpan(url);
            bean.setFontColor(color);
            appendBean(bean);
        }
    }

    /**
     * After a span click, setting the highlight color to transparent keeps the selection that
     * LinkMovementMethod leaves on the TextView from showing.
     */
    private void clearHighlight(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        }
    }

    class UserClickSpan extends ClickableSpan {
        final int userId;

        UserClickSpan(int id) {
            this.userId = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xFFFFE07B);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Users with id 0 or below get no callback, although addUserMessage and
            // addUsersMessage never attach spans for them anyway.
            if (userId > 0 && listener != null) {
                listener.onUserClick(userId);
                clearHighlight(widget);
            }
        }
    }

    class UrlSpan extends ClickableSpan {

        final String url;

        UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xFFFFFFFF);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            DebugLog.e(TAG, "intent url -- " + url);
            // Opens the URL in WebViewBannerActivity through the "weburl" extra, using the
            // adapter's context.
            Intent intent = new Intent(mContext, WebViewBannerActivity.class);
            intent.putExtra("weburl", url);
            mContext.startActivity(intent);
        }
    }

    /******************数据处理--暂停与清空********************/

    /**
     * 清空暂停或有效数据
     */
    void reset() {
        // Ends the pause and forgets the pending count, but leaves the listed rows and the open
        // event-1 slot as they are.
        paused = false;
        pendingCount = 0;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    boolean isPaused() {
        return paused;
    }

    int getPendingCount() {
        return pendingCount;
    }

    /******************对不同类型操作的处理********************/
    void setListener(OnChatEventListener listener) {
        this.listener = listener;
    }
}
