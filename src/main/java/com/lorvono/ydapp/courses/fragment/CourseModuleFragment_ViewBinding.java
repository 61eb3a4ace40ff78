/*
 * Connects CourseModuleFragment's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in source and fails if a view is missing or has the wrong
 * type. unbind drops its own target reference first, so a second call throws instead of clearing
 * the fields twice.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseModuleFragment_ViewBinding implements Unbinder {
  public CourseModuleFragment target;

  @UiThread
  public CourseModuleFragment_ViewBinding(CourseModuleFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    // The id for this view comes from the stateview library's R class, not the app's, so the
    // layout must use that library's id.
    target.linearLayout = Utils.findRequiredViewAsType(source, com.github.nukc.stateview.R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.courseText = Utils.findRequiredViewAsType(source, R.id.course_text, "field 'courseText'", TextView.class);
    target.myCourseText = Utils.findRequiredViewAsType(source, R.id.my_course_text, "field 'myCourseText'", TextView.class);
    target.studentCourseText = Utils.findRequiredViewAsType(source, R.id.student_course_text, "field 'studentCourseText'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseModuleFragment target = this.target;
    // Because target is set to null below, calling unbind twice ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.linearLayout = null;
    target.courseText = null;
    target.myCourseText = null;
    target.studentCourseText = null;
    target.viewPager = null;
  }
}
