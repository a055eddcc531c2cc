/*
 * Drives a TV tab screen made of six module titles above a view pager that holds pages of items
 * for each module, with left and right switch buttons for paging. init binds the views and
 * listeners, sets the page size from the orientation, and starts PageLoadTask to build the pages.
 * The listener classes then call back into shared fields such as focusedTitle, focusedPage,
 * pageViews and handler. countPages turns a module's item count into a page count, which decides
 * whether the switch buttons show and how far right paging may go.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayInfo;
import com.branero.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ModuleTabs implements View.OnClickListener {

    /**
     * Holds one view per page across all modules. Each view is tagged with its module name under
     * module_name_key, and TitleFocusRunnable searches these tags to find a module's first page.
     */
    List<View> pageViews = new ArrayList<View>();
    MyViewPager viewPager;
    Activity activity;
    /**
     * Items per page. init sets this to 14 or 8 depending on applyOrientation, so the default of 8
     * applies only before init runs.
     */
    int pageSize = 8;
    TextView[] titleViews = new TextView[6];
    private int[] titleIds = new int[]{R.id.title_1, R.id.title_2, R.id.title_3,
            R.id.title_4, R.id.title_5, R.id.title_6};
    /**
     * Scale factors set by setScale and used by bindTitleLayout. They must be set before any
     * binding, because the float default of 0 would scale every size to 0.
     */
    private float scaleX;
    private float scaleY;
    ArrayList<PlayInfo> playInfos;
    ArrayList<PlayInfo> subPlayInfos;
    Button leftButton;
    Button rightButton;
    /**
     * focusedPage, focusedTitle and focusedViewId record the pager item, title text and view id at
     * the moment a title loses focus. PageKeyListener uses them to limit paging.
     */
    int focusedPage;
    String focusedTitle;
    int focusedViewId;
    /**
     * Item count for the ad module. countPages uses it in place of searching playInfos.
     */
    int advCount = 0;
    /**
     * Created with the class and used to post both the focus work and the 100 ms button resets.
     */
    Handler handler = new Handler();

    View.OnClickListener itemClickListener = new ModuleItemClickListener(this);


    /**
     * Returns 0 for an unknown module. Example with pageSize 8: 8 items give 1 page, 9 to 16 give
     * 2, 17 give 3, as many pages as PageLoadTask builds.
     */
    int countPages(String moduleName) {

        int pageCount = 0;
        // The ad module name comes from resources. Only that name is counted from advCount; every
        // other name is searched in playInfos.
        if (!moduleName.equals(activity.getResources().getString(R.string.adv_module_name))) {
            for (int index = 0; index < playInfos.size(); index++) {
                if (playInfos.get(index).getModuleName().equals(moduleName)) {
                    ArrayList<ModuleSubInfo> moduleSubInfos = playInfos.get(index).getModuleSubInfos();
                    // The float test maps any size from 0 up to pageSize to one page, so even an
                    // empty module reports 1. Larger sizes use ceiling division; for example, 20
                    // items with pageSize 14 give (20+13)/14 = 2.
                    pageCount = (float) moduleSubInfos.size() / pageSize <= 1 ? 1 :
                            (moduleSubInfos.size() + pageSize - 1) / pageSize;
                    break;
                }
            }
        } else {
            pageCount = (float) advCount / pageSize <= 1 ? 1 :
                    (advCount + pageSize - 1) / pageSize;
        }
        return pageCount;
    }


    private void loadModules() {
        // Each call runs a fresh PageLoadTask on a newly created cached thread pool, not on
        // AsyncTask's default serial executor.
        new PageLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Must run before any listener fires, because it sets activity, viewPager, the title views and
     * both buttons that the listeners read. Titles start invisible and the switch buttons hidden.
     * Only the left button gets focus and key listeners, so paging keys arrive through that
     * button.
     */
    public void init(Activity activity, View view) {

        if(PlaybackUtils.applyOrientation())
            pageSize = 14;
        else
            pageSize = 8;

        this.activity = activity;
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        for (int index = 0; index < titleIds.length; index++) {
            titleViews[index] = (TextView) view.findViewById(titleIds[index]);
            titleViews[index].setVisibility(View.INVISIBLE);
            titleViews[index].setOnFocusChangeListener(new TitleFocusListener(this));
            titleViews[index].setOnClickListener(new TitleClickListener(this));
        }

        leftButton = (Button) view.findViewById(R.id.switch_left);
        rightButton = (Button) view.findViewById(R.id.switch_right);
        setSwitchVisible(false);
        leftButton.setOnFocusChangeListener(new ContentFocusListener(this));
        leftButton.setOnKeyListener(new PageKeyListener(this));


        loadModules();
    }

    /**
     * Shows the pressed style and posts a reset 100 ms later. Any button whose id is not
     * switch_left gets the right-button styles.
     */
    public void highlightSwitch(Button button) {
        if (button.getId() == R.id.switch_left) {
            button.setBackgroundResource(R.drawable.switch_left_choose);
            handler.postDelayed(new LeftButtonResetRunnable(this, button), 100);
        } else {
            button.setBackgroundResource(R.drawable.switch_right_choose);
            handler.postDelayed(new RightButtonResetRunnable(this, button), 100);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The layout must sit in a LinearLayout, and its first two children must be TextViews with
     * RelativeLayout params. Each call multiplies the current sizes again, so binding the same
     * layout twice compounds the scale. For example, a height of 40 with scaleX 1.5 becomes 60,
     * and 90 on a second call.
     */
    public void bindTitleLayout(RelativeLayout layout, String title, String duration) {
        layout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params_titleLayout = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params_titleLayout.height = (int) (params_titleLayout.height * scaleX);
        layout.setLayoutParams(params_titleLayout);

        TextView text_left = (TextView) layout.getChildAt(0);
        text_left.setText(title);
        text_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_left.getTextSize() * scaleX);
        RelativeLayout.LayoutParams params_left = (RelativeLayout.LayoutParams) text_left.getLayoutParams();
        params_left.leftMargin = (int) (params_left.leftMargin * scaleX);
        params_left.width = (int) (params_left.width * scaleY);
        text_left.setLayoutParams(params_left);

        TextView text_right = (TextView) layout.getChildAt(1);
        // The duration is shown with an s suffix, so 30 displays as 30s.
        text_right.setText(duration + "s");
        text_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_right.getTextSize() * scaleX);
        RelativeLayout.LayoutParams params_right = (RelativeLayout.LayoutParams) text_right.getLayoutParams();
        params_right.leftMargin = (int) (params_right.leftMargin * scaleX);
        text_right.setLayoutParams(params_right);
    }

    /**
     * INVISIBLE is used rather than GONE, so the buttons keep their space in the layout while
     * hidden.
     */
    public void setSwitchVisible(boolean visible) {
        if (visible) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        }
    }


}
