/*
 * Numeric action-type codes compared with SurveyModel.CdTipoEnqueteAcao, where NOTIFICATION (1)
 * starts a new survey group.
 */
package net.midemex.service

enum class SurveyType(val id: Int) {
    NOTIFICATION (1),
    SINGLECHOICE (2),
    CONFIRM (3),
    FOLLOW (4),
    BACK (5),
    MULTCHOICE (6),
    TEXTBOX (7),
    NOTIFICATIONINVALIDSURVEY (8),
    BUTTONINVALIDSURVEY (9)
}
