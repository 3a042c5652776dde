/*
 * Shows Room objects as grid cells, each with an icon loaded through ImageLoader plus the room id,
 * title and member count. The constructor works out how many rooms fall into the last, partly
 * filled row of three, and setItemView hides the divider for those cells. getView puts the current
 * row's holder into a shared field that setItemView then reads, so the two calls run back to back.
 */
package happy.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.Room;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {

    private Activity con;
    private List<Room> list;
    /**
     * Kept as a field rather than a local. Each getView call sets it just before setItemView
     * writes through it.
     */
    private ViewHolder holder = null;

    public final static int ROOM_ROW_SIZE = 3;// 房间列表每一行的item数量

    /**
     * Computed once in the constructor; later changes to the list size made through getList or
     * clearAll do not update it.
     */
    private int remainder = 0;// 最后一行的item数量

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @SuppressWarnings("unused")
    private static class ViewHolder {
        ImageView icon; // 房间图标
        TextView name; // 房间名
        TextView numberInfo; // 房间人数
        TextView id; // 房间ID
        View view_divider;//房间item之间分割线
    }

    public RoomListAdapter(Activity con, List<Room> list) {
        this.con = con;
        this.list = list;
        // For example, 7 rooms give 7 % 3 = 1, so only the last cell sits in a partial row.
        remainder = this.list.size() % ROOM_ROW_SIZE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.roomgrid_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.roomGridItemImage);
            holder.id = (TextView) convertView.findViewById(R.id.roomGridItemID);
            holder.name = (TextView) convertView.findViewById(R.id.roomGridItemName);
            holder.numberInfo = (TextView) convertView.findViewById(R.id.roomGridItemNumber);
            holder.view_divider = (View)convertView.findViewById(R.id.roomGridItem_spacing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemView(position);
        return convertView;
    }

    /**
     * 设置每一个item的View
     *
     * @param position
     */
    private void setItemView(int position) {
        //加载房间图标
        imageLoader.displayImage(list.get(position).getIconUrl(), holder.icon, AppStatus.options, null, null);
        holder.id.setText(String.valueOf(list.get(position).getRid()));
        holder.name.setText(String.valueOf(list.get(position).getTitle()));
        holder.numberInfo.setText(String.valueOf(list.get(position).getMemberCount()));
        if(remainder > 0){//有需要隐藏分割线的view
            // With 7 rooms and a remainder of 1, only position 6 passes (6 > 7-1-1 = 5), so only
            // that cell loses its divider. When the count divides evenly by three, every divider
            // stays visible.
            if(position > (list.size()-remainder-1) && position < list.size()){//最后一行不显示分割线
                holder.view_divider.setVisibility(View.GONE);
            }else{
                holder.view_divider.setVisibility(View.VISIBLE);
            }
        }else{
            holder.view_divider.setVisibility(View.VISIBLE);
        }
    }

    public List<Room> getList() {
        return list;
    }

    public void clearAll() {
        this.list.clear();
    }

}
