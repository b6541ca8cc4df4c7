/*
 * Links every view field that a LoginActivity uses to the view with the matching id, and later
 * clears those fields. bind looks up each id in the given source with findRequiredView and casts
 * the view to the field's type. The same id and description go to both calls, so a failure names
 * the field. unbind sets exactly the same eleven fields to null, so bind must run before the
 * activity touches any of them.
 */
package cn.fenvaro.notes.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvaro.notes.widget.CircularImage;

import fenvaro.tools.memo.notepad.color.note.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set on its own, so the order of the lookups has no effect on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
      // castView takes its return type from the field being assigned, so a view of the wrong class
      // fails here when the screen is set up rather than later.
      target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
      target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
      target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.register1, "field 'register1'");
      target.register1 = finder.castView(view, R.id.register1, "field 'register1'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
      target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.register2, "field 'register2'");
      target.register2 = finder.castView(view, R.id.register2, "field 'register2'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
      target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.forget_tv, "field 'forgetTv'");
      target.forgetTv = finder.castView(view, R.id.forget_tv, "field 'forgetTv'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
      target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'barTitle'");
      target.barTitle = finder.castView(view, R.id.bar_title, "field 'barTitle'");
    view = finder.findRequiredView(source, R.id.suggest_tv, "field 'suggestTv'");
      target.suggestTv = finder.castView(view, R.id.suggest_tv, "field 'suggestTv'");
  }

  /**
   * Any field added to bind must also be cleared here, or the activity keeps a reference to that
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.edtName = null;
    target.edtPassword = null;
    target.register1 = null;
    target.login = null;
    target.register2 = null;
    target.cover = null;
    target.forgetTv = null;
    target.root = null;
    target.barTitle = null;
    target.suggestTv = null;
  }
}
