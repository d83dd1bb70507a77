package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Weekly;
import com.app.classera.util.CheckableLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Lists sections. In "edit" mode a row is checked when its section id is among the added ones.
 */
public class SectionsAdapter22  extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private TextView title ;
    private ArrayList<Weekly> dates ;
    private DBHelper DB;
    private ImageView u_imag ;
    private CheckableLinearLayout layout_c ;
    ArrayList<String> titles , images;
    String flag ;
    ArrayList<String> added;
    ArrayList<String> sectionId;


    public SectionsAdapter22(Context context, ArrayList<String> titles , String flag ,ArrayList<String> added, ArrayList<String> sectionId) {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        this.titles=titles;
        this.flag=flag;
        this.added=added;
        this.sectionId=sectionId;
        // Both lists are deduplicated in place, so the caller's lists change too, and getCount
        // uses the deduplicated sectionId size.
        removeDuplicates(sectionId);
        removeDuplicates(added);
    }


    @Override
    public int getCount() {
        return sectionId.size();
    }



    @Override
    public Object getItem(int position) {
        return position ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_s_o_s, parent, false);
        }


        declare(convertView);
        // titles is read by sectionId position, so it must be at least as long as the deduplicated
        // sectionId.
        title.setText(titles.get(position));
        Log.e("ti.get(position) ",titles.get(position)) ;


        if (flag.equalsIgnoreCase("edit") && added.contains(sectionId.get(position)))
        {
            layout_c.setBackground(ContextCompat.getDrawable(context, R.drawable.ed_bna_blue));
            layout_c.setChecked(true);
        }else {
            layout_c.setChecked(false);
            // Unchecked rows alternate colours: even positions #f6f6f6, odd positions white.
            if (position%2==0) {
                layout_c.setBackgroundColor(Color.parseColor("#f6f6f6"));
            } else {
                layout_c.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        // Stores the checkable layout in the row's tag under R.id.layout_c so it can be fetched
        // from the row view.
        convertView.setTag(R.id.layout_c, layout_c);
        return convertView;
    }

    private void declare(View convertView) {
        title = convertView.findViewById(R.id.tit);
        u_imag = convertView.findViewById(R.id.u_imag);
        layout_c = convertView.findViewById(R.id.layout_c);
    }

    /**
     * Removes repeats in place, keeping the first occurrence and the original order: [a,b,a,c,b]
     * becomes [a,b,c]. Matching uses equals and hashCode.
     */
    public <T> void removeDuplicates(ArrayList<T> list) {

        // Create a HashSet.
        Set<T> set = new HashSet<>();

        // Declare a variable to hold the current element.
        T tempElement;

        // length of list
        int length = list.size();

        int index = 0;
        for (int i = 0; i < length; i++) {

            // Store the current element into temp variable.
            tempElement = list.get(i);

            // IF the set doesn't contain the current element,
            // add it to the set and move it to the front part of the list.
            if (set.add(tempElement)) {
                list.set(index, tempElement);
                index++;
            }
        }
        // While index is less than the length, remove elements every time.
        while (index < length) {
            // Trimming from the end means nothing has to shift on each removal.
            list.remove(length-1);
            length--;
        }
    }
}
