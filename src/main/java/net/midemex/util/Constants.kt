/*
 * Holds app-wide compile-time constants: string identifiers, paired integer request and result
 * codes, and a separate block of permission request codes. Because each is a const val, its value
 * is inlined wherever it is read, so changing one means rebuilding every user.
 */
package net.midemex.util

object Constants {
    /**
     * The first five strings share the prefix net.midemex.update., while the sixth uses a
     * different prefix. Each must stay distinct so one identifier never matches another's.
     */
    const val PUSH_MESSAGE_RECEIVER : String = "net.midemex.update.pushmessage"
    const val JABBER_ID_RECEIVER : String = "net.midemex.update.jabberid"
    const val CHAT_MESSAGE_RECEIVER : String = "net.midemex.update.chatmessage"
    const val NEW_CHAT_MESSAGE_RECEIVER : String = "net.midemex.update.newchatmessage"
    const val LOCATION_RECEIVER : String = "net.midemex.update.location"
    const val INIT_PARAMS_LOADED_RECEIVER : String = "net.midemex.unitaxi.INIT_PARAMS_LOADED"

    /**
     * From 2 through 41, each result code is its request code plus one, e.g. REQUEST_ADDRESS_CODE
     * 4 pairs with RESULT_ADDRESS_CODE 5.
     */
    const val REQUEST_LOGIN_CODE = 2
    const val RESULT_LOGIN_CODE = 3
    const val REQUEST_ADDRESS_CODE = 4
    const val RESULT_ADDRESS_CODE = 5
    const val REQUEST_PREFERENCE_CODE = 6
    const val RESULT_PREFERENCE_CODE = 7
    const val REQUEST_SCHEDULE_CODE = 8
    const val RESULT_SCHEDULE_CODE = 9
    const val REQUEST_PAYMENT_CODE = 10
    const val RESULT_PAYMENT_CODE = 11
    const val REQUEST_IN_PROGRESS_CODE = 12
    const val RESULT_IN_PROGRESS_CODE = 13
    const val REQUEST_SCHEDULED_CODE = 14
    const val RESULT_SCHEDULED_CODE = 15
    const val REQUEST_INFO_CODE = 16
    const val RESULT_INFO_CODE = 17
    const val REQUEST_RATING_CODE = 18
    const val RESULT_RATING_CODE = 19
    const val REQUEST_SEARCH_CODE = 20
    const val RESULT_SEARCH_CODE = 21
    const val REQUEST_CLASSIFICATORS_CODE = 22
    const val RESULT_CLASSIFICATORS_CODE = 23
    const val REQUEST_PERFIL_CODE = 24
    const val RESULT_PERFIL_CODE = 25
    const val REQUEST_TAKE_A_PICTURE_CODE = 26
    const val REQUEST_OPEN_ALBUM_CODE = 27
    const val REQUEST_FAVORITE_CODE = 28
    const val RESULT_FAVORITE_CODE = 29
    const val REQUEST_CREDIT_CARD_CODE = 30
    const val REQUEST_SCAN_CARD_CODE = 31
    const val REQUEST_IFRAME_CODE = 32
    const val RESULT_IFRAME_CODE = 33
    const val REQUEST_CANCEL_CODE = 34
    const val RESULT_CANCEL_CODE = 35
    const val REQUEST_MORE_RESULTS_CODE = 36
    const val RESULT_MORE_RESULTS_CODE = 37
    const val REQUEST_SURVEY_RESULTS_CODE = 38
    const val RESULT_SURVEY_RESULTS_CODE = 39
    const val REQUEST_NEW_ADDRESS_CODE = 40
    const val RESULT_NEW_ADDRESS_CODE = 41
    /**
     * Here the order flips: the request is 43 and the result is 42, and 43 is also assigned to
     * RESULT_LOGIN_AUTHORIZATION_CODE just below.
     */
    const val REQUEST_MESSAGES_CODE = 43
    const val RESULT_MESSAGES_CODE = 42
    const val RESULT_LOGIN_AUTHORIZATION_CODE = 43

    /**
     * From 44 on, some codes have no partner, such as 44, 49 and 52, and numbering continues up to
     * 55.
     */
    const val REQUEST_SELECT_PAYMENT = 44
    const val REQUEST_DOCUMENT_CODE = 45
    const val RESULT_DOCUMENT_CODE = 46
    const val REQUEST_FAST_BOARDING = 47
    const val RESULT_FAST_BOARDING = 48
    const val RESULT_SET_DESTINATION_MAP = 49

    const val REQUEST_WEBVIEW_MEOWALLET_CODE = 50
    const val RESULT_WEBVIEW_MEOWALLET_CODE = 51

    const val RESULT_WEBVIEW_MEOWALLET_CARD_ADD_CODE = 52
    const val REQUEST_ADD_COUPON_VOUCHER_CODE = 53
    const val RESULT_ADD_COUPON_VOUCHER_CODE = 54
    const val RESULT_LOGOUT_USER = 55

    /**
     * Permission request codes sit in 1112 to 1117, apart from the 2 to 55 range. REQUEST_CAMERA
     * is 1113, though it is listed after 1114.
     */
    const val REQUEST_CALL_PHONE = 1112
    const val REQUEST_WRITE_EXTERNAL_STORAGE = 1114
    const val REQUEST_CAMERA = 1113
    const val REQUEST_LOCATION = 1115
    const val REQUEST_PERMISSION = 1116
    const val REQUEST_NOTIFICATION = 1117

}
