/*
 * Shows survey titles as list rows. Each row has an overflow image that opens a popup menu, and
 * its handled item opens PublishSurvey for that row's survey. The data is three parallel string
 * lists read by row position, and the id list sets the row count. Views reach the rows through a
 * ViewHolder bound with ButterKnife.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.activities.PublishSurvey;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;

import java.util.ArrayList;

public class ListSurveysAdapting extends BaseAdapter
{
    private LayoutInflater layoutInflater;
    /**
     * Parallel lists, where index i of each describes the same survey. title and assessmentType
     * need at least as many entries as id.
     */
    ArrayList<String> title , id , assessmentType ;
    private Context context;
    private SessionManager auth ;
    TextView date ;
    private String lang ;
    private String language ;
    private SessionManager cooke ;
    private SessionManager mainURLAndAccessToken ; // hold the access and end point Data
    private SessionManager otherUsers ;
    String courseId ;

    /**
     * The lists are kept by reference, not copied. The session stores and the language code are
     * read once, here.
     */
    public ListSurveysAdapting(Context context, ArrayList<String> id , ArrayList<String> title, ArrayList<String> assessmentType) {
        this.context=context;
        this.id=id;
        this.title=title;
        this.assessmentType=assessmentType;
        layoutInflater=LayoutInflater.from(context);
        auth = new SessionManager(context , "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        // Only "english" maps to "eng". Any other device language maps to "ara".
        if (language.equalsIgnoreCase("english")){
            lang = "eng";
        }else {
            lang = "ara";
        }

        cooke = new SessionManager(context , "Cooke");  // cookey
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");
    }

    @Override
    public int getCount() {
        // The row count follows id alone. A shorter title list fails inside getView's try block.
        return id.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the survey data.
        return i;
    }
    /**
     * The binder class finds and casts these fields. Each field must match a view id in
     * custom_list_of_survey.
     */
    static class ViewHolder {
        @Bind(R.id.title_survey)
        TextView titleSurvey;

        @Bind(R.id.dive_img)
        ImageView diveImg;

        @Bind(R.id.img_with_flow_menu)
        ImageView imgWithFlowMenu;

        @Bind(R.id.cardView)
        RelativeLayout cardView;

        /**
         * ButterKnife.bind hands this holder and the view to the binder, which sets all four
         * fields.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this , view);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list offers no recycled view. Otherwise the old row
        // is rebound.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_list_of_survey , parent , false);
        }

        try {

        // A holder is built on every call, so the views are looked up again even for a recycled
        // row.
        ViewHolder holder = new ViewHolder(convertView);
            holder.titleSurvey.setText(title.get(position));
        // The listener is replaced on each bind, so a recycled row opens the menu for its current
        // position.
        holder.imgWithFlowMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.poupup_menu_9, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        final int itemId = item.getItemId();
                        // view_flow_2 is the only menu item that acts. For example, tapping it on
                        // row 2 sends id.get(2) as "aid" and assessmentType.get(2) as "type".
                        if (itemId == R.id.view_flow_2) {
                            context.startActivity(new Intent(context , PublishSurvey.class)
                                    .putExtra("aid" , id.get(position))
                                    .putExtra("type" , assessmentType.get(position)));
                        }
                        // True is returned for every item, so each click counts as handled,
                        // including clicks that do nothing.
                        return true;
                    }
                });

                popup.show(); //showing popup menu
            }
        });

        }catch (Exception e){
            // Any failure while binding, such as title or assessmentType being shorter than id,
            // ends in this toast rather than a crash.
            Toast.makeText(context, context.getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
        }

        // The row is returned even after a failure. It then keeps whatever title and listener it
        // already had.
        return convertView;
    }
}
