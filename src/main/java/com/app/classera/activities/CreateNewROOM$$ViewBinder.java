/*
 * Binds the room-creation activity's nine view fields and clears them again. bind looks each field
 * up in source by its resource id, casts it to the field's type and stores it on the target.
 * unbind sets the same fields back to null.
 */
package com.app.classera.activities;

import butterknife.ButterKnife;

import com.app.classera.R;

public class CreateNewROOM$$ViewBinder<T extends com.app.classera.activities.CreateNewROOM> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView requires every id to be in the inflated layout, and the quoted field name
     * appears in the error when one is missing. So bind must run after the activity has set its
     * content view. castView converts the found view to whatever type the target field declares,
     * such as EditText, CheckBox, ExpandableHeightListView or LinearLayout.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleCreateRoom = finder.castView(finder.findRequiredView(source, R.id.title_create_room, "field 'titleCreateRoom'"), R.id.title_create_room, "field 'titleCreateRoom'");
        target.instCreateRoom = finder.castView(finder.findRequiredView(source, R.id.inst_create_room, "field 'instCreateRoom'"), R.id.inst_create_room, "field 'instCreateRoom'");
        target.listOfSectionAddDisc = finder.castView(finder.findRequiredView(source, R.id.list_of_section_add_disc, "field 'listOfSectionAddDisc'"), R.id.list_of_section_add_disc, "field 'listOfSectionAddDisc'");
        target.listOfUsersAddDisc = finder.castView(finder.findRequiredView(source, R.id.list_of_users_add_disc, "field 'listOfUsersAddDisc'"), R.id.list_of_users_add_disc, "field 'listOfUsersAddDisc'");
        target.createBtnToAddDisc = finder.castView(finder.findRequiredView(source, R.id.create_btn_to_add_disc, "field 'createBtnToAddDisc'"), R.id.create_btn_to_add_disc, "field 'createBtnToAddDisc'");
        target.showHide = finder.castView(finder.findRequiredView(source, R.id.show_hide, "field 'showHide'"), R.id.show_hide, "field 'showHide'");
        target.addAllStd = finder.castView(finder.findRequiredView(source, R.id.add_all_satds, "field 'addAllStd'"), R.id.add_all_satds, "field 'addAllStd'");
        target.listOfSections = finder.castView(finder.findRequiredView(source, R.id.list_of_sections, "field 'listOfSections'"), R.id.list_of_sections, "field 'listOfSections'");
        target.stdLabel = finder.castView(finder.findRequiredView(source, R.id.std_label, "field 'stdLabel'"), R.id.std_label, "field 'stdLabel'");
    }

    /**
     * Nulls exactly the nine fields that bind assigned, so the target stops holding references to
     * the views. Any use of a field after this sees null.
     */
    public void unbind(T target) {
        target.titleCreateRoom = null;
        target.instCreateRoom = null;
        target.listOfSectionAddDisc = null;
        target.listOfUsersAddDisc = null;
        target.createBtnToAddDisc = null;
        target.showHide = null;
        target.addAllStd = null;
        target.listOfSections = null;
        target.stdLabel = null;
    }
}
