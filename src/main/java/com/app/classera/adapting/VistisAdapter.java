/*
 * Shows a list of teacher visits, one row per Visits entry, with date, school, teacher name, time
 * slot and an icon for whether the visit is private. getView reuses or inflates the row layout,
 * binds a ButterKnife ViewHolder to it and copies the entry's fields into the views.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.oop.Visits;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;

import java.util.ArrayList;

/*
this is the teacher visits adapter
 */
public class VistisAdapter extends BaseAdapter {
    TextView date, excuse;
    ArrayList<Visits> data;
    ImageView exus;
    boolean flag;
    TextView comment;
    TextView launch_btn;
    private SessionManager cooke;
    private SessionManager auth;

    private Context context;
    private LayoutInflater layoutInflater;


    private String lang, language;


    private SessionManager mainURLAndAccessToken;

    /**
     * visits is read by row position, and its size is the row count.
     */
    public VistisAdapter(Context context, ArrayList<Visits> visits) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        data = visits;

        auth = new SessionManager(context, "Auth");
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");


    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the Visits entry.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {


        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_visit_adpt, viewGroup, false);
        }
        // A new holder is bound on every call, even for a reused row, so the ButterKnife lookups
        // run each time; the holder is not kept on the view.
        final ViewHolder holder = new ViewHolder(view);
        holder.date.setText(data.get(pos).getDate());
        holder.schoolNameValue.setText(data.get(pos).getSchool_name());
        holder.teacherNameValue.setText(data.get(pos).getTeacher_full_name());
        // The time slot title is parsed as HTML, so tags in it are rendered and entities decoded
        // instead of being shown as text.
        holder.timeSlotValue.setText(Html.fromHtml(data.get(pos).getLecture_timeslot_title()));

        // Only "true", in any case, shows the done icon; any other value shows the clear icon, and
        // a null value would throw.
        if (data.get(pos).getPrivate_visit().equalsIgnoreCase("true")) {
            holder.privateXValue.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_black_24dp));
        } else {
            holder.privateXValue.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clear_black_24dp));
        }


        return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Its annotated fields are filled by VistisAdapter$ViewHolder$$ViewBinder when the constructor
     * calls ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.school_name_value)
        TextView schoolNameValue;
        @Bind(R.id.teacher_name_value)
        TextView teacherNameValue;
        @Bind(R.id.time_slot_value)
        TextView timeSlotValue;
        @Bind(R.id.private_x_value)
        ImageView privateXValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
