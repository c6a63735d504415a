/*
 * Shows an asset's picture inside a bound view group, or a fallback when no picture file is found.
 * The constructors bind the views with ButterKnife and obtain AlbumService from the application's
 * injection graph, both from the passed view. init reads the asset fields (UUID, title, tenant,
 * type) and the display options, so these must be set before it runs; the Builder sets them all
 * and then calls init unless noinitHandler was chosen. A found file is loaded through Picasso,
 * optionally resized; otherwise read-only handlers show the title's initials and editable ones
 * show an add-image hint.
 */
package com.obnetec.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.domain.model.foundation.Asset;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import javax.inject.Inject;

import me.grantland.widget.AutofitTextView;

public class AssetImageWidgetHandler {

    public static final String TAG = AssetImageWidgetHandler.class.getName();

    @Inject
    AlbumService albumService;

    @BindView(R.id.assetImage)
    ImageView assetImage;

    @BindView(R.id.assetNoImage)
    TextView assetNoImage;

    @BindView(R.id.assetNoImageLayout)
    LinearLayout assetNoImageLayout;

    @BindView(R.id.addImageHintImage)
    ImageView addImageHintImage;

    @BindView(R.id.assetSelectionHint)
    AutofitTextView assetSelectionHint;

    /**
     * Chooses the no-image fallback in init: the initials label when true, the add-image hint when
     * false.
     */
    boolean readOnly = false;

    String assetUUID;
    String assetTitle;
    AssetType assetType;
    String tenantId;

    Context context;

    /**
     * -1 means no size was given, and init then loads the image without a resize.
     */
    int width = -1;
    int height = -1;

    PictureType pictureType;

    /**
     * -1 keeps the hint image drawable from the layout; any other value is used as a drawable
     * resource id.
     */
    int altDefaultImage = -1;

    /**
     * null keeps the hint text from the layout.
     */
    String altImageSelectionHint = null;

    /**
     * When false, init hides the selection hint first, but the editable no-image branch makes it
     * visible again.
     */
    boolean alwaysShowHint = true;

    public AssetImageWidgetHandler(View view){
        super();

        // With a null view no views are bound, context stays null and albumService is not
        // injected, and init depends on all three.
        if(view != null) {
            ButterKnife.bind(this, view);
            this.context = view.getContext();
            ObnetecApplication.get(context).inject(this);
        }
    }

    /*
     * Binds the view, applies the given size and loads the image of the given asset right away.
     */
    public AssetImageWidgetHandler(View view, Asset asset, final int width, final int height) {
        ButterKnife.bind(this, view);
        this.context = view.getContext();
        ObnetecApplication.get(context).inject(this);
        this.width = width;
        this.height = height;

        // prepareHandler runs init immediately, so the read-only, hint and default-image options
        // keep their field defaults here.
        prepareHandler(asset);
    }


    /**
     * Copies the identifying fields from the asset and then displays it; calling it again points
     * the handler at another asset.
     */
    public void prepareHandler(Asset asset) {
        this.assetTitle = asset.getTitle();
        this.assetUUID = asset.getUuid();
        this.tenantId = asset.getTenantId();
        this.assetType = asset.getAssetType();
        init();
    }


    public void init(){
        /*
         * In the end, we want to load the image with help of picasso via albumservice
         */
        assetNoImageLayout.setVisibility(View.GONE);
        // Visibilities are reset at the start so that a repeated call after changing the asset or
        // options does not leave an earlier fallback on screen; the main image view is set in each
        // branch below instead.
        addImageHintImage.setVisibility(View.GONE);
        if(!alwaysShowHint) {
            assetSelectionHint.setVisibility(View.GONE);
        }

        if(altImageSelectionHint !=null) {
            assetSelectionHint.setText(altImageSelectionHint);
        }
        // The picture type derives from assetType, so assetType must be set before init; the
        // result is kept for getPictureType.
        pictureType = PictureType.getTypeForAsset(getAssetType());
        // first look for UUID than for Title
        File assetImg = albumService.getExternalStoragePublicFile(assetUUID, pictureType, tenantId, false);
        // A file that doesn't exist counts as no result, so the title is tried as a second file
        // name; with a null title the UUID result stays.
        if (assetImg == null || !assetImg.exists()) {
            if (assetTitle != null) {
                assetImg = albumService.getExternalStoragePublicFile(assetTitle, pictureType, tenantId, false);
            }
        }

        if ( assetImg != null && assetImg.exists()) {
            // we have found an image for this asset
            assetImage.setVisibility(View.VISIBLE);

            RequestCreator requestCreator;
            requestCreator = Picasso.with(context.getApplicationContext())
                    .load(assetImg);
            // -1 on either side, or 0 on both (a view not laid out yet), means no resize, so both
            // width and height must be set for scaling to apply.
            if (width != -1 && height != -1 && (width > 0 || height > 0)){
                // Evaluate the target image size to avoid out of memory exception
                requestCreator.resize(width, height);
            }
            requestCreator.into(assetImage);
        } else {
            if (isReadOnly()) {
                // we have found no image for this asset
                // but also no edit possibility given - we show a label preview
                assetNoImageLayout.setVisibility(View.VISIBLE);
                assetImage.setVisibility(View.GONE);
                // A title of "Main Pump" yields 'M' and 'P', shown as "MP" through the explicit
                // start and length.
                char[] initials = getInitials(assetTitle);
                assetNoImage.setText(initials, 0, initials.length);
            } else {
                // we have found no image for this asset here we provide the opportunity
                // to provide an image for this asset
                assetImage.setVisibility(View.GONE);
                addImageHintImage.setVisibility(View.VISIBLE);
                assetSelectionHint.setVisibility(View.VISIBLE);
                // -1 means no alternative was configured, so the layout's drawable stays.
                if (altDefaultImage != -1) {
                    addImageHintImage.setImageDrawable(context.getResources().getDrawable(altDefaultImage));
                }
            }
        }
    }

    /**
     * Takes the first character of the trimmed title and, if a space follows, the first non-space
     * character after the first space, keeping case. "  Main  Pump A" trims to "Main  Pump A",
     * splitPos is 4, the second word is "Pump A" and the result is M, P; "Boiler" gives B; null or
     * blank gives '?'.
     */
    public char[] getInitials(String title) {
        if (title != null && title.trim().length() > 0){
            // use max 2 initials
            title = title.trim();
            String secondWord = null;
            int splitPos = title.indexOf(' ');
            // After trimming, a space can't sit at index 0, so this only tests that a space
            // exists; tabs and other whitespace don't split.
            if (splitPos > 0){
                secondWord = title.substring(splitPos).trim();
            }
            char[] initials;
            if (secondWord != null && secondWord.length() > 0){
                initials = new char[2];
                initials[1] = secondWord.charAt(0);
            } else{
                initials = new char[1];
            }
            initials[0] = title.charAt(0);
            return initials;
        }
        return new char[]{'?'};
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public PictureType getPictureType() {
        return pictureType;
    }

    public String getAssetUUID() {
        return assetUUID;
    }

    public void setAssetUUID(String assetUUID) {
        this.assetUUID = assetUUID;
    }

    public String getAssetTitle() {
        return assetTitle;
    }

    public void setAssetTitle(String assetTitle) {
        this.assetTitle = assetTitle;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public ImageView getAssetImage() {
        return assetImage;
    }

    public String getAltImageSelectionHint() {
        return altImageSelectionHint;
    }

    public void setAltImageSelectionHint(String altImageSelectionHint) {
        this.altImageSelectionHint = altImageSelectionHint;
    }

    public boolean isAlwaysShowHint() {
        return alwaysShowHint;
    }

    public void setAlwaysShowHint(boolean alwaysShowHint) {
        this.alwaysShowHint = alwaysShowHint;
    }

    public static class Builder{

        View view;
        AssetType assetType;
        String tenantId;
        String assetUUID;
        String assetTitle;

        String altImageSelectionHint;

        int altDefaultImage = -1;
        int uniqueNumber = 1;
        int width = -1;
        int height = -1;
        boolean readOnly = false;
        /**
         * Defaults to true, so build displays the asset right away unless noinitHandler was
         * called.
         */
        boolean init = true;
        boolean alwaysShowHint = true;


        public Builder(View view, AssetType assetType, String tenantId, String assetUUID){
            this.view = view;
            this.assetType = assetType;
            this.tenantId = tenantId;
            this.assetUUID = assetUUID;
        }

        /**
         * Copies the asset's identifying fields into the builder when it is constructed.
         */
        public Builder(View view, Asset asset){
            this.view = view;
            this.assetType = asset.getAssetType();
            this.tenantId = asset.getTenantId();
            this.assetUUID = asset.getUuid();
            this.assetTitle = asset.getTitle();
        }

        public Builder withDimension(final int width, final int height){
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder defaultImage(int altDefaultImageRes){
            this.altDefaultImage = altDefaultImageRes;
            return this;
        }

        public Builder title(String assetTitle){
            this.assetTitle = assetTitle;
            return this;
        }

        public Builder uniqueNumber(int uniqueNumber){
            this.uniqueNumber = uniqueNumber;
            return this;
        }

        public Builder readOnly(boolean readOnly){
            this.readOnly = readOnly;
            return this;
        }

        public Builder initHandler(){
            this.init = true;
            return this;
        }
        public Builder noinitHandler(){
            this.init = false;
            return this;
        }

        public Builder hint(String hint){
            this.altImageSelectionHint = hint;
            return this;
        }

        public Builder alwaysShowHint(boolean alwaysShow){
            this.alwaysShowHint = alwaysShow;
            return this;
        }

        /**
         * Every option is copied before init so that it sees the final configuration;
         * altDefaultImage has no setter and is assigned to the field directly.
         */
        public AssetImageWidgetHandler build(){
            AssetImageWidgetHandler imgHandler = new AssetImageWidgetHandler(view);
            imgHandler.setAssetTitle(this.assetTitle);
            imgHandler.setAssetUUID(this.assetUUID);
            imgHandler.setTenantId(this.tenantId);
            imgHandler.setAssetType(this.assetType);
            imgHandler.setReadOnly(this.readOnly);
            imgHandler.setWidth(this.width);
            imgHandler.setHeight(this.height);
            imgHandler.setAlwaysShowHint(this.alwaysShowHint);
            imgHandler.setAltImageSelectionHint(this.altImageSelectionHint);
            imgHandler.altDefaultImage = this.altDefaultImage;
            if(init){
                imgHandler.init();
            }
            return imgHandler;
        }
    }


}
