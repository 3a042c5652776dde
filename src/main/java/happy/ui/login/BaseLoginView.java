package happy.ui.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnenix.live.R;

/**
 * Dicription: 登录页面
 */
public abstract class BaseLoginView extends RelativeLayout implements View.OnClickListener {

    protected Activity context;
    protected LoginListener listener;
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }
    protected int pageType;
    public BaseLoginView(Context context) {
        this(context,null);
    }

    public BaseLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * setupViews runs only for an Activity context and from inside this constructor, so subclass
     * field initializers have not run yet when it is called.
     */
    public BaseLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            this.context = (Activity) context;
            setupViews();
        }
    }


    /**
     * Both string helpers need context, which stays null when the view was built with a
     * non-Activity context.
     */
    protected String getString(int id, String arg){
        return context.getResources().getString(id, arg);
    }


    protected String getString(int id){
        return context.getResources().getString(id);
    }

    /**
     * 抽象布局初始化方法
     */
    protected abstract void setupViews();

    /**
     * 清空输入；子类清完自己的输入框后调用
     */
    protected void resetViews() {
    }


    protected void notifyListener() {
        if (listener != null)
            listener.showPage(pageType);
    }

    @Override
    public void onClick(View v) {
        // Every back button reports the current pageType, the same as notifyListener; other ids
        // are ignored.
        switch (v.getId()) {//返回
            case R.id.phone_back_Btn:
            case R.id.register_back_Btn:
            case R.id.forget_back_Btn:
            case R.id.edit_back_Btn:
            case R.id.shuijing_back_Btn:
                if (listener != null) {
                    listener.showPage(pageType);
                }
                break;
        }
    }

    public interface LoginListener {
        void onLoginSuccess(int pageType, String uid, String password);
        void showPage(int pageType);
    }
}
