/*
 * Binds the worm egg count panel's views and click handlers from a view hierarchy, and later
 * undoes that binding. The constructor looks up a scroll container and then, for each of six
 * parasite groups, an add button, a result row layout and three EditTextField inputs (average,
 * range minimum, range maximum), and stores them in the panel's fields. It attaches debounced
 * click listeners to the add and remove buttons that call the panel's show and remove methods.
 * Those button views are also kept here so that unbind can detach their listeners. The panel's
 * view fields are valid only between construction and unbind, and unbind may run only once.
 */
package com.obnetec.app.activity.mob.wormcount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

/**
 * Binds one panel instance for its lifetime; the type parameter lets the same binder serve
 * subclasses of WormEggCountPanel.
 */
public class WormEggCountPanel_ViewBinding<T extends WormEggCountPanel> implements Unbinder {
  /**
   * The bound panel. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Each add button is also stored on the panel as a typed field, but this copy exists so that
   * unbind can clear its click listener without going through the panel.
   */
  private View strongylesAddView;

  private View nematodirusAddView;

  private View trichoscrongylusAddView;

  private View liverFlukeAddView;

  private View coccidiaAddView;

  private View otherAddView;

  /**
   * Remove-button views are held only for the listener teardown in unbind.
   */
  private View strongylesRemoveView;

  private View nematodesRemoveView;

  private View trichoscrongylusRemoveView;

  private View liverFlukeRemoveView;

  private View coccidiaRemoveView;

  private View otherRemoveView;

  /**
   * Binding is all-or-nothing: findRequiredView and findRequiredViewAsType throw if an id is
   * missing from source or has the wrong type, quoting the description string in the message. A
   * layout that lacks any of these ids therefore fails here and not later with a null panel field.
   * The Finder decides how ids are looked up in source, which may be a View, an Activity or a
   * Dialog.
   */
  public WormEggCountPanel_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.container = finder.findRequiredViewAsType(source, R.id.faecalEggCountContainer, "field 'container'", ScrollView.class);
    // A scratch variable reused for every button: each one is found once as a plain View, cast for
    // the panel field if the panel keeps one, then given a listener and stored for unbind.
    View view;
    // The add button is fetched as a plain View first, because the same instance needs both the
    // TextView field and the click listener.
    view = finder.findRequiredView(source, R.id.strongylesAdd, "field 'strongylesAdd' and method 'showStrongylesRow'");
    target.strongylesAdd = finder.castView(view, R.id.strongylesAdd, "field 'strongylesAdd'", TextView.class);
    strongylesAddView = view;
    // A debouncing listener makes a rapid double tap call showStrongylesRow once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so the panel stays reachable from this view until unbind
        // removes the listener.
        target.showStrongylesRow();
      }
    });
    // The result layout and the three inputs are bound as fields only. With no listener on them,
    // unbind only has to null them.
    target.strongylesResult = finder.findRequiredViewAsType(source, R.id.strongylesResult, "field 'strongylesResult'", LinearLayout.class);
    target.strongylesAverage = finder.findRequiredViewAsType(source, R.id.strongylesAverage, "field 'strongylesAverage'", EditTextField.class);
    target.strongylesRangeMin = finder.findRequiredViewAsType(source, R.id.strongylesRangeMin, "field 'strongylesRangeMin'", EditTextField.class);
    target.strongylesRangeMax = finder.findRequiredViewAsType(source, R.id.strongylesRangeMax, "field 'strongylesRangeMax'", EditTextField.class);
    // The same find, cast, store and listen steps repeat for each remaining group, each with its
    // own ids and panel methods.
    view = finder.findRequiredView(source, R.id.nematodirusAdd, "field 'nematodirusAdd' and method 'showNematodesRow'");
    target.nematodirusAdd = finder.castView(view, R.id.nematodirusAdd, "field 'nematodirusAdd'", TextView.class);
    nematodirusAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNematodesRow();
      }
    });
    target.nematodirusResult = finder.findRequiredViewAsType(source, R.id.nematodirusResult, "field 'nematodirusResult'", LinearLayout.class);
    target.nematodirusAverage = finder.findRequiredViewAsType(source, R.id.nematodirusAverage, "field 'nematodirusAverage'", EditTextField.class);
    target.nematodirusRangeMin = finder.findRequiredViewAsType(source, R.id.nematodirusRangeMin, "field 'nematodirusRangeMin'", EditTextField.class);
    target.nematodirusRangeMax = finder.findRequiredViewAsType(source, R.id.nematodirusRangeMax, "field 'nematodirusRangeMax'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.trichoscrongylusAdd, "field 'trichoscrongylusAdd' and method 'showTrichoscrongylusRow'")
      ;
    target.trichoscrongylusAdd = finder.castView(view, R.id.trichoscrongylusAdd, "field 'trichoscrongylusAdd'", TextView.class);
    trichoscrongylusAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTrichoscrongylusRow();
      }
    });
    target.trichoscrongylusResult = finder.findRequiredViewAsType(source, R.id.trichoscrongylusResult, "field 'trichoscrongylusResult'", LinearLayout.class)
      ;
    target.trichoscrongylusAverage = finder.findRequiredViewAsType(source, R.id.trichoscrongylusAverage, "field 'trichoscrongylusAverage'", EditTextField.class)
      ;
    target.trichoscrongylusRangeMin = finder.findRequiredViewAsType(source, R.id.trichoscrongylusRangeMin, "field 'trichoscrongylusRangeMin'", EditTextField.class)
      ;
    target.trichoscrongylusRangeMax = finder.findRequiredViewAsType(source, R.id.trichoscrongylusRangeMax, "field 'trichoscrongylusRangeMax'", EditTextField.class)
      ;
    view = finder.findRequiredView(source, R.id.liverFlukeAdd, "field 'liverFlukeAdd' and method 'showLiverFlukeRow'");
    target.liverFlukeAdd = finder.castView(view, R.id.liverFlukeAdd, "field 'liverFlukeAdd'", TextView.class);
    liverFlukeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLiverFlukeRow();
      }
    });
    target.liverFlukeResult = finder.findRequiredViewAsType(source, R.id.liverFlukeResult, "field 'liverFlukeResult'", LinearLayout.class);
    target.liverFlukeAverage = finder.findRequiredViewAsType(source, R.id.liverFlukeAverage, "field 'liverFlukeAverage'", EditTextField.class);
    target.liverFlukeRangeMin = finder.findRequiredViewAsType(source, R.id.liverFlukeRangeMin, "field 'liverFlukeRangeMin'", EditTextField.class);
    target.liverFlukeRangeMax = finder.findRequiredViewAsType(source, R.id.liverFlukeRangeMax, "field 'liverFlukeRangeMax'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.coccidiaAdd, "field 'coccidiaAdd' and method 'showCoccidiaRow'");
    target.coccidiaAdd = finder.castView(view, R.id.coccidiaAdd, "field 'coccidiaAdd'", TextView.class);
    coccidiaAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCoccidiaRow();
      }
    });
    target.coccidiaResult = finder.findRequiredViewAsType(source, R.id.coccidiaResult, "field 'coccidiaResult'", LinearLayout.class);
    target.coccidiaAverage = finder.findRequiredViewAsType(source, R.id.coccidiaAverage, "field 'coccidiaAverage'", EditTextField.class);
    target.coccidiaRangeMin = finder.findRequiredViewAsType(source, R.id.coccidiaRangeMin, "field 'coccidiaRangeMin'", EditTextField.class);
    target.coccidiaRangeMax = finder.findRequiredViewAsType(source, R.id.coccidiaRangeMax, "field 'coccidiaRangeMax'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.otherAdd, "field 'otherAdd' and method 'showOtherRow'");
    target.otherAdd = finder.castView(view, R.id.otherAdd, "field 'otherAdd'", TextView.class);
    otherAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOtherRow();
      }
    });
    target.otherResult = finder.findRequiredViewAsType(source, R.id.otherResult, "field 'otherResult'", LinearLayout.class);
    target.otherAverage = finder.findRequiredViewAsType(source, R.id.otherAverage, "field 'otherAverage'", EditTextField.class);
    target.otherRangeMin = finder.findRequiredViewAsType(source, R.id.otherRangeMin, "field 'otherRangeMin'", EditTextField.class);
    target.otherRangeMax = finder.findRequiredViewAsType(source, R.id.otherRangeMax, "field 'otherRangeMax'", EditTextField.class);
    // The remove buttons are bound only for their click methods and never appear as panel fields.
    view = finder.findRequiredView(source, R.id.strongylesRemove, "method 'removeStrongylesRow'");
    strongylesRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeStrongylesRow();
      }
    });
    // This button's view is kept in nematodesRemoveView and its click calls removeNematodesRow.
    view = finder.findRequiredView(source, R.id.nematodirusRemove, "method 'removeNematodesRow'");
    nematodesRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeNematodesRow();
      }
    });
    view = finder.findRequiredView(source, R.id.trichoscrongylusRemove, "method 'removeTrichoscrongylusRow'");
    trichoscrongylusRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeTrichoscrongylusRow();
      }
    });
    view = finder.findRequiredView(source, R.id.liverFlukeRemove, "method 'removeLiverFlukeRow'");
    liverFlukeRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeLiverFlukeRow();
      }
    });
    view = finder.findRequiredView(source, R.id.coccidiaRemove, "method 'removeCoccidiaRow'");
    coccidiaRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCoccidiaRow();
      }
    });
    view = finder.findRequiredView(source, R.id.otherRemove, "method 'removeOtherRow'");
    otherRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeOtherRow();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and all the clearing below act on one value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Panel fields are cleared first. After this the panel must not touch these views, because
    // each one now reads null.
    target.container = null;
    target.strongylesAdd = null;
    target.strongylesResult = null;
    target.strongylesAverage = null;
    target.strongylesRangeMin = null;
    target.strongylesRangeMax = null;
    target.nematodirusAdd = null;
    target.nematodirusResult = null;
    target.nematodirusAverage = null;
    target.nematodirusRangeMin = null;
    target.nematodirusRangeMax = null;
    target.trichoscrongylusAdd = null;
    target.trichoscrongylusResult = null;
    target.trichoscrongylusAverage = null;
    target.trichoscrongylusRangeMin = null;
    target.trichoscrongylusRangeMax = null;
    target.liverFlukeAdd = null;
    target.liverFlukeResult = null;
    target.liverFlukeAverage = null;
    target.liverFlukeRangeMin = null;
    target.liverFlukeRangeMax = null;
    target.coccidiaAdd = null;
    target.coccidiaResult = null;
    target.coccidiaAverage = null;
    target.coccidiaRangeMin = null;
    target.coccidiaRangeMax = null;
    target.otherAdd = null;
    target.otherResult = null;
    target.otherAverage = null;
    target.otherRangeMin = null;
    target.otherRangeMax = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so a button that outlives this binding would otherwise keep the panel reachable and
    // could still call its show or remove methods.
    strongylesAddView.setOnClickListener(null);
    strongylesAddView = null;
    nematodirusAddView.setOnClickListener(null);
    nematodirusAddView = null;
    trichoscrongylusAddView.setOnClickListener(null);
    trichoscrongylusAddView = null;
    liverFlukeAddView.setOnClickListener(null);
    liverFlukeAddView = null;
    coccidiaAddView.setOnClickListener(null);
    coccidiaAddView = null;
    otherAddView.setOnClickListener(null);
    otherAddView = null;
    // The remove buttons get the same teardown even though the panel never held them as fields.
    strongylesRemoveView.setOnClickListener(null);
    strongylesRemoveView = null;
    nematodesRemoveView.setOnClickListener(null);
    nematodesRemoveView = null;
    trichoscrongylusRemoveView.setOnClickListener(null);
    trichoscrongylusRemoveView = null;
    liverFlukeRemoveView.setOnClickListener(null);
    liverFlukeRemoveView = null;
    coccidiaRemoveView.setOnClickListener(null);
    coccidiaRemoveView = null;
    otherRemoveView.setOnClickListener(null);
    otherRemoveView = null;

    // Clearing target last marks the binding as spent for the guard at the top.
    this.target = null;
  }
}
