/*
 * Full-screen dialog that lets the user pick one of seven fixed report reasons for a given user id
 * and send it to the server. onCreate fills the reason list, inflates the layout and then builds
 * the title bar; the title bar must come after the layout because it searches the inflated view.
 * Tapping a row stores its index in selectPos, which the inner adapter reads to draw the on or off
 * marker. The submit button sends the chosen text along with the reporter id from AppStatus and
 * closes the dialog. The server reply, or null on failure, reaches the caller through the
 * CDialogInterface listener.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.MainActivity;
import happy.application.AppStatus;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private TitleView titleView = null;
    private Context context;
    private View layout = null;

    private ListView lv = null;
    private Button btn = null;
    private List<String> data = new ArrayList<String>();
    /**
     * -1 means no reason has been chosen yet. The submit button refuses to send while it stays -1.
     */
    private int selectPos = -1;
    /**
     * Id of the user being reported, passed as the first argument of the report request.
     */
    private int reportid;

    /**
     * Receives the server's JSON reply after a report request, or null when the request fails.
     */
    public interface CDialogInterface {
        public void report(JSONObject json);
    }

    private CDialogInterface dlgListener;

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addListener(CDialogInterface dlgInterface) {
        dlgListener = dlgInterface;
    }

    /**
     * The full-screen no-title theme, together with the window sizing in init, makes the dialog
     * cover the whole screen.
     */
    ReportDialog(Context context, int id) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.context = context;
        this.reportid = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        init();
        initTitle();
    }

    /**
     * Reasons are added in display order, and the text of the chosen entry is what gets sent, so
     * editing an entry changes what the server receives.
     */
    private void initData() {
        data.add("色情暴力");
        data.add("政治敏感");
        data.add("侵犯版权");
        data.add("广告营销");
        data.add("冒充官方");
        data.add("涉及邪教、非法气功、侮辱诽谤内容");
        data.add("其他");
    }

    private void initTitle() {
        titleView = new TitleView((RelativeLayout) layout.findViewById(R.id.title_layout), "举报", true);
        // The left button's text is cleared and replaced by a back image. Tapping it closes the
        // dialog without sending anything.
        titleView.getLeftButton().setText("");
        titleView.getLeftButton().setBackgroundResource(R.drawable.back);
        titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.dlg_report, null);
        setContentView(layout);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Clearing the decor padding and setting the window to MainActivity's screen size lets the
        // layout fill the whole display.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MainActivity.screenWidth;
        lp.height = MainActivity.screenHeight;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.animatedialog);

        lv = (ListView) layout.findViewById(R.id.report_lv);
        final ReportAdapter reportAdapter = new ReportAdapter(context);
        lv.setAdapter(reportAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the index is stored here. The full redraw lets the adapter move the on
                // marker from the old row to the new one.
                selectPos = position;
                reportAdapter.notifyDataSetChanged();
            }
        });

        btn = (Button) layout.findViewById(R.id.report_btn);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_btn:
                if (selectPos == -1) {
                    Toast.makeText(context, "请选择举报原因", Toast.LENGTH_SHORT).show();
                } else {
                    // data.get(selectPos) maps the index back to the reason text; for example,
                    // tapping the third row sends the third entry. dismiss runs as soon as the
                    // request call returns, without waiting for the reply.
                    submitReportRequest(reportid, AppStatus.MYID, data.get(selectPos));
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交举报
     */
    private void submitReportRequest(int reporteduserid, long reportuserid, String urcontent) {
        // params stays empty; the report details go into the URL built by DataLoader.userReport,
        // together with the key from CachePref.
        RequestParams params = new RequestParams();
        String randomKey = CachePref.getKey();
        HttpUtil.get(DataLoader.userReport(reporteduserid, reportuserid, urcontent), randomKey, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        dlgListener.report(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // A failed request calls the listener with null, so the listener can tell
                        // failure from success by checking for null.
                        dlgListener.report(null);
                    }
                });
    }

    /**
     * Inner adapter that reads the dialog's data list and selectPos directly, so after
     * notifyDataSetChanged it always reflects the current selection.
     */
    class ReportAdapter extends BaseAdapter {

        private Context con;
        private Bitmap bmOn;
        private Bitmap bmOff;

        public ReportAdapter(Context con) {
            this.con = con;
            // Both marker bitmaps are decoded once here and reused for every row.
            bmOn = BitmapFactory.decodeResource(this.con.getResources(), R.drawable.report_on);
            bmOff = BitmapFactory.decodeResource(this.con.getResources(), R.drawable.report_off);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View temp = null;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                temp = View.inflate(con, R.layout.report_lv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvHolder = (TextView) temp.findViewById(R.id.report_item_msg);
                viewHolder.ivHolder = (ImageView) temp.findViewById(R.id.report_item_select);
                temp.setTag(viewHolder);
            } else {
                temp = convertView;
                viewHolder = (ViewHolder) temp.getTag();
            }
            viewHolder.tvHolder.setText(data.get(position));
            // The selected row gets the on bitmap and every other row gets the off one. While
            // selectPos is -1, all rows show off.
            if (position == selectPos)
                viewHolder.ivHolder.setImageBitmap(bmOn);
            else
                viewHolder.ivHolder.setImageBitmap(bmOff);
            return temp;
        }

    }

    /**
     * Holds a row's text view and marker view; it is stored as the row view's tag so recycled rows
     * can reuse it.
     */
    private static class ViewHolder {
        private TextView tvHolder;
        private ImageView ivHolder;
    }
}
