/*
 * Lists the children read from the local database as call rows, each with the child's image, a
 * status sentence with the first name in bold and a call icon chosen by the child's level. getView
 * inflates or reuses a row, binds it with ButterKnife into this adapter's own view fields, then
 * fills those fields in init. Because of this, the fields point at the row bound last, and init
 * must run straight after the bind. The icon and name views are also stored as row tags for code
 * that holds the row.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CallChildAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Childs> childData;
    private DBHelper DB;
    /**
     * These bound fields belong to the adapter, not to a row; each getView call rebinds them, so
     * reading them later gives the views of the last row drawn.
     */
    @Bind(R.id.child_img)
    CircleImageView childImage;
    @Bind(R.id.child_name)
    TextView name;
    @Bind(R.id.call_icon)
    ImageView callIcon;
    @Bind(R.id.bc)
    RelativeLayout bcLayout;
    private SessionManager auth;
    private SessionManager cooke;
    private String lang;
    private SessionManager sId;
    private SessionManager otherUsers;
    private GradientDrawable background;
    private String finalScore;
    private String key;
    private String language;
    private String roleId;


    /**
     * Constructor to get context & initialize layout inflater
     *
     * @param context
     */
    public CallChildAdapter(Context context, String callstatus) {
        // The children list is read once here; getCount and init use this list, and the shown code
        // never reloads it, so a new adapter is needed to reflect database changes.
        this.context = context;
        DB = new DBHelper(context);
        childData = DB.getChilds();
        this.key = callstatus;
        layoutInflater = LayoutInflater.from(context);
        auth = new SessionManager(context, "Auth");

        // Any device language other than english, matched ignoring case, maps to "ara".
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(context, "Cooke");
        sId = new SessionManager(context, "SID");
    }


    @Override
    public int getCount() {
        return childData.size();
    }

    /**
     * Returns the position itself, not the Childs entry, so callers get only the index back.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    int your_item_pos = -1;


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.child_items_layout_call, viewGroup, false);
        }
        // Binding into the adapter instead of a holder is why init must follow at once: the next
        // getView call points the same fields at another row.
        ButterKnife.bind(this, view);

        init(position, view);
        // Tags keyed by view id let code holding the row reach its icon and name views without
        // searching the layout.
        view.setTag(R.id.call_icon, callIcon);
        view.setTag(R.id.child_name, name);

        return view;
    }

    private void init(int position, View view) {

        // Level "0" shows the calling sentence with a cancel icon, "1" the dismissed sentence, "3"
        // the left-school sentence, and each of these shakes the icon. Any other value, such as
        // "2", falls through to the request branch.
        if (childData.get(position).getLevel().equalsIgnoreCase("0")) {
            ImageLoad il = new ImageLoad(context, childData.get(position).getChildImage(), childImage);
            il.loadImageByUrlFull();
            // Only the text before the first space is shown: "Sara Ali" gives "Sara", which
            // Html.fromHtml renders in bold inside the sentence.
            String firstName = childData.get(position).getName().split(" ")[0];
            name.setText(Html.fromHtml(context.getString(R.string.calling) + " " + "<b>" + firstName + "</b>" + "... "));
            callIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_cancel_24dp));

            Animation animShake = AnimationUtils.loadAnimation(context, R.anim.anim_shake);

            callIcon.startAnimation(animShake);

        } else if (childData.get(position).getLevel().equalsIgnoreCase("1")) {
            ImageLoad il = new ImageLoad(context, childData.get(position).getChildImage(), childImage);
            il.loadImageByUrlFull();
            String firstName = childData.get(position).getName().split(" ")[0];
            name.setText(Html.fromHtml("<b>" + firstName + "</b> " + context.getString(R.string.has_been_dis)));
            callIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_dismissed_24dp));

            Animation animShake = AnimationUtils.loadAnimation(context, R.anim.anim_shake);

            callIcon.startAnimation(animShake);

        } else if (childData.get(position).getLevel().equalsIgnoreCase("3")) {
            ImageLoad il = new ImageLoad(context, childData.get(position).getChildImage(), childImage);
            il.loadImageByUrlFull();
            String firstName = childData.get(position).getName().split(" ")[0];
            name.setText(Html.fromHtml("<b>" + firstName + "</b> " + context.getString(R.string.has_left_the_school)));
            callIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_left_24dp));

            Animation animShake = AnimationUtils.loadAnimation(context, R.anim.anim_shake);

            callIcon.startAnimation(animShake);

        } else {
            // The request sentence places the bold first name after the request text, with no
            // trailing ellipsis.
            String firstName = childData.get(position).getName().split(" ")[0];
            name.setText(Html.fromHtml(context.getString(R.string.req_child) + " " + "<b>" + firstName + "</b> "));
            ImageLoad il = new ImageLoad(context, childData.get(position).getChildImage(), childImage);
            il.loadImageByUrlFull();
            // A recycled row may still show another child's status icon and shake.
            callIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_call));
            callIcon.clearAnimation();
        }


    }
}
