/*
 * Fills MainActivity's annotated view fields by looking up their ids in a root view, and unbind()
 * clears those fields again. The one-argument constructor uses the activity window's decor view as
 * that root, so it has to run after the layout has been set. Each lookup passes a description that
 * names its field, which the lookup helpers use when reporting a required view that is missing or
 * has the wrong type.
 */
package com.eldaren.tictactoe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintTextView'", TextView.class);
    target.playerScoreTextView = Utils.findRequiredViewAsType(source, R.id.player_score, "field 'playerScoreTextView'", TextView.class);
    target.tieTextView = Utils.findRequiredViewAsType(source, R.id.tie, "field 'tieTextView'", TextView.class);
    target.computerScoreTextView = Utils.findRequiredViewAsType(source, R.id.computer_score, "field 'computerScoreTextView'", TextView.class);
    // The list follows the ids from top_left to bottom_right, which is the board index order
    // MainActivity relies on.
    target.square = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.top_left, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.top_center, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.top_right, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.center_left, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.center_center, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.center_right, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.bottom_left, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.bottom_center, "field 'square'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.bottom_right, "field 'square'", ImageView.class));
    target.separators = Utils.listOf(
        Utils.findRequiredView(source, R.id.view1, "field 'separators'"),
        Utils.findRequiredView(source, R.id.view2, "field 'separators'"),
        Utils.findRequiredView(source, R.id.view3, "field 'separators'"),
        Utils.findRequiredView(source, R.id.view4, "field 'separators'"),
        Utils.findRequiredView(source, R.id.view5, "field 'separators'"),
        Utils.findRequiredView(source, R.id.view6, "field 'separators'"),
        Utils.findRequiredView(source, R.id.view7, "field 'separators'"),
        Utils.findRequiredView(source, R.id.view8, "field 'separators'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before the fields, so a second unbind() call finds null and throws instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintTextView = null;
    target.playerScoreTextView = null;
    target.tieTextView = null;
    target.computerScoreTextView = null;
    target.square = null;
    target.separators = null;
  }
}
