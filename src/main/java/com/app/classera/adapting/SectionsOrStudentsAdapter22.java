package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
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
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Like SectionsAdapter22, with an optional image per row taken from images.
 */
public class SectionsOrStudentsAdapter22  extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private TextView title ;
    private ArrayList<Weekly> dates ;
    private DBHelper DB;
    private ImageView u_imag ;
    CheckableLinearLayout container ;
    ArrayList<String> titles , images;
    String flag ;
    ArrayList<String> added;
    ArrayList<String> sectionId;

    public SectionsOrStudentsAdapter22(Context context, ArrayList<String> titles , ArrayList<String> images , String flag ,ArrayList<String> added, ArrayList<String> sectionId) {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        this.titles=titles;
        this.images=images;
        this.flag=flag;
        this.added=added;
        this.sectionId=sectionId;

        // Deduplicates the caller's lists in place. getCount follows the deduplicated sectionId
        // size, and titles and images are indexed against it.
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

    /**
     * One view type per row, matching getItemViewType, so a recycled view only comes back to the
     * same position. At least one, as ListView refuses zero even for an empty list.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_s_o_s, parent, false);
        }

        declare(convertView);

        title.setText(titles.get(position));

        // An empty images list hides the image for every row. Otherwise images needs an entry at every
        // position.
        if (images.isEmpty()){
            u_imag.setVisibility(View.GONE);
        }else {
            ImageLoad loadimage=new ImageLoad(context, images.get(position), u_imag);
            loadimage.loadImageByUrlFull();
        }

        // Base striping: even rows #f6f6f6, odd rows white. A checked row then replaces this with
        // the blue drawable.
        if (position%2==0)
        {
            container.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }else {
            container.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if (flag.equalsIgnoreCase("edit") && added.contains(sectionId.get(position)))
        {
            container.setBackground(ContextCompat.getDrawable(context, R.drawable.ed_bna_blue));
            container.setChecked(true);
        }else {
            container.setChecked(false);

            if (position%2==0)
            {
                container.setBackgroundColor(Color.parseColor("#f6f6f6"));
            }else {
                container.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }


        // Stores the checkable container in the row's tag under R.id.layout_c.
        convertView.setTag(R.id.layout_c, container);

        return convertView;
    }

    /**
     * Removes repeats in place, keeping first occurrences in order: [x,y,x] becomes [x,y].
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
            // Removes from the tail so no elements shift.
            list.remove(length-1);
            length--;
        }
    }


    private void declare(View convertView) {
        title = convertView.findViewById(R.id.tit);
        u_imag = convertView.findViewById(R.id.u_imag);
        container = convertView.findViewById(R.id.layout_c);
    }
}
