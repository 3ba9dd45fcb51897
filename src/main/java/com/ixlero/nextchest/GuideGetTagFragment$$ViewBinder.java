/*
 * Binds the five TextView fields of a GuideGetTagFragment to views looked up by id in a given
 * source, and clears them again. bind does all lookups at once in the unbinder's constructor. The
 * returned unbinder nulls the same fields, and can do so only once.
 */
package com.ixlero.nextchest;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GuideGetTagFragment$$ViewBinder<T extends GuideGetTagFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GuideGetTagFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field in the error Butter Knife raises when the id is missing or
      // is not a TextView.
      target.step1 = finder.findRequiredViewAsType(source, R.id.tv_step_1, "field 'step1'", TextView.class);
      target.step2 = finder.findRequiredViewAsType(source, R.id.tv_step_2, "field 'step2'", TextView.class);
      target.step3 = finder.findRequiredViewAsType(source, R.id.tv_step_3, "field 'step3'", TextView.class);
      target.step4 = finder.findRequiredViewAsType(source, R.id.tv_step_4, "field 'step4'", TextView.class);
      target.tvNote = finder.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.step1 = null;
      target.step2 = null;
      target.step3 = null;
      target.step4 = null;
      target.tvNote = null;

      // Releasing the fragment reference marks this unbinder as spent.
      this.target = null;
    }
  }
}
