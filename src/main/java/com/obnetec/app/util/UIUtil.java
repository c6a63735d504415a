/*
 * Static Android UI helpers: dp/pixel conversion by display density, screen size, widening a
 * view's touch area, reading the stored map-type preference, loading a user's thumbnail bytes,
 * restyling text views, single selection among check boxes and radio buttons, replacing link
 * spans, age in months, and filling an action-bar menu. The class keeps no state apart from a name
 * constant, and each method acts only on its arguments. The single-select listeners call
 * setChildrenSelected to clear a whole container and then re-check the tapped button.
 */
package com.obnetec.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.User;
import com.google.android.gms.maps.GoogleMap;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.ByteArrayOutputStream;

import org.joda.time.DateTime;
import org.joda.time.Months;

public class UIUtil {

    /**
     * Fully qualified name of this class, com.obnetec.app.util.UIUtil.
     */
    public static final String CLASS_NAME = UIUtil.class.getName();
    
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The density factor is densityDpi over the 160 dpi baseline. At 480 dpi the factor is
        // 3.0, so 10 dp becomes 30.0 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
    
    public static int convertDpToPixelForSize(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        // The cast truncates toward zero rather than rounding. At 240 dpi, 1.5 dp gives 2.25 px
        // and returns 2.
        return (int) px;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This is the inverse of convertDpToPixel. At 480 dpi, 30 px gives 10.0 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }
    
    public static Point getScreenDimensions(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point in place with the display width in x and height in y.
        display.getSize(size);
        return size;
    }
    
    /** Use reducedAmount to subtract an arbitrary amount out of the total available screen space **/
    public static Point getScreenDimensions(Activity activity, int reducedAmount){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The same amount comes off both axes. A 1080x1920 display with reducedAmount 100 gives
        // 980x1820. A large amount can drive either value negative.
        size.x = size.x - reducedAmount;
        size.y = size.y - reducedAmount;
        return size;
    }
    
    /** Used to increase the hit area of the given view. delta is the number of pixels to grow in all directions **/
    public static void increaseHitArea(View parent, final View target, final int delta){
        // Posting defers the work until after the pending layout pass, when getHitRect reports
        // real bounds. Run immediately before layout, the rect could still be empty.
        parent.post( new Runnable() {
            @Override 
            public void run() {
                Rect delegateArea = new Rect();
                View delegate = target;
                // The hit rect is in the coordinates of the target's own parent. That is why the
                // delegate is installed on that parent, which may differ from the parent argument.
                delegate.getHitRect(delegateArea);
                // With delta 10, a rect (0,0,40,40) grows to (-10,-10,50,50), so the touch area
                // becomes 60x60.
                delegateArea.top -= delta;
                delegateArea.bottom += delta;
                delegateArea.left -= delta;
                delegateArea.right += delta;
                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegate);
                // A view holds only one TouchDelegate. Calling this for a second child of the same
                // parent replaces the first child's enlarged area.
                if (View.class.isInstance(delegate.getParent())) {
                    ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });
    }
    
    public static int getMapTypePreference(Context context){
        int returnInt = GoogleMap.MAP_TYPE_NORMAL;

        // The preference is stored as a display string under "pref_maptype". A missing value or
        // any string other than the three matched below falls through to MAP_TYPE_NORMAL.
        String userMapTypePref = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_maptype", null);
        if(userMapTypePref != null){
            if(userMapTypePref.equals("Satellite")){
                returnInt = GoogleMap.MAP_TYPE_SATELLITE;
            } else if(userMapTypePref.equals("Hybrid")){
                returnInt = GoogleMap.MAP_TYPE_HYBRID;
            } else if(userMapTypePref.equals("Terrain")){
                returnInt = GoogleMap.MAP_TYPE_TERRAIN;
            }
        }
        return returnInt;
    }
    
    public static boolean isMapType(int mapType, Context context){
        boolean returnBoolean = true;
        
        // With no stored preference, only MAP_TYPE_NORMAL yields true. Once any preference string
        // exists, the satellite, hybrid and terrain constants yield true and normal yields false.
        String userMapTypePref = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_maptype", null);
        if(userMapTypePref == null){
            if(GoogleMap.MAP_TYPE_NORMAL != mapType){
                returnBoolean = false;
            }
        } else {
            if(GoogleMap.MAP_TYPE_SATELLITE != mapType && GoogleMap.MAP_TYPE_HYBRID != mapType && GoogleMap.MAP_TYPE_TERRAIN != mapType ){
                returnBoolean = false;
            }
        }
        return returnBoolean;
    }
    
    public static byte[] getUserThumbnail(String userEmail, Context context, AlbumService albumService, String accountName){
        // Returns null when the email or context is null, or when neither source below has an
        // image.
        if(userEmail != null && context != null){
            Bitmap bitMap = albumService.getExternalStoragePublicBitmap(userEmail, PictureType.USER, accountName);
            if(bitMap != null){
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Re-encodes the bitmap as JPEG at quality 100, so the caller always receives JPEG
                // bytes from this branch.
                bitMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                return bos.toByteArray();
            } else{
                User userSelected = Domain.getUserByEmail(userEmail);
                //Fall back to the image stored on the user
                if(userSelected != null && userSelected.getImage() != null){
                    // The user's image field holds Base64 text, which is decoded back to raw bytes
                    // here.
                    return Base64.decode(userSelected.getImage().getBytes(), Base64.DEFAULT);
                }
            }
        }
        return null;
    }
    
    /** Sets the text color of every TextView in the given views **/
    public static void setAllTextViews(int color, View[] views){
        // Only the array elements themselves are checked, not their descendants. Buttons are
        // TextView subclasses, so they are recolored too.
        for(View v : views){
            if(v instanceof TextView){
                TextView tv = (TextView) v;
                tv.setTextColor(color);
            }
        }
    }

    /** Sets every TextView in the given views to italics **/
    public static void setAllTextViewsItalics(View[] views){
        for(View v : views){
            if(v instanceof TextView){
                TextView tv = (TextView) v;
                // Passing a null typeface with ITALIC makes the framework use the default family
                // in italic, so any custom font on the view is dropped.
                tv.setTypeface(null, Typeface.ITALIC);
            }
        }
    }

    /** Sets the text color of every direct TextView child of the viewgroup **/
    public static void setAllTextViews(int color, ViewGroup views){
        // Unlike setChildrenSelected, this does not descend into nested ViewGroups.
        int childCount = views.getChildCount();
        for(int i=0; i<childCount; i++){
            View v = views.getChildAt(i);
            if(v instanceof TextView){
                TextView tv = (TextView) v;
                tv.setTextColor(color);
            }
        }
    }
    
    /**
     * Walks the tree depth-first through nested ViewGroups and sets both checked and selected on
     * every CheckBox and RadioButton it finds. Changing the checked state fires any
     * OnCheckedChangeListener installed by setSingleSelectClickListener.
     */
    public static void setChildrenSelected(ViewGroup viewgroup, boolean selected) {
          int childCount = viewgroup.getChildCount();
          for (int i = 0; i < childCount; i++) {
              View v = viewgroup.getChildAt(i);
              if (v instanceof ViewGroup) {
                  setChildrenSelected((ViewGroup) v, selected);
              } else if (v instanceof View){
                  if(v instanceof CheckBox){
                      CheckBox c = (CheckBox) v;
                      c.setChecked(selected);
                      c.setSelected(selected);
                  }
                  if(v instanceof RadioButton){
                      RadioButton rb = (RadioButton) v;
                      rb.setChecked(selected);
                      rb.setSelected(selected);
                  }
              }
          }
    }
    
    /** view group is the parent container containing all the different items selectable. */
    public static void setSingleSelectClickListener(ViewGroup viewGroup, final ValueSelectedListener listener){
        // Uses the same group both as the tree to wire up and as the container to clear.
        setSingleSelectClickListener(viewGroup, viewGroup, listener);
    }
    
    /** view group is the parent container containing all the different items selectable. container is the ViewGroup that contains all the items that will be de-selected in this list */
    public static void setSingleSelectClickListener(ViewGroup viewGroup, final ViewGroup container, final ValueSelectedListener listener){
        // Recurses through nested ViewGroups while keeping the original container, so a button
        // deep in the tree still clears every button in that container. Each call replaces any
        // listener already set on the button.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                setSingleSelectClickListener((ViewGroup) v, container, listener);
            } else if (v instanceof View){
                if(v instanceof CheckBox){
                    final CheckBox c = (CheckBox) v;
                    c.setOnCheckedChangeListener(new OnCheckedChangeListener(){
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                            if(isChecked){
                                // Clearing the container also unchecks this button, so the next
                                // two lines restore it before the listener is notified.
                                setChildrenSelected(container, false);
                                c.setSelected(true);
                                c.setChecked(true);
                                // The listener receives the button's label text as a CharSequence,
                                // not its id.
                                listener.onValueSelected(buttonView.getText());
                            } else {
                                // Runs both for a direct uncheck and when another button's
                                // selection clears this one, keeping selected in step with
                                // checked.
                                c.setSelected(false);
                                c.setChecked(false);
                            }
                        }
                    });
                }
                if(v instanceof RadioButton){
                    final RadioButton rb = (RadioButton) v;
                    rb.setOnCheckedChangeListener(new OnCheckedChangeListener(){
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                            if(isChecked){
                                // Same sequence as the CheckBox branch: clear the whole container,
                                // then restore this radio button.
                                setChildrenSelected(container, false);
                                rb.setSelected(true);
                                rb.setChecked(true);
                                listener.onValueSelected(buttonView.getText());
                            } else {
                                rb.setSelected(false);
                                rb.setChecked(false);
                            }
                        }
                    });
                }
            }
        }
    }

    /** view group is the parent container containing all the different items selectable. */
    public static void setSingleSelectClickListener(ViewGroup viewGroup, final IdSelectListener listener){
        // Same as the ValueSelectedListener form, with the id-based listener and the group as its
        // own container.
        setSingleSelectClickListener(viewGroup, viewGroup, listener);
    }
    
    /** view group is the parent container containing all the different items selectable. container is the ViewGroup that contains all the items that will be de-selected in this list */
    public static void setSingleSelectClickListener(ViewGroup viewGroup, final ViewGroup container, final IdSelectListener listener){
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                setSingleSelectClickListener((ViewGroup) v, container, listener);
            } else if (v instanceof View){
                if(v instanceof CheckBox){
                    final CheckBox c = (CheckBox) v;
                    c.setOnCheckedChangeListener(new OnCheckedChangeListener(){
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                            if(isChecked){
                                setChildrenSelected(container, false);
                                c.setSelected(true);
                                c.setChecked(true);
                                // Reports the button's view id and the button itself instead of
                                // its text.
                                listener.onValueSelectListener(buttonView.getId(), buttonView);
                            } else {
                                c.setSelected(false);
                                c.setChecked(false);
                            }
                        }
                    });
                }
                if(v instanceof RadioButton){
                    final RadioButton rb = (RadioButton) v;
                    rb.setOnCheckedChangeListener(new OnCheckedChangeListener(){
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                            if(isChecked){
                                setChildrenSelected(container, false);
                                rb.setSelected(true);
                                rb.setChecked(true);
                                // As in the CheckBox branch, this notifies only after the
                                // container is cleared and this button is re-checked.
                                listener.onValueSelectListener(buttonView.getId(), buttonView);
                            } else {
                                rb.setSelected(false);
                                rb.setChecked(false);
                            }
                        }
                    });
                }
            }
        }
    }
    
    
    public static Spannable removeUnderlines(Spannable text) {
        // The span array is fetched before the loop, so replacement spans added inside it are
        // never revisited.
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for(URLSpan span:spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Each replacement keeps the original URL and covers the same start and end range. The
            // Spannable is changed in place and the same object is returned.
            URLSpan newSpan = new URLSpanNoUnderline(span.getURL());
            text.setSpan(newSpan, start, end, 0);
        }
        return text;
    }
    
    /**
     * birthDate is epoch milliseconds, compared with the current time in the default time zone.
     */
    public static int calculateAgeInMonths(long birthDate){
        DateTime birthdate = new DateTime(birthDate);
        DateTime today = new DateTime();
        // Counts whole months only. Born on 15 January, the result on 14 March is 1 and on 15
        // March is 2. A future birth date gives a negative count.
        Months months = Months.monthsBetween(birthdate, today);
        return months.getMonths();
    }
    
    /**
     * Items are added in the order back, edit, delete, save, whatever the order of the flags. Each
     * item is always shown on the bar with its text and a white FontAwesome icon padded by 3 dp.
     */
    public static void populateActionBarMenu(Context context, Menu menu, boolean save, boolean edit, boolean delete, boolean back){
        
        if(back){
            // menu.add with only a title gives the item id Menu.NONE, so the id alone does not
            // tell these items apart.
            MenuItem backItem = menu.add(context.getString(R.string.action_back));
            backItem.setIcon(new IconicsDrawable(context, FontAwesome.Icon.faw_chevron_left)
                     .color(context.getResources().getColor(R.color.white))
                     .actionBar().paddingDp(3));
            backItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            backItem.setTitle(context.getString(R.string.action_back));
        }
        if (edit){
            MenuItem editItem =  menu.add(context.getString(R.string.action_edit));
            editItem.setTitle(context.getString(R.string.action_edit));
            editItem.setIcon(new IconicsDrawable(context, FontAwesome.Icon.faw_pencil_square_o)
                    .color(context.getResources().getColor(R.color.white))
                    .actionBar().paddingDp(3));
            editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        if (delete){
            MenuItem deleteItem = menu.add(context.getString(R.string.action_delete));
            deleteItem.setTitle(context.getString(R.string.action_delete));
            deleteItem.setIcon(new IconicsDrawable(context, FontAwesome.Icon.faw_trash)
                    .color(context.getResources().getColor(R.color.white))
                    .actionBar().paddingDp(3));
            deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } 
        if (save){
            MenuItem saveItem = menu.add(context.getString(R.string.action_save));
            saveItem.setIcon(new IconicsDrawable(context, FontAwesome.Icon.faw_plus_square)
                    .color(context.getResources().getColor(R.color.white))
                    .actionBar().paddingDp(3));
            saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            saveItem.setTitle(context.getString(R.string.action_save));
        }
    }
}
