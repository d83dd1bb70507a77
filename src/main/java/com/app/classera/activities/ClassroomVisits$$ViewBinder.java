/*
 * Wires the ClassroomVisits views. bind looks up the survey list and the add-visit button by id,
 * failing through findRequiredView when either is absent, and casts them into the target's fields;
 * unbind sets both fields back to null.
 */
package com.app.classera.activities;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ClassroomVisits$$ViewBinder<T extends ClassroomVisits> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.listOfSurvey = finder.castView(finder.findRequiredView(source, R.id.list_of_survey, "field 'listOfSurvey'"), R.id.list_of_survey, "field 'listOfSurvey'");
        target.addVisit = finder.castView(finder.findRequiredView(source, R.id.add_visit, "field 'addVisit'"), R.id.add_visit, "field 'addVisit'");
    }

    public void unbind(T target) {
        target.listOfSurvey = null;
        target.addVisit = null;
    }
}
