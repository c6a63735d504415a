package com.obnetec.core;

public final class R {
    public static final class attr {
        public static final int ambientEnabled = 0x7f01018e;
        public static final int buttonSize = 0x7f0101f4;
        public static final int cameraBearing = 0x7f01017f;
        public static final int cameraMaxZoomPreference = 0x7f010190;
        public static final int cameraMinZoomPreference = 0x7f01018f;
        public static final int cameraTargetLat = 0x7f010180;
        public static final int cameraTargetLng = 0x7f010181;
        public static final int cameraTilt = 0x7f010182;
        public static final int cameraZoom = 0x7f010183;
        public static final int childSize = 0x7f010000;
        public static final int chipAlternatesLayout = 0x7f0101c9;
        public static final int chipBackground = 0x7f0101c6;
        public static final int chipBackgroundPressed = 0x7f0101c7;
        public static final int chipDelete = 0x7f0101c8;
        public static final int chipFontSize = 0x7f0101cc;
        public static final int chipHeight = 0x7f0101cb;
        public static final int chipPadding = 0x7f0101ca;
        public static final int circleCrop = 0x7f01017d;
        public static final int classType = 0x7f01015e;
        public static final int colorScheme = 0x7f0101f5;
        public static final int customFormat = 0x7f01015c;
        public static final int customRegexp = 0x7f01015b;
        public static final int emptyAllowed = 0x7f01015d;
        public static final int emptyErrorString = 0x7f01015a;
        public static final int fromDegrees = 0x7f010003;
        public static final int imageAspectRatio = 0x7f01017c;
        public static final int imageAspectRatioAdjust = 0x7f01017b;
        public static final int invalidChipBackground = 0x7f0101c5;
        public static final int latLngBoundsNorthEastLatitude = 0x7f010193;
        public static final int latLngBoundsNorthEastLongitude = 0x7f010194;
        public static final int latLngBoundsSouthWestLatitude = 0x7f010191;
        public static final int latLngBoundsSouthWestLongitude = 0x7f010192;
        public static final int leftHolderWidth = 0x7f0101c4;
        public static final int liteMode = 0x7f010184;
        public static final int mapType = 0x7f01017e;
        public static final int minTextSize = 0x7f0100ae;
        public static final int precision = 0x7f0100af;
        public static final int scopeUris = 0x7f0101f6;
        public static final int sizeToFit = 0x7f0100b0;
        public static final int testErrorString = 0x7f010159;
        public static final int testType = 0x7f010158;
        public static final int toDegrees = 0x7f01000a;
        public static final int uiCompass = 0x7f010185;
        public static final int uiMapToolbar = 0x7f01018d;
        public static final int uiRotateGestures = 0x7f010186;
        public static final int uiScrollGestures = 0x7f010187;
        public static final int uiTiltGestures = 0x7f010188;
        public static final int uiZoomControls = 0x7f010189;
        public static final int uiZoomGestures = 0x7f01018a;
        public static final int useViewLifecycle = 0x7f01018b;
        public static final int zOrderOnTop = 0x7f01018c;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0f014d;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0f0086;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0f0087;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0f0088;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0f0089;
        public static final int common_google_signin_btn_text_light = 0x7f0f014e;
        public static final int common_google_signin_btn_text_light_default = 0x7f0f008a;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0f008b;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0f008c;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0f008d;
        public static final int common_google_signin_btn_tint = 0x7f0f014f;
    }
    public static final class dimen {
        public static final int chip_height = 0x7f0b0027;
        public static final int chip_padding = 0x7f0b0028;
        public static final int chip_text_size = 0x7f0b0029;
        public static final int line_spacing_extra = 0x7f0b010e;
        public static final int menuChildSize = 0x7f0b011e;
        public static final int menuFromDegrees = 0x7f0b011f;
        public static final int menuToDegrees = 0x7f0b0120;
    }
    public static final class drawable {
        public static final int arc_button = 0x7f02005c;
        public static final int arc_button_pressed = 0x7f02005d;
        public static final int arc_button_spanner = 0x7f02005e;
        public static final int arc_button_spanner_pressed = 0x7f02005f;
        public static final int chip_background = 0x7f0200c2;
        public static final int chip_background_invalid = 0x7f0200c3;
        public static final int chip_background_selected = 0x7f0200c4;
        public static final int chip_delete = 0x7f0200c5;
        public static final int common_full_open_on_phone = 0x7f0200f5;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200f6;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200f7;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200f8;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0200f9;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0200fa;
        public static final int common_google_signin_btn_icon_light = 0x7f0200fb;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200fc;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200fd;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0200fe;
        public static final int common_google_signin_btn_text_dark = 0x7f0200ff;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020100;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020101;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020102;
        public static final int common_google_signin_btn_text_disabled = 0x7f020103;
        public static final int common_google_signin_btn_text_light = 0x7f020104;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020105;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020106;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f020107;
        public static final int composer_button = 0x7f020108;
        public static final int composer_icn_plus = 0x7f020109;
        public static final int googleg_disabled_color_18 = 0x7f020142;
        public static final int googleg_standard_color_18 = 0x7f020143;
        public static final int ic_contact_picture = 0x7f020176;
        public static final int list_item_font_primary = 0x7f020214;
        public static final int list_item_font_secondary = 0x7f020215;
    }
    public static final class id {
        public static final int adjust_height = 0x7f10007a;
        public static final int adjust_width = 0x7f10007b;
        public static final int alpha = 0x7f100069;
        public static final int alphaNumeric = 0x7f10006a;
        public static final int auto = 0x7f100054;
        public static final int control_hint = 0x7f10013e;
        public static final int control_layout = 0x7f10013d;
        public static final int creditCard = 0x7f10006b;
        public static final int custom = 0x7f10006c;
        public static final int dark = 0x7f10008a;
        public static final int date = 0x7f10006d;
        public static final int domainName = 0x7f10006e;
        public static final int email = 0x7f10006f;
        public static final int hybrid = 0x7f10007c;
        public static final int icon_only = 0x7f100087;
        public static final int ipAddress = 0x7f100070;
        public static final int item_layout = 0x7f10013c;
        public static final int light = 0x7f10008b;
        public static final int nocheck = 0x7f100071;
        public static final int none = 0x7f100043;
        public static final int normal = 0x7f10003f;
        public static final int numeric = 0x7f100072;
        public static final int personFullName = 0x7f100073;
        public static final int personName = 0x7f100074;
        public static final int phone = 0x7f100075;
        public static final int regexp = 0x7f100076;
        public static final int satellite = 0x7f10007d;
        public static final int standard = 0x7f100088;
        public static final int terrain = 0x7f10007e;
        public static final int text1 = 0x7f100428;
        public static final int webUrl = 0x7f100077;
        public static final int wide = 0x7f100089;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0e0007;
    }
    public static final class layout {
        public static final int arc_menu = 0x7f030022;
        public static final int chips_alternate_item = 0x7f03002d;
        public static final int chips_recipient_dropdown_item = 0x7f03002e;
        public static final int copy_chip_dialog_layout = 0x7f030037;
        public static final int marker_menu = 0x7f0300b5;
        public static final int more_item = 0x7f0300c3;
        public static final int ray_menu = 0x7f0300f7;
    }
    public static final class string {
        public static final int app_name = 0x7f0800b8;
        public static final int asset_type__bull = 0x7f0800c5;
        public static final int asset_type__cattle = 0x7f0800c6;
        public static final int asset_type__drench = 0x7f0800c7;
        public static final int asset_type__farm = 0x7f0800c8;
        public static final int asset_type__feed = 0x7f0800c9;
        public static final int asset_type__fertiliser = 0x7f0800ca;
        public static final int asset_type__hay_shed = 0x7f0800cb;
        public static final int asset_type__mob = 0x7f0800cc;
        public static final int asset_type__none = 0x7f0800cd;
        public static final int asset_type__paddock = 0x7f0800ce;
        public static final int asset_type__ram = 0x7f0800cf;
        public static final int asset_type__sensor = 0x7f0800d0;
        public static final int asset_type__sheep = 0x7f0800d1;
        public static final int asset_type__silo = 0x7f0800d2;
        public static final int asset_type__spray = 0x7f0800d3;
        public static final int asset_type__task = 0x7f0800d4;
        public static final int asset_type__treatment = 0x7f0800d5;
        public static final int asset_type__unknown = 0x7f0800d6;
        public static final int asset_type__vaccine = 0x7f0800d7;
        public static final int common_google_play_services_enable_button = 0x7f080013;
        public static final int common_google_play_services_enable_text = 0x7f080014;
        public static final int common_google_play_services_enable_title = 0x7f080015;
        public static final int common_google_play_services_install_button = 0x7f080016;
        public static final int common_google_play_services_install_text = 0x7f080017;
        public static final int common_google_play_services_install_title = 0x7f080018;
        public static final int common_google_play_services_notification_ticker = 0x7f080019;
        public static final int common_google_play_services_unknown_issue = 0x7f08001a;
        public static final int common_google_play_services_unsupported_text = 0x7f08001b;
        public static final int common_google_play_services_update_button = 0x7f08001c;
        public static final int common_google_play_services_update_text = 0x7f08001d;
        public static final int common_google_play_services_update_title = 0x7f08001e;
        public static final int common_google_play_services_updating_text = 0x7f08001f;
        public static final int common_google_play_services_wear_update_text = 0x7f080020;
        public static final int common_open_on_phone = 0x7f080021;
        public static final int common_signin_button_text = 0x7f080022;
        public static final int common_signin_button_text_long = 0x7f080023;
        public static final int copy_email = 0x7f0800f3;
        public static final int copy_number = 0x7f0800f4;
        public static final int done = 0x7f080140;
        public static final int error_creditcard_number_not_valid = 0x7f080154;
        public static final int error_date_not_valid = 0x7f080155;
        public static final int error_domain_not_valid = 0x7f080157;
        public static final int error_email_address_not_valid = 0x7f080158;
        public static final int error_field_must_not_be_empty = 0x7f080159;
        public static final int error_ip_not_valid = 0x7f08015c;
        public static final int error_notvalid_personfullname = 0x7f080163;
        public static final int error_notvalid_personname = 0x7f080164;
        public static final int error_only_numeric_digits_allowed = 0x7f080166;
        public static final int error_only_standard_letters_are_allowed = 0x7f080167;
        public static final int error_phone_not_valid = 0x7f080168;
        public static final int error_this_field_cannot_contain_special_character = 0x7f08016a;
        public static final int error_url_not_valid = 0x7f08016c;
        public static final int lab_cancel = 0x7f080224;
        public static final int lab_capture_video = 0x7f080225;
        public static final int lab_choose_from_gallery = 0x7f080226;
        public static final int lab_choose_option = 0x7f080227;
        public static final int lab_ok = 0x7f080228;
        public static final int lab_take_picture = 0x7f080229;
        public static final int more_string = 0x7f080318;
    }
    public static final class styleable {
        public static final int[] ArcLayout = {
            0x7f010000, 0x7f010003, 0x7f01000a
        };
        public static final int ArcLayout_childSize = 0;
        public static final int ArcLayout_fromDegrees = 1;
        public static final int ArcLayout_toDegrees = 2;
        public static final int[] ArcMenu = {
            0x7f010000, 0x7f010003, 0x7f01000a
        };
        public static final int ArcMenu_childSize = 0;
        public static final int ArcMenu_fromDegrees = 1;
        public static final int ArcMenu_toDegrees = 2;
        public static final int[] AutofitTextView = {
            0x7f0100ae, 0x7f0100af, 0x7f0100b0
        };
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int[] FormEditText = {
            0x7f010158, 0x7f010159, 0x7f01015a, 0x7f01015b, 0x7f01015c, 0x7f01015d, 0x7f01015e
        };
        public static final int FormEditText_classType = 6;
        public static final int FormEditText_customFormat = 4;
        public static final int FormEditText_customRegexp = 3;
        public static final int FormEditText_emptyAllowed = 5;
        public static final int FormEditText_emptyErrorString = 2;
        public static final int FormEditText_testErrorString = 1;
        public static final int FormEditText_testType = 0;
        public static final int[] LoadingImageView = {
            0x7f01017b, 0x7f01017c, 0x7f01017d
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = {
            0x7f01017e, 0x7f01017f, 0x7f010180, 0x7f010181, 0x7f010182, 0x7f010183, 0x7f010184,
            0x7f010185, 0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189, 0x7f01018a, 0x7f01018b, 0x7f01018c,
            0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194
        };
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 18;
        public static final int MapAttrs_cameraMinZoomPreference = 17;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 21;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 22;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 19;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 20;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] RayLayout = {
            0x7f0101c4
        };
        public static final int RayLayout_leftHolderWidth = 0;
        public static final int[] RecipientEditTextView = {
            0x7f0101c5, 0x7f0101c6, 0x7f0101c7, 0x7f0101c8, 0x7f0101c9, 0x7f0101ca, 0x7f0101cb, 0x7f0101cc
        };
        public static final int RecipientEditTextView_chipAlternatesLayout = 4;
        public static final int RecipientEditTextView_chipBackground = 1;
        public static final int RecipientEditTextView_chipBackgroundPressed = 2;
        public static final int RecipientEditTextView_chipDelete = 3;
        public static final int RecipientEditTextView_chipFontSize = 7;
        public static final int RecipientEditTextView_chipHeight = 6;
        public static final int RecipientEditTextView_chipPadding = 5;
        public static final int RecipientEditTextView_invalidChipBackground = 0;
        public static final int[] SignInButton = {
            0x7f0101f4, 0x7f0101f5, 0x7f0101f6
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class style {
        public static final int RecipientEditTextView = 0x7f0c013f;
    }
}
