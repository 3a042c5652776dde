/*
 * Shows a beauty panel with six sliders and a horizontal filter list, and sends every change to
 * the video fragment passed to show. The sliders start from a saved preference string of six
 * numbers and a filter name, parsed by applyBeautyParams. Picking a filter forwards its name to
 * the video fragment and switches which slider groups are visible. Picking the first filter also
 * loads a fixed set of slider values. Closing the dialog asks the video fragment to reset its
 * beauty state.
 */
package happy.dialog.beauty;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnenix.live.R;

import happy.ui.base.BaseBeautyVideoFragment;
import happy.ui.base.BaseDialogFragment;
import happy.util.PrefUtil;

public class BeautyDialogFragment extends BaseDialogFragment implements FilterAdapter.OnFilterSelectListener{
    /**
     * Every slider's callback and the filter listener's target; it is set only through show, and
     * each use in this class checks it for null first.
     */
    private BaseBeautyVideoFragment videoFragment;
    private BeautyItem skinItem, whiteItem, drynessItem,redItem,eyeItem,faceItem;

    private RecyclerView effectList;
    private Group group1,group2;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_beauty;
    }

    @NonNull
    @Override
    protected void initViews(View view) {
        // initViews hands this field to each slider as its callback, so show must have stored it
        // before this runs; with a null callback a slider only updates its own number text.
        skinItem = (BeautyItem) view.findViewById(R.id.beauty_skin);
        skinItem.setBeautyCallBack(videoFragment);
        whiteItem = (BeautyItem) view.findViewById(R.id.beauty_white);
        whiteItem.setBeautyCallBack(videoFragment);
        drynessItem = (BeautyItem) view.findViewById(R.id.beauty_dryness);
        drynessItem.setBeautyCallBack(videoFragment);
        redItem = (BeautyItem) view.findViewById(R.id.beauty_red);
        redItem.setBeautyCallBack(videoFragment);
        eyeItem = (BeautyItem) view.findViewById(R.id.beauty_eye);
        eyeItem.setBeautyCallBack(videoFragment);
        faceItem = (BeautyItem) view.findViewById(R.id.beauty_face);
        faceItem.setBeautyCallBack(videoFragment);
        effectList = (RecyclerView) view.findViewById(R.id.beauty_effect);
        group1 = (Group) view.findViewById(R.id.group_part1);
        group2 = (Group) view.findViewById(R.id.group_part2);

        // 拦截面板上的触摸，避免传到根布局而关闭对话框
        view.findViewById(R.id.beauty_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;

            }
        });
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // Filters scroll sideways in a single row, in normal (not reversed) order.
        effectList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        // The stored value holds seven comma-separated fields: six slider values, then a filter
        // name. With the default, skin, white, dryness and red go to 50, eye and face go to 30,
        // and the filter is "origin".
        applyBeautyParams(PrefUtil.getPrefStringValue("beautyParam","50,50,50,50,30,30,origin"),true);

    }
    /**
     * Splits params on commas and sets the six sliders in a fixed order, fields 0 to 5. Each
     * setCurrentBeauty moves a seek bar, and the slider then reports the new value to its
     * callback.
     */
    private void applyBeautyParams(String params, boolean setFilter){
        try{
            String[] beautyInfo = params.split(",");
            skinItem.setCurrentBeauty(Integer.parseInt(beautyInfo[0]));
            whiteItem.setCurrentBeauty(Integer.parseInt(beautyInfo[1]));
            drynessItem.setCurrentBeauty(Integer.parseInt(beautyInfo[2]));
            redItem.setCurrentBeauty(Integer.parseInt(beautyInfo[3]));
            eyeItem.setCurrentBeauty(Integer.parseInt(beautyInfo[4]));
            faceItem.setCurrentBeauty(Integer.parseInt(beautyInfo[5]));
            // Only the first load builds the filter adapter and selects field 6; later calls
            // change just the sliders.
            if(setFilter){
                FilterAdapter adapter = new FilterAdapter(getActivity(),R.layout.item_beauty_filter);
                adapter.setOnFilterSelectListener(this);
                adapter.setSelectedFilter(beautyInfo[6]);
                effectList.setAdapter(adapter);
                // Scrolls so that the saved filter is on screen, not only marked as selected.
                effectList.scrollToPosition(adapter.getSelectedPosition());

            }

        }catch(Exception e){

        }

    }

    /**
     * Stores the target before showing so that it is in place when the sliders are bound.
     */
    public void show(FragmentManager fm, BaseBeautyVideoFragment videoFragment){
        this.videoFragment = videoFragment;
        super.show(fm);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(videoFragment != null){
            // Runs before the base class handles the dismiss, so the video fragment is reset while
            // this dialog is still attached.
            videoFragment.resetBeauty();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onFilterSelected(String filterName,int position) {
        Log.e("===",filterName+"   ");
        if(videoFragment != null){
            videoFragment.setFilterName(filterName);
        }
        // Position 0 hides both groups; position 6 shows both; any other position shows only
        // group2.
        if(position == 0){
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.GONE);
            // Passing false keeps the current adapter and its selection, so the list is not
            // rebuilt from inside its own selection callback.
            applyBeautyParams("100,0,55,0,50,100,origin",false);

        } else if(position == 6){
            group1.setVisibility(View.VISIBLE);
            group2.setVisibility(View.VISIBLE);
        }else {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.VISIBLE);
        }
    }



}
