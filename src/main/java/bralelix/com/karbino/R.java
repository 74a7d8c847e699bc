package bralelix.com.karbino;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}
        public static final int fade_in=0x7f01001c;
        public static final int item_animation_fall_down=0x7f01002a;
        public static final int item_animation_fall_up=0x7f01002b;
        public static final int slide_in_left=0x7f010031;
        public static final int slide_in_right=0x7f010032;
        public static final int slide_out_left=0x7f010033;
        public static final int slide_out_right=0x7f010034;
    }
    public static final class array {
        private array() {}
        public static final int gradeSpinner_arrays=0x7f030002;
    }
    public static final class color {
        private color() {}
        public static final int banktest_questions_green=0x7f060021;
        public static final int banktest_questions_orange=0x7f060022;
        public static final int banktest_questions_red=0x7f060023;
        public static final int bg_banktest_pack_button=0x7f060024;
        public static final int bg_banktest_select_kadr=0x7f060025;
        public static final int bg_banktest_select_tick=0x7f060026;
        public static final int bg_category_target_text=0x7f060027;
        public static final int bg_color_competitive_average=0x7f060028;
        public static final int bg_color_factor_courses=0x7f060029;
        public static final int bg_contact1=0x7f06002a;
        public static final int bg_dialog=0x7f06002b;
        public static final int bg_dialog_items=0x7f06002c;
        public static final int bg_login=0x7f06002d;
        public static final int bg_login1=0x7f06002e;
        public static final int bg_main=0x7f06002f;
        public static final int bg_menu=0x7f060030;
        public static final int bg_menu_item=0x7f060031;
        public static final int bg_qustion_list=0x7f060032;
        public static final int bg_register=0x7f060033;
        public static final int bg_spinner=0x7f060034;
        public static final int bg_target_Chapter_text=0x7f060035;
        public static final int bg_toolbar_title=0x7f060036;
        public static final int black=0x7f060037;
        public static final int black_alpha=0x7f060038;
        public static final int blue=0x7f060039;
        public static final int btn_login=0x7f060040;
        public static final int btn_login_bg=0x7f060041;
        public static final int colorAccent=0x7f06004f;
        public static final int colorPrimary=0x7f060050;
        public static final int colorPrimaryDark=0x7f060051;
        public static final int color_button_hamburger=0x7f060052;
        public static final int green=0x7f06007a;
        public static final int ic_launcher_background=0x7f06007d;
        public static final int input_login=0x7f06007e;
        public static final int input_login_hint=0x7f06007f;
        public static final int input_register=0x7f060080;
        public static final int input_register_bg=0x7f060081;
        public static final int input_register_hint=0x7f060082;
        public static final int lbl_name=0x7f060083;
        public static final int red=0x7f0600b5;
        public static final int text1_package_film=0x7f0600c2;
        public static final int text2_package_film=0x7f0600c3;
        public static final int text3_package_film=0x7f0600c4;
        public static final int text4_package_film=0x7f0600c5;
        public static final int text_color_menu=0x7f0600c6;
        public static final int text_contact=0x7f0600c7;
        public static final int text_lesson_recycler=0x7f0600c8;
        public static final int toolbar=0x7f0600c9;
        public static final int violet_transparent=0x7f0600ce;
        public static final int white=0x7f0600cf;
        public static final int white_2=0x7f0600d0;
        public static final int white_alpha=0x7f0600d1;
        public static final int white_hide=0x7f0600d2;
        public static final int white_trasparent_end=0x7f0600d3;
        public static final int white_trasparent_start=0x7f0600d4;
        public static final int windowBackground=0x7f0600d5;
        public static final int yellow_trasparent_end=0x7f0600d8;
        public static final int yellow_trasparent_start=0x7f0600d9;
    }
    public static final class dimen {
        private dimen() {}
        public static final int activity_horizontal_margin=0x7f07004e;
        public static final int activity_vertical_margin=0x7f07004f;
        public static final int box_inset_layout_padding=0x7f070050;
        public static final int design_navigation_icon_size=0x7f070075;
        public static final int font_size2_contact=0x7f0700b2;
        public static final int font_size2_text_login=0x7f0700b3;
        public static final int font_size_bank_test_select=0x7f0700b4;
        public static final int font_size_banktest_questions=0x7f0700b5;
        public static final int font_size_button_login=0x7f0700b6;
        public static final int font_size_button_submit_target=0x7f0700b7;
        public static final int font_size_chronometer=0x7f0700b8;
        public static final int font_size_contact=0x7f0700b9;
        public static final int font_size_contact_top_margin=0x7f0700ba;
        public static final int font_size_film_list=0x7f0700bb;
        public static final int font_size_footer=0x7f0700bc;
        public static final int font_size_question_category=0x7f0700bd;
        public static final int font_size_question_category_number=0x7f0700be;
        public static final int font_size_question_result=0x7f0700bf;
        public static final int font_size_spinner=0x7f0700c0;
        public static final int font_size_sum_target=0x7f0700c1;
        public static final int font_size_target_type=0x7f0700c2;
        public static final int font_size_text_bank_test=0x7f0700c3;
        public static final int font_size_text_chat=0x7f0700c4;
        public static final int font_size_text_login=0x7f0700c5;
        public static final int inner_frame_layout_padding=0x7f0700cd;
        public static final int line_spacing_question_category=0x7f0700d1;
        public static final int margin_bottom_content_register=0x7f0700d2;
        public static final int margin_content2_login=0x7f0700d3;
        public static final int margin_content3_login=0x7f0700d4;
        public static final int margin_content_login=0x7f0700d5;
        public static final int margin_content_page=0x7f0700d6;
        public static final int margin_size_button_chat=0x7f0700d7;
        public static final int size_button_chat=0x7f070117;
    }
    public static final class drawable {
        private drawable() {}
        public static final int android_logo=0x7f08005d;
        public static final int background1_bg=0x7f080060;
        public static final int background2_bg=0x7f080061;
        public static final int bg_button=0x7f080062;
        public static final int bg_circle_question=0x7f080063;
        public static final int bg_line_bottom_login=0x7f080064;
        public static final int bg_rounded=0x7f080065;
        public static final int bg_rounded_button_type_target=0x7f080066;
        public static final int bg_rounded_competitive_average=0x7f080067;
        public static final int bg_rounded_contact=0x7f080068;
        public static final int bg_rounded_contact1=0x7f080069;
        public static final int bg_rounded_contact2=0x7f08006a;
        public static final int bg_rounded_contact3=0x7f08006b;
        public static final int bg_rounded_contact4=0x7f08006c;
        public static final int bg_rounded_contact5=0x7f08006d;
        public static final int bg_rounded_contact6=0x7f08006e;
        public static final int bg_rounded_contact7=0x7f08006f;
        public static final int bg_rounded_contact8=0x7f080070;
        public static final int bg_rounded_contact_icon=0x7f080071;
        public static final int bg_rounded_factor_courses=0x7f080072;
        public static final int bg_rounded_films_list=0x7f080073;
        public static final int bg_rounded_login=0x7f080074;
        public static final int bg_rounded_menu_item=0x7f080075;
        public static final int bg_rounded_package2_film=0x7f080076;
        public static final int bg_rounded_package3_film=0x7f080077;
        public static final int bg_rounded_package_color_1_film=0x7f080078;
        public static final int bg_rounded_package_color_2_film=0x7f080079;
        public static final int bg_rounded_package_color_3_film=0x7f08007a;
        public static final int bg_rounded_package_color_4_film=0x7f08007b;
        public static final int bg_rounded_question=0x7f08007c;
        public static final int bg_rounded_question_answer=0x7f08007d;
        public static final int bg_rounded_question_number=0x7f08007e;
        public static final int bg_rounded_question_question=0x7f08007f;
        public static final int bg_rounded_white_alpha=0x7f080080;
        public static final int bg_spinner=0x7f080081;
        public static final int bg_text_flashcard=0x7f080082;
        public static final int confirm_mobile_button=0x7f08009e;
        public static final int contact_email=0x7f08009f;
        public static final int contact_instagram=0x7f0800a0;
        public static final int contact_line=0x7f0800a1;
        public static final int contact_menu=0x7f0800a2;
        public static final int contact_site=0x7f0800a3;
        public static final int contact_tel=0x7f0800a4;
        public static final int contact_telegram=0x7f0800a5;
        public static final int contact_whats_app=0x7f0800a6;
        public static final int custom_thumb=0x7f0800a7;
        public static final int delete_film_button=0x7f0800a8;
        public static final int exit_fullscreen_film_icon=0x7f0800af;
        public static final int exit_main_icon=0x7f0800b0;
        public static final int exit_menu=0x7f0800b1;
        public static final int exit_menu_main=0x7f0800b2;
        public static final int film_icon=0x7f080104;
        public static final int fullscreen_film_button=0x7f080105;
        public static final int general_tests=0x7f080106;
        public static final int homepage_menu=0x7f08010b;
        public static final int ic_launcher_background=0x7f080112;
        public static final int ic_launcher_foreground=0x7f080113;
        public static final int karbino_logo=0x7f080117;
        public static final int karbino_main=0x7f080118;
        public static final int karbino_splash=0x7f080119;
        public static final int karbino_suported=0x7f08011a;
        public static final int logo=0x7f08011b;
        public static final int progress_drawable=0x7f08012d;
        public static final int qrcode_icon=0x7f08012e;
        public static final int question_menu=0x7f08012f;
        public static final int seekbar_style=0x7f080130;
        public static final int select_film2_icon=0x7f080131;
        public static final int select_film_icon=0x7f080132;
        public static final int select_lesson_icon=0x7f080133;
        public static final int splash_bg=0x7f080134;
        public static final int swf_icon=0x7f080135;
        public static final int version_menu=0x7f080138;
    }
    public static final class font {
        private font() {}
        public static final int b_farnaz=0x7f090000;
        public static final int b_nazanin=0x7f090001;
        public static final int flow_bold_mrt=0x7f090002;
        public static final int homa=0x7f090003;
        public static final int sahel=0x7f090005;
        public static final int vazir=0x7f090006;
    }
    public static final class id {
        private id() {}
        public static final int activity_splash=0x7f0b0041;
        public static final int aleartMessage=0x7f0b0045;
        public static final int aleartNo=0x7f0b0046;
        public static final int aleartYes=0x7f0b0047;
        public static final int button_main_1=0x7f0b005e;
        public static final int button_main_5=0x7f0b005f;
        public static final int button_main_6=0x7f0b0060;
        public static final int button_main_7=0x7f0b0061;
        public static final int cardView=0x7f0b0064;
        public static final int closeButton=0x7f0b0070;
        public static final int contactEmailP=0x7f0b0074;
        public static final int contactInstagramP=0x7f0b0075;
        public static final int contactSiteP=0x7f0b0076;
        public static final int contactTelegramP=0x7f0b0077;
        public static final int deleteButton=0x7f0b0084;
        public static final int description=0x7f0b0087;
        public static final int detailsLayout=0x7f0b008d;
        public static final int downloadBodyButton=0x7f0b0094;
        public static final int downloadButton=0x7f0b0095;
        public static final int drawerlayout=0x7f0b009c;
        public static final int filmIcon=0x7f0b00df;
        public static final int gradeSpinner=0x7f0b00ec;
        public static final int horizontalScrollView=0x7f0b00f9;
        public static final int idExoPlayerView=0x7f0b00fd;
        public static final int imageShow=0x7f0b0102;
        public static final int imageView=0x7f0b0103;
        public static final int linearLayout=0x7f0b0114;
        public static final int logo_main=0x7f0b0117;
        public static final int mLayoutManager=0x7f0b0118;
        public static final int malertTitle=0x7f0b0119;
        public static final int menuitem1=0x7f0b011c;
        public static final int menuitem4=0x7f0b011d;
        public static final int menuitem5=0x7f0b011e;
        public static final int menuitem6=0x7f0b011f;
        public static final int menuitem7=0x7f0b0120;
        public static final int name=0x7f0b0129;
        public static final int nameHeader=0x7f0b012a;
        public static final int navigation_view=0x7f0b012c;
        public static final int photo_view=0x7f0b0140;
        public static final int progressbar=0x7f0b0147;
        public static final int question=0x7f0b0148;
        public static final int recyclerView=0x7f0b014c;
        public static final int rel=0x7f0b014d;
        public static final int relativeLayout=0x7f0b014e;
        public static final int shape_my=0x7f0b016b;
        public static final int sign_in_button=0x7f0b0170;
        public static final int teacher=0x7f0b019c;
        public static final int textName=0x7f0b019f;
        public static final int textNumber=0x7f0b01a0;
        public static final int title=0x7f0b01aa;
        public static final int title_textView=0x7f0b01ad;
        public static final int toolbar=0x7f0b01af;
        public static final int under=0x7f0b01bc;
        public static final int webView=0x7f0b01cd;
        public static final int webview=0x7f0b01ce;
    }
    public static final class integer {
        private integer() {}
        public static final int font_size_text_answer=0x7f0c000a;
        public static final int font_size_text_lists_questions=0x7f0c000b;
        public static final int font_size_text_question=0x7f0c000c;
        public static final int length_character_password=0x7f0c000f;
        public static final int line_size_text_lists_questions=0x7f0c0010;
        public static final int line_size_text_question=0x7f0c0011;
        public static final int time_transitionAlphaTime=0x7f0c0018;
        public static final int time_transitionScaleTime=0x7f0c0019;
    }
    public static final class layout {
        private layout() {}
        public static final int activity_check=0x7f0e001c;
        public static final int activity_contact=0x7f0e001d;
        public static final int activity_field=0x7f0e001e;
        public static final int activity_field_login=0x7f0e001f;
        public static final int activity_film_lessons=0x7f0e0020;
        public static final int activity_film_list=0x7f0e0021;
        public static final int activity_film_packages=0x7f0e0022;
        public static final int activity_film_player=0x7f0e0023;
        public static final int activity_film_player_stream=0x7f0e0024;
        public static final int activity_main=0x7f0e0025;
        public static final int activity_scanned_barcode_result=0x7f0e0026;
        public static final int activity_scanned_barcode_swf_result=0x7f0e0027;
        public static final int activity_show_image=0x7f0e0028;
        public static final int activity_splash=0x7f0e0029;
        public static final int activity_swf_lessons=0x7f0e002a;
        public static final int activity_swf_list=0x7f0e002b;
        public static final int activity_swf_loader=0x7f0e002c;
        public static final int activity_swf_packages=0x7f0e002d;
        public static final int activity_swf_player=0x7f0e002e;
        public static final int activity_web_view=0x7f0e002f;
        public static final int dialog=0x7f0e003f;
        public static final int item_recycler=0x7f0e004c;
        public static final int item_recycler_consultation_others=0x7f0e004d;
        public static final int item_recycler_film_lessons=0x7f0e004e;
        public static final int item_recycler_film_list=0x7f0e004f;
        public static final int item_recycler_film_packages=0x7f0e0050;
        public static final int item_recycler_swf_lessons=0x7f0e0051;
        public static final int item_recycler_swf_list=0x7f0e0052;
        public static final int item_recycler_swf_packages=0x7f0e0053;
        public static final int navigation_header=0x7f0e0056;
        public static final int navigation_view=0x7f0e0057;
        public static final int spinner_dropdown_item=0x7f0e006a;
        public static final int spinner_item=0x7f0e006b;
        public static final int toolbar=0x7f0e006d;
        public static final int toolbar_title=0x7f0e006e;
        public static final int view_loading_video=0x7f0e006f;
    }
    public static final class menu {
        private menu() {}
        public static final int navigation_menu=0x7f0f0000;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher=0x7f100000;
        public static final int ic_launcher_foreground=0x7f100001;
        public static final int ic_launcher_round=0x7f100002;
    }
    public static final class raw {
        private raw() {}
        public static final int sound=0x7f120000;
    }
    public static final class string {
        private string() {}
        public static final int CheckTheAccountStatusChat_message=0x7f130000;
        public static final int CheckTheAccountStatus_cancelButton=0x7f130001;
        public static final int CheckTheAccountStatus_message=0x7f130002;
        public static final int CheckTheAccountStatus_okButton=0x7f130003;
        public static final int CheckTheAccountStatus_title=0x7f130004;
        public static final int CheckTheInternetStatus_cancelButton=0x7f130005;
        public static final int CheckTheInternetStatus_message=0x7f130006;
        public static final int CheckTheInternetStatus_okButton=0x7f130007;
        public static final int CheckTheInternetStatus_title=0x7f130008;
        public static final int CheckTheServerStatus_cancelButton=0x7f130009;
        public static final int CheckTheServerStatus_message=0x7f13000a;
        public static final int CheckTheServerStatus_okButton=0x7f13000b;
        public static final int CheckTheServerStatus_title=0x7f13000c;
        public static final int about_title=0x7f130028;
        public static final int action_logout=0x7f130029;
        public static final int action_sign_in=0x7f13002a;
        public static final int action_sign_in_short=0x7f13002b;
        public static final int action_sign_in_short_mobile=0x7f13002c;
        public static final int action_sign_up=0x7f13002d;
        public static final int alertBankTestQuestions_cancelButton=0x7f13002e;
        public static final int alertBankTestQuestions_message=0x7f13002f;
        public static final int alertBankTestQuestions_okButton=0x7f130030;
        public static final int alertBankTestQuestions_title=0x7f130031;
        public static final int alert_not_category=0x7f130032;
        public static final int alert_not_favorite=0x7f130033;
        public static final int answerTitr_text=0x7f130035;
        public static final int app_company_name=0x7f130036;
        public static final int app_folder_name=0x7f130037;
        public static final int app_name=0x7f130038;
        public static final int banktest_select1_text=0x7f13003b;
        public static final int banktest_select2_text=0x7f13003c;
        public static final int banktest_select3_text=0x7f13003d;
        public static final int btn_register=0x7f13003f;
        public static final int delete_success_file_message=0x7f130060;
        public static final int delete_un_success_file_message=0x7f130061;
        public static final int description_recycler_packages_film=0x7f130062;
        public static final int descriptive_answer_title=0x7f130063;
        public static final int empty_answer_title=0x7f130065;
        public static final int error_call_field=0x7f130066;
        public static final int error_call_register=0x7f130067;
        public static final int error_connect_banktest_pack=0x7f130068;
        public static final int error_connect_chat2_register=0x7f130069;
        public static final int error_connect_chat_add_teacher=0x7f13006a;
        public static final int error_connect_chat_add_teacher2=0x7f13006b;
        public static final int error_connect_chat_add_text=0x7f13006c;
        public static final int error_connect_chat_add_user=0x7f13006d;
        public static final int error_connect_chat_add_user2=0x7f13006e;
        public static final int error_connect_chat_delete=0x7f13006f;
        public static final int error_connect_chat_delete_text=0x7f130070;
        public static final int error_connect_chat_get_user_id=0x7f130071;
        public static final int error_connect_chat_list=0x7f130072;
        public static final int error_connect_chat_login=0x7f130073;
        public static final int error_connect_chat_register=0x7f130074;
        public static final int error_connect_chat_room_create=0x7f130075;
        public static final int error_connect_chat_room_list=0x7f130076;
        public static final int error_connect_chat_room_list_channel=0x7f130077;
        public static final int error_connect_chat_seen=0x7f130078;
        public static final int error_connect_chat_start=0x7f130079;
        public static final int error_connect_general_tests=0x7f13007a;
        public static final int error_connect_link=0x7f13007b;
        public static final int error_connect_package_film=0x7f13007c;
        public static final int error_connect_package_swf=0x7f13007d;
        public static final int error_connect_profile_type=0x7f13007e;
        public static final int error_connect_show_room=0x7f13007f;
        public static final int error_connect_store_serial=0x7f130080;
        public static final int error_connect_target=0x7f130081;
        public static final int error_connect_target_edit=0x7f130082;
        public static final int error_connect_target_ready=0x7f130083;
        public static final int error_connect_version=0x7f130084;
        public static final int error_field_required=0x7f130085;
        public static final int error_incorrect_password=0x7f130086;
        public static final int error_invalid_email=0x7f130087;
        public static final int error_invalid_mobile_register=0x7f130088;
        public static final int error_invalid_password=0x7f130089;
        public static final int error_invalid_register_mobile_verification=0x7f13008a;
        public static final int error_invalid_scanned_barcode=0x7f13008b;
        public static final int error_invalid_user=0x7f13008c;
        public static final int error_mobile_register=0x7f13008d;
        public static final int error_mobile_register_2=0x7f13008e;
        public static final int error_register_mobile_verification=0x7f13008f;
        public static final int error_unauthenticated=0x7f130090;
        public static final int exitMessage_buttonNO_text=0x7f130091;
        public static final int exitMessage_buttonYES_text=0x7f130092;
        public static final int exitMessage_check_emulator_text=0x7f130093;
        public static final int exitMessage_store_serial_text=0x7f130094;
        public static final int exitMessage_store_serial_title=0x7f130095;
        public static final int exitMessage_text=0x7f130096;
        public static final int exitMessage_title=0x7f130097;
        public static final int false_answer_title=0x7f1300ce;
        public static final int favoriteAlertBankTestQuestions_message=0x7f1300cf;
        public static final int favoriteSuccessBankTestQuestions_text=0x7f1300d0;
        public static final int field_error_message=0x7f1300d1;
        public static final int field_success_message=0x7f1300d2;
        public static final int field_text=0x7f1300d3;
        public static final int field_title=0x7f1300d4;
        public static final int gradeSpinner_prompt=0x7f1300d5;
        public static final int gradeSpinner_text=0x7f1300d6;
        public static final int hello_blank_fragment=0x7f1300d7;
        public static final int hello_world=0x7f1300d8;
        public static final int helpText=0x7f1300d9;
        public static final int help_title=0x7f1300da;
        public static final int help_title2=0x7f1300db;
        public static final int hint_city=0x7f1300dd;
        public static final int hint_email=0x7f1300de;
        public static final int hint_family=0x7f1300df;
        public static final int hint_grade=0x7f1300e0;
        public static final int hint_mobile_number=0x7f1300e1;
        public static final int hint_name=0x7f1300e2;
        public static final int hint_national_code=0x7f1300e3;
        public static final int hint_password=0x7f1300e4;
        public static final int hint_password_confirmation=0x7f1300e5;
        public static final int hint_register_mobile_verification=0x7f1300e6;
        public static final int hint_school=0x7f1300e7;
        public static final int hint_telephon_number=0x7f1300e8;
        public static final int label_count_true_answer=0x7f1300eb;
        public static final int main_title=0x7f1300f5;
        public static final int my_site_link=0x7f1300f7;
        public static final int noInternet_message=0x7f1300f9;
        public static final int permission_rationale=0x7f130100;
        public static final int question1_film_list=0x7f130101;
        public static final int question1_pdf_list=0x7f130102;
        public static final int question2_sections=0x7f130103;
        public static final int question_lessons=0x7f130104;
        public static final int question_packages=0x7f130105;
        public static final int question_title=0x7f130106;
        public static final int register_success_message=0x7f130109;
        public static final int sample_films_title=0x7f13010a;
        public static final int score_title=0x7f13010b;
        public static final int soundPartUrl=0x7f13010e;
        public static final int statusBankTestQuestions_text=0x7f130112;
        public static final int submit_target=0x7f130114;
        public static final int test_bank_favorite_mode_title=0x7f130118;
        public static final int test_bank_quiz_mode_title=0x7f130119;
        public static final int test_bank_ready_mode_title=0x7f13011a;
        public static final int text_other_activity=0x7f13011b;
        public static final int text_register_login=0x7f13011c;
        public static final int timeTarget_title=0x7f13011d;
        public static final int time_title=0x7f13011e;
        public static final int title_activity_login=0x7f13011f;
        public static final int title_correct_general_tests=0x7f130120;
        public static final int title_field_button=0x7f130121;
        public static final int title_films_button=0x7f130122;
        public static final int title_general_tests_button=0x7f130123;
        public static final int title_pdf_button=0x7f130124;
        public static final int title_swfs_button=0x7f130125;
        public static final int title_testbank_button=0x7f130126;
        public static final int title_type_tests_button=0x7f130127;
        public static final int title_unanswered_general_tests=0x7f130128;
        public static final int title_wrong_general_tests=0x7f130129;
        public static final int true_answer_title=0x7f13012c;
        public static final int updateMessage_buttonNO_text=0x7f13012d;
        public static final int updateMessage_buttonYES_text=0x7f13012e;
        public static final int updateMessage_title_text=0x7f13012f;
        public static final int version_title=0x7f130130;
    }
    public static final class style {
        private style() {}
        public static final int AppSearchView=0x7f140006;
        public static final int AppTheme=0x7f140007;
        public static final int HiddenTitleTheme=0x7f1400ec;
        public static final int NavigationDrawerStyle=0x7f1400ed;
        public static final int Progress_color=0x7f1400fc;
        public static final int Theme_AppCompat_Translucent=0x7f140178;
        public static final int progressBarWhite=0x7f14022b;
    }
    public static final class xml {
        private xml() {}
        public static final int file_paths=0x7f160000;
        public static final int network_security_config=0x7f160001;
    }
}
