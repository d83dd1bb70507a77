/*
 * Connects the activity's six view fields to views found by id in the inflated layout. bind looks
 * up each required view in `source` and casts it into the target's field. unbind clears the same
 * six fields.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class TeacherActivityMoniter$$ViewBinder<T extends TeacherActivityMoniter> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field. findRequiredView puts it in its failure message
        // when the layout has no view with that id.
        view = finder.findRequiredView(source, R.id.select_period, "field 'selectPeriod'");
        // castView converts the found view to the field's declared type, either Spinner,
        // ExpandableHeightListView or Button.
        target.selectPeriod = finder.castView(view, R.id.select_period, "field 'selectPeriod'");
        view = finder.findRequiredView(source, R.id.select_week, "field 'selectWeek'");
        target.selectWeek = finder.castView(view, R.id.select_week, "field 'selectWeek'");
        view = finder.findRequiredView(source, R.id.select_teacher, "field 'selectTeacher'");
        target.selectTeacher = finder.castView(view, R.id.select_teacher, "field 'selectTeacher'");
        view = finder.findRequiredView(source, R.id.options_moniter, "field 'optionsMoniter'");
        target.optionsMoniter = finder.castView(view, R.id.options_moniter, "field 'optionsMoniter'");
        view = finder.findRequiredView(source, R.id.save_changes, "field 'saveChanges'");
        target.saveChanges = finder.castView(view, R.id.save_changes, "field 'saveChanges'");
        view = finder.findRequiredView(source, R.id.search_btnn, "field 'search_btnn'");
        target.search_btnn = finder.castView(view, R.id.search_btnn, "field 'search_btnn'");
    }

    /**
     * Nulls exactly the fields bind set, so the target no longer holds the views.
     */
    @Override public void unbind(T target) {
        target.selectPeriod = null;
        target.selectWeek = null;
        target.selectTeacher = null;
        target.optionsMoniter = null;
        target.saveChanges = null;
        target.search_btnn = null;
    }
}
