/*
 * Connects a NextChestActivity to its layout. The constructor looks up each required view by id in
 * the source and stores it in the activity's fields. It also sends clicks on the refresh button
 * and the favorite image to the activity's onClickView. unbind reverses this: it nulls those
 * fields and detaches both listeners. It may run only once per binder.
 */
package com.ixlero.nextchest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class NextChestActivity$$ViewBinder<T extends NextChestActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a new unbinder that has already done all lookups; the caller keeps it so it
    // can call unbind later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NextChestActivity> implements Unbinder {
    protected T target;

    /**
     * The refresh and favorite views are also held here, apart from the target's typed fields, so
     * unbind can still reach them to remove listeners after those fields are nulled.
     */
    private View btnRefreshView;

    private View imvFavoriteView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
      target.tvLevel = finder.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
      target.tvTimeUpdate = finder.findRequiredViewAsType(source, R.id.tv_time_update, "field 'tvTimeUpdate'", TextView.class);
      target.tvNoteUpdate = finder.findRequiredViewAsType(source, R.id.tv_note_update, "field 'tvNoteUpdate'", TextView.class);
      target.tvFavorite = finder.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rc_content, "field 'recyclerView'", RecyclerView.class);
      target.rcShop = finder.findRequiredViewAsType(source, R.id.rc_shop_offer, "field 'rcShop'", RecyclerView.class);
      // One lookup serves both the field and the click method, so the description names both;
      // castView then converts the view to the field's declared type.
      View view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClickView'");
      target.btnRefresh = finder.castView(view, R.id.btn_refresh, "field 'btnRefresh'");
      btnRefreshView = view;
      // The clicked view reaches onClickView as p0, and both buttons share this path, so the
      // activity must branch on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.imv_favorite, "field 'imvFavorite' and method 'onClickView'");
      target.imvFavorite = finder.castView(view, R.id.imv_favorite, "field 'imvFavorite'");
      imvFavoriteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a second call throws instead of touching views
      // that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvUserName = null;
      target.tvLevel = null;
      target.tvTimeUpdate = null;
      target.tvNoteUpdate = null;
      target.tvFavorite = null;
      target.recyclerView = null;
      target.rcShop = null;
      target.btnRefresh = null;
      target.imvFavorite = null;

      // Clearing the listeners drops the anonymous classes that capture target, so the views no
      // longer reach the activity through them.
      btnRefreshView.setOnClickListener(null);
      btnRefreshView = null;
      imvFavoriteView.setOnClickListener(null);
      imvFavoriteView = null;

      this.target = null;
    }
  }
}
