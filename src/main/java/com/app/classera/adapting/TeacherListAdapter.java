/*
 * Shows teachers in a RecyclerView with a name in the device language, a score and an avatar. For
 * users whose session role is "11" or "8", tapping a row replaces the main content area with a
 * TeacherCourses fragment for that teacher. The role and the language are read again on every
 * bind. The context has to be a MainActivity for the fragment swap to work.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.app.classera.MainActivity;
import com.app.classera.POJO.Teacher;
import com.app.classera.R;
import com.app.classera.fragments.TeacherCourses;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.ViewHolder> {

    public MainActivity activity;
    private List<Teacher> teachers;
    private Context context;
    private SessionManager otherUsers ;
    private String language ;
    private String roleId ;

    /**
     * Copies the teachers into a new ArrayList, so later changes to the caller's list do not reach
     * the adapter.
     */
    public TeacherListAdapter(List<Teacher> teachers , Context context) {
        this.teachers = new ArrayList<>(teachers);
        this.context = context;
    }

    @NonNull
    @Override
    public TeacherListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from item_teacher without attaching them to the parent. RecyclerView
        // attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false);
        // Only the two-argument constructor finds the row views. The view type here equals the
        // position.
        return new ViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // This field is replaced on each bind. loadFragments does not use it; it uses context
        // instead.
        activity = new MainActivity();

        // The role comes from the "users" key of the OTHERUSERS session store. It is stored in a
        // field that the click listener reads when tapped.
        otherUsers = new SessionManager(context , "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");

        language = DeviceLanguage.getDeviceLanguage();
        // Only "english" shows getFull_name_en. Every other language shows getFull_name_ar.
        if (language.equalsIgnoreCase("english")){
            holder.teacher_name.setText(String.valueOf(teachers.get(position).getFull_name_en()));
        }else {
            holder.teacher_name.setText(String.valueOf(teachers.get(position).getFull_name_ar()));
        }

        // String.valueOf turns the score into text whatever its type.
        holder.teacher_score.setText(String.valueOf(teachers.get(position).getScore()));

        // A null avatar (JSON null reads as the text "null") falls back to the bundled profile
        // drawable. Any other value, even an empty one, goes to ImageLoad.
        if (teachers.get(position).getAvatar() != null && !teachers.get(position).getAvatar().equals("null"))  {
            //set image
            ImageLoad loadimage = new ImageLoad(context, teachers.get(position).getAvatar(), holder.teacher_image);
            // The image is loaded from the avatar URL into this row's ImageView.
            loadimage.loadImageByUrlFull();
        }else{
            //set default image
            holder.teacher_image.setImageResource(R.drawable.profile_2ic);
        }

        // The listener is set on each bind with this row's position, so a reused holder opens the
        // right teacher.
        holder.parent.setOnClickListener(view -> {
            // Taps from users in any other role do nothing.
            if (roleId.equals("11") || roleId.equals("8")) {
                Bundle bundle = new Bundle();
                // Sends the teacher's user id as "teacher_user_id" and the teacher id as "t_id"
                // for TeacherCourses to read.
                bundle.putString("teacher_user_id", teachers.get(position).getId());
                bundle.putString("t_id", teachers.get(position).getTeacher_id());
                loadFragments(new TeacherCourses(), bundle);
            }
        });
    }

    /**
     * Swaps the fragment into the R.id.content container and tags it with its toString text.
     * commitAllowingStateLoss still commits after the activity's state is saved, but the change
     * may then be lost if the activity is recreated.
     */
    public void loadFragments(Fragment fragment, Bundle bundle) {
        // This cast fails unless the adapter was built with a MainActivity as its context.
        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment, fragment.toString());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only reused for its own position and
        // onCreateViewHolder gets the position as viewType.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView teacher_image;
        TextView teacher_name ;
        TextView teacher_score ;
        RelativeLayout parent ;

        /**
         * This constructor leaves all four view fields null. onCreateViewHolder uses the
         * two-argument one instead.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        /**
         * Looks up the four row views by id once, when the holder is created. The int argument
         * does not affect the lookup.
         */
        public ViewHolder(@NonNull View itemView, int i) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            teacher_image = itemView.findViewById(R.id.teacher_image);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            teacher_score = itemView.findViewById(R.id.teacher_score);
        }
    }
}
