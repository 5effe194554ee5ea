package com.symedex.customer;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int blue_dot = 2131165321;
        public static int bg_button_gold = 2131165311;
        public static int bg_pulse = 2131165320;

        public static int as = 2131165306;
        public static int as1 = 2131165307;
        public static int bg_button = 2131165310;
        public static int bg_button_outline = 2131165312;
        public static int bg_dot_active = 2131165313;
        public static int bg_edittext = 2131165314;
        public static int bg_glass_morphism = 2131165315;
        public static int bg_gradient = 2131165316;
        public static int bg_gradient_purple = 2131165317;
        public static int bg_header = 2131165318;
        public static int bg_header_curve = 2131165319;
        public static int button_accept = 2131165330;
        public static int button_gradient = 2131165331;
        public static int button_green_gradient = 2131165332;
        public static int button_red_gradient = 2131165333;
        public static int button_report = 2131165334;
        public static int button_retry = 2131165335;
        public static int button_rounded = 2131165336;
        public static int button_white = 2131165337;
        public static int card_normal = 2131165338;
        public static int card_selected = 2131165339;
        public static int circle_background = 2131165340;
        public static int circle_green = 2131165341;
        public static int circle_red = 2131165342;
        public static int circle_white = 2131165343;
        public static int circle_white_bg = 2131165344;
        public static int circular_back_button = 2131165345;
        public static int dot_selector = 2131165370;
        public static int driver_circle = 2131165371;
        public static int edit_text_border = 2131165372;
        public static int edittext_border = 2131165373;
        public static int file_000000006aac720aa7ff9ea5202ec268 = 2131165374;
        public static int file_000000009ccc720a848116a5d93bcf26 = 2131165375;
        public static int file_00000000af9071f49688eed067b9d75b = 2131165376;
        public static int file_00000000ecd0720a883439452ff996e5 = 2131165377;
        public static int file_00000000f93c7243b953320143fe51b9 = 2131165378;
        public static int gps_status_bg = 2131165381;
        public static int gradient_background = 2131165382;
        public static int green_dot = 2131165383;
        public static int header_gradient = 2131165384;
        public static int ic_account = 2131165385;
        public static int ic_add_product = 2131165386;
        public static int ic_add_restaurant = 2131165387;
        public static int ic_arrow_back = 2131165388;
        public static int ic_arrow_down = 2131165390;
        public static int ic_arrow_forward = 2131165391;
        public static int ic_arrow_left = 2131165392;
        public static int ic_back = 2131165393;
        public static int ic_box = 2131165394;
        public static int ic_car = 2131165401;
        public static int ic_car_logo = 2131165402;
        public static int ic_car_logo_colored = 2131165403;
        public static int ic_check = 2131165404;
        public static int ic_close = 2131165407;
        public static int ic_copy = 2131165408;
        public static int ic_delete = 2131165409;
        public static int ic_delivery = 2131165410;
        public static int ic_direction = 2131165411;
        public static int ic_discount = 2131165412;
        public static int ic_distance = 2131165413;
        public static int ic_edit = 2131165414;
        public static int ic_email = 2131165415;
        public static int ic_empty_products = 2131165416;
        public static int ic_empty_restaurants = 2131165417;
        public static int ic_faq = 2131165418;
        public static int ic_food = 2131165419;
        public static int ic_food_placeholder = 2131165420;
        public static int ic_food_small = 2131165421;
        public static int ic_gps = 2131165422;
        public static int ic_home = 2131165423;
        public static int ic_launcher_background = 2131165425;
        public static int ic_launcher_foreground = 2131165426;
        public static int ic_like_empty = 2131165427;
        public static int ic_like_filled = 2131165428;
        public static int ic_location = 2131165429;
        public static int ic_location_pin = 2131165430;
        public static int ic_medicine = 2131165434;
        public static int ic_menu = 2131165435;
        public static int ic_more_vert = 2131165436;
        public static int ic_notification = 2131165441;
        public static int ic_notifications = 2131165442;
        public static int ic_pending_services = 2131165443;
        public static int ic_phone = 2131165444;
        public static int ic_restaurant = 2131165445;
        public static int ic_restaurant_add = 2131165446;
        public static int ic_restaurant_placeholder = 2131165447;
        public static int ic_search = 2131165448;
        public static int ic_search_arrow = 2131165449;
        public static int ic_settings = 2131165451;
        public static int ic_star = 2131165452;
        public static int ic_star_empty = 2131165453;
        public static int ic_star_filled = 2131165454;
        public static int ic_star_large = 2131165455;
        public static int ic_support = 2131165456;
        public static int ic_taxi = 2131165457;
        public static int ic_time = 2131165458;
        public static int ic_trips = 2131165459;
        public static int ic_user = 2131165460;
        public static int ic_wallet = 2131165461;
        public static int ic_whatsapp = 2131165462;
        public static int ic_women = 2131165463;
        public static int input_background = 2131165464;
        public static int logo = 2131165465;
        public static int reason_normal = 2131165538;
        public static int reason_selected = 2131165539;
        public static int red_dot = 2131165540;
        public static int restaurant_cover = 2131165541;
        public static int search_button_bg = 2131165542;
        public static int status_badge = 2131165543;
        public static int swipe_background = 2131165544;
        public static int swipe_knob_bg = 2131165545;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int b1 = 2131558400;
        public static int b1_foreground = 2131558401;
        public static int b1_round = 2131558402;
        public static int bus = 2131558403;
        public static int bus_foreground = 2131558404;
        public static int bus_round = 2131558405;
        public static int car = 2131558406;
        public static int car_foreground = 2131558407;
        public static int car_round = 2131558408;
        public static int comingsoon = 2131558409;
        public static int comingsoon_foreground = 2131558410;
        public static int comingsoon_round = 2131558411;
        public static int food = 2131558412;
        public static int food_foreground = 2131558413;
        public static int food_round = 2131558414;
        public static int ic_login = 2131558415;
        public static int ic_login_foreground = 2131558416;
        public static int ic_login_round = 2131558417;
        public static int ic_taxi = 2131558418;
        public static int ic_taxi_foreground = 2131558419;
        public static int ic_taxi_round = 2131558420;
        public static int logo = 2131558421;
        public static int logo_foreground = 2131558422;
        public static int logo_round = 2131558423;
        public static int m = 2131558424;
        public static int m1 = 2131558425;
        public static int m1_foreground = 2131558426;
        public static int m1_round = 2131558427;
        public static int m2 = 2131558428;
        public static int m2_foreground = 2131558429;
        public static int m2_round = 2131558430;
        public static int m_foreground = 2131558431;
        public static int m_round = 2131558432;
        public static int s1 = 2131558433;
        public static int s1_foreground = 2131558434;
        public static int s1_round = 2131558435;
        public static int slider1 = 2131558436;
        public static int slider1_foreground = 2131558437;
        public static int slider1_round = 2131558438;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int file_paths = 2131886082;

        private xml() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Symedex = 2131755633;

        private style() {
        }
    }

    public static final class color {
        public static int b1_background = 2131034141;
        public static int background = 2131034142;
        public static int background_dark = 2131034143;
        public static int background_gray = 2131034146;
        public static int background_light = 2131034147;
        public static int black = 2131034150;
        public static int border_light = 2131034151;
        public static int bus_background = 2131034158;
        public static int bus_foreground_background = 2131034159;
        public static int car_background = 2131034164;
        public static int card_background = 2131034165;
        public static int comingsoon_background = 2131034170;
        public static int divider = 2131034224;
        public static int divider_light = 2131034225;
        public static int dot_active = 2131034226;
        public static int dot_inactive = 2131034227;
        public static int error = 2131034228;
        public static int food_background = 2131034231;
        public static int food_orange = 2131034232;
        public static int gray = 2131034235;
        public static int header_gradient_end = 2131034236;
        public static int header_gradient_start = 2131034237;
        public static int ic_login_background = 2131034240;
        public static int ic_taxi_background = 2131034241;
        public static int icon_color = 2131034242;
        public static int icon_gray = 2131034243;
        public static int icon_purple = 2131034244;
        public static int icon_white = 2131034245;
        public static int icon_yellow = 2131034246;
        public static int info = 2131034247;
        public static int logo_background = 2131034248;
        public static int m1_background = 2131034249;
        public static int m2_background = 2131034250;
        public static int m_background = 2131034683;
        public static int medicine_blue = 2131034848;
        public static int parcel_purple = 2131034906;
        public static int primary = 2131034907;
        public static int primary_dark = 2131034908;
        public static int primary_light = 2131034911;
        public static int pulse_effect = 2131034918;
        public static int purple = 2131034919;
        public static int purple_500 = 2131034920;
        public static int purple_600 = 2131034921;
        public static int purple_700 = 2131034922;
        public static int red = 2131034923;
        public static int s1_background = 2131034926;
        public static int secondary = 2131034927;
        public static int secondary_dark = 2131034928;
        public static int shadow_light = 2131034933;
        public static int shadow_medium = 2131034934;
        public static int slider1_background = 2131034935;
        public static int status_accepted = 2131034936;
        public static int status_cancelled = 2131034937;
        public static int status_completed = 2131034938;
        public static int status_started = 2131034939;
        public static int status_waiting = 2131034940;
        public static int success = 2131034941;
        public static int surface = 2131034942;
        public static int taxi_yellow = 2131034949;
        public static int text_blue_light = 2131034950;
        public static int text_gray_light = 2131034951;
        public static int text_gray_medium = 2131034952;
        public static int text_light = 2131034953;
        public static int text_primary = 2131034954;
        public static int text_purple_light = 2131034955;
        public static int text_secondary = 2131034956;
        public static int text_yellow_light = 2131034957;
        public static int transparent = 2131034960;
        public static int warning = 2131034961;
        public static int white = 2131034962;
        public static int white_transparent_10 = 2131034963;
        public static int white_transparent_20 = 2131034964;
        public static int white_transparent_30 = 2131034965;
        public static int white_transparent_50 = 2131034966;

        private color() {
        }
    }

    public static final class id {
        public static int layoutRestaurantInfo = 2131231035;
        public static int layoutProductsSection = 2131231034;
        public static int layoutCreateRestaurant = 2131231033;
        public static int llLoading = 2131231048;
        public static int progressBarMain = 2131231168;
        public static int progressBarCreate = 2131231167;
        public static int btnManageRestaurant = 2131230842;
        public static int btnDeleteRestaurant = 2131230836;
        public static int btnEditRestaurant = 2131230838;
        public static int btnAddProduct = 2131230823;
        public static int ivRestaurantImage = 2131231027;
        public static int tvRestaurantName = 2131231353;
        public static int tvRestaurantAddress = 2131231352;
        public static int tvProductsCount = 2131231340;
        public static int recyclerView = 2131231178;
        public static int etRestaurantName = 2131230968;
        public static int etRestaurantAddress = 2131230967;
        public static int btnCreateRestaurant = 2131230834;
        public static int tvEmptyMessage = 2131231323;
        public static int progressBar = 2131231166;
        public static int ivRestaurantLogo = 2131231028;
        public static int tvRating = 2131231346;
        public static int cardView = 2131230874;
        public static int rvReasons = 2131231187;
        public static int etReasonDetails = 2131230966;
        public static int btnSubmit = 2131230854;
        public static int btnCancel = 2131230827;
        public static int mapDelivery = 2131231051;
        public static int tvDeliveryFee = 2131231315;
        public static int tvTotal = 2131231360;
        public static int tvDeliveryAddress = 2131231314;
        public static int tvDate = 2131231313;
        public static int btnCancelDelivery = 2131230828;
        public static int mapView = 2131231052;
        public static int bottomCard = 2131230817;
        public static int tvDriverInfo = 2131231317;
        public static int btnCancelTrip = 2131230829;
        public static int btnReport = 2131230848;
        public static int swipeConfirm = 2131231258;
        public static int swipeView = 2131231259;
        public static int tvSwipeText = 2131231357;
        public static int cardDriverInfo = 2131230864;
        public static int tvRemainingDistance = 2131231350;
        public static int tvStepMessage = 2131231356;
        public static int btnRate = 2131230845;
        public static int tvComfortPrice = 2131231312;
        public static int tvEconomyPrice = 2131231321;
        public static int starContainer = 2131231246;
        public static int star5 = 2131231245;
        public static int star4 = 2131231244;
        public static int star3 = 2131231243;
        public static int star2 = 2131231242;
        public static int star1 = 2131231241;
        public static int etComment = 2131230953;
        public static int btnSave = 2131230850;
        public static int btnSkip = 2131230853;
        public static int etDeliveryAddress = 2131230955;
        public static int etNotes = 2131230959;
        public static int btnConfirmOrder = 2131230831;
        public static int tvBalance = 2131231308;
        public static int tvPhone = 2131231335;
        public static int tvName = 2131231330;
        public static int llEditName = 2131231047;
        public static int etNewName = 2131230958;
        public static int btnSaveName = 2131230851;
        public static int tvProfileName = 2131231342;
        public static int btnEditName = 2131230837;
        public static int tvProfilePhone = 2131231343;
        public static int tvProfileBalance = 2131231341;
        public static int tvProfileRating = 2131231344;
        public static int tvProfileTrips = 2131231345;
        public static int btnAccount = 2131230822;
        public static int tvLogin = 2131231328;
        public static int btnLogout = 2131230841;
        public static int recyclerTrips = 2131231177;
        public static int tvEmpty = 2131231322;
        public static int tvTitle = 2131231359;
        public static int tvProductName = 2131231338;
        public static int tvProductPrice = 2131231339;
        public static int btnViewCart = 2131230856;
        public static int btnCheckout = 2131230830;
        public static int tvGrandTotal = 2131231325;
        public static int llCartContent = 2131231046;
        public static int etItems = 2131230956;
        public static int tvCarInfo = 2131231309;
        public static int btnDecrease = 2131230835;
        public static int btnIncrease = 2131230839;
        public static int btnContinueShopping = 2131230832;
        public static int scrollView = 2131231197;
        public static int imageSlider = 2131231014;
        public static int ivLike = 2131231024;
        public static int tvLikesCount = 2131231327;
        public static int tvRatingValue = 2131231348;
        public static int ratingLayout = 2131231173;
        public static int likeLayout = 2131231040;
        public static int tvUserName = 2131231362;
        public static int tvNotificationTitle = 2131231333;
        public static int tvNotificationMessage = 2131231332;
        public static int tvCarNumber = 2131231311;
        public static int sliderImage = 2131231223;
        public static int tvDriverName = 2131231318;
        public static int tvDriverPhone = 2131231319;
        public static int btnCallDriver = 2131230826;
        public static int tvTimer = 2131231358;
        public static int tvMessage = 2131231329;
        public static int tvSelectedCar = 2131231354;
        public static int cardComfort = 2131230861;
        public static int cardEconomy = 2131230865;
        public static int cardDelivery = 2131230862;
        public static int cardDriver = 2131230863;
        public static int cardSupport = 2131230871;
        public static int cardMyTrips = 2131230867;
        public static int cardSettings = 2131230870;
        public static int btnBack = 2131230825;
        public static int tvTripInfo = 2131231361;
        public static int btnAddToCart = 2131230824;
        public static int tvProductDescription = 2131231337;
        public static int ivProductImage = 2131231026;
        public static int etProductPrice = 2131230964;
        public static int etProductDescription = 2131230962;
        public static int etProductName = 2131230963;
        public static int toolbar = 2131231296;
        public static int btnCreate = 2131230833;
        public static int etSearchLocation = 2131230969;
        public static int cardTaxi = 2131230872;
        public static int cardFood = 2131230866;


        public static int searchCard = 2131231199;

        public static int btnRegister = 2131230846;
        public static int btnLogin = 2131230840;
        public static int etName = 2131230957;
        public static int etPhone = 2131230961;
        public static int etPassword = 2131230960;
        public static int etConfirmPassword = 2131230954;

        public static int tvPrice = 2131231336;
        public static int tvDistance = 2131231316;
        public static int tvDuration = 2131231320;
        public static int loadingView = 2131231049;

        public static int tvNotes = 2131231331;
        public static int tvStatus = 2131231355;
        public static int tvRequestId = 2131231351;

        public static int tvPendingServicesInfo = 2131231334;

        public static int recyclerRides = 2131231176;
        public static int tvRatingHint = 2131231347;
        public static int btnResend = 2131230849;
        public static int btnNotification = 2131230844;
        public static int ivLogo = 2131231025;
        public static int tvError = 2131231324;
        public static int progressTimer = 2131231169;
        public static int cardTimer = 2131230873;
        public static int btnMyTrips = 2131230843;
        public static int tvItems = 2131231326;

        public static int tvReason = 2131231349;
        public static int btnRemove = 2131230847;

        public static int btnSearch = 2131230852;
        public static int btnUpdate = 2131230855;
        public static int cardNotification = 2131230868;
        public static int cardPendingServices = 2131230869;
        public static int etQuantity = 2131230965;
        public static int tvCarModel = 2131231310;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427365;
        public static int activity_login = 2131427364;
        public static int activity_splash = 2131427376;
        public static int activity_restaurant_menu = 2131427374;
        public static int item_product = 2131427404;
        public static int activity_add_product = 2131427356;
        public static int activity_cart = 2131427357;
        public static int activity_checkout = 2131427358;
        public static int activity_create_restaurant = 2131427359;
        public static int activity_delivery_request = 2131427360;
        public static int activity_delivery_request_status = 2131427361;
        public static int activity_edit_product = 2131427362;
        public static int activity_edit_restaurant = 2131427363;
        public static int activity_my_restaurant = 2131427366;
        public static int activity_my_trips = 2131427367;
        public static int activity_notification = 2131427368;
        public static int activity_profile = 2131427369;
        public static int activity_rate_trip = 2131427370;
        public static int activity_register = 2131427371;
        public static int activity_report = 2131427372;
        public static int activity_request_ride = 2131427373;
        public static int activity_restaurants_list = 2131427375;
        public static int activity_track_delivery = 2131427377;
        public static int activity_track_trip = 2131427378;
        public static int activity_trip_details = 2131427379;
        public static int dialog_product_details = 2131427399;
        public static int item_cart = 2131427402;
        public static int item_notification = 2131427403;
        public static int item_product_restaurant = 2131427405;
        public static int item_report_reason = 2131427406;
        public static int item_restaurant = 2131427407;
        public static int item_slider_image = 2131427408;
        public static int item_trip = 2131427409;
        public static int slider_item = 2131427470;
        public static int swipe_button_layout = 2131427472;

        private layout() {
        }
    }


}
