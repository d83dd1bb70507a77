/*
 * Holds the server addresses the app calls, as public static final string constants: a few are
 * absolute URLs with scheme and host, and the rest are endpoint paths, most of them ending in '?'
 * so that query parameters can follow. The class has no methods and no instance state, so callers
 * read the constants and do all joining of bases, paths and parameters themselves. Each field is a
 * constant set from a string literal, so Java copies its value into every class that reads it, and
 * a changed value only reaches a caller once that caller is recompiled as well.
 */
package com.app.classera.serverside.api;

/**
 * This class provides the full server api links
 * so that they can be called from the classes
 * where they are mainly used.
 */
public class Links {
    /**
     * An absolute base address ending in a slash. The relative paths further down carry no scheme
     * or host, so they only form a request once they are joined to a base such as this one.
     */
    public static final String MAIN_URL = "https://api.schoolapp.example/";
    /**
     * A full URL that already contains a query string. Any extra parameter added to it would need
     * a leading '&' rather than a second '?'.
     */
    public static final String NOOR_LOGIN = "https://saml.schoolapp.example/request.php?mobile_app=1";
    /**
     * The first of many relative paths ending in '?'. In a URL everything after the '?' is the
     * query string, so key=value pairs can be appended directly to such a path.
     */
    public static final String USER_CARD_URL = "/Users/get_user_classera_card/?";
    /**
     * An absolute URL ending in a slash with no '?'. Text appended to it therefore becomes part of
     * the path, not the query.
     */
    public static final String USER_PUBLIC_PROFILE_URL = "https://me.schoolapp.example/PublicProfiles/index/";
    /**
     * A single key=value query parameter with no leading '?' or '&'. It reads correctly only after
     * a path that already ends in '?', as in USER_LOGIN + ACCESS_TOKEN giving
     * "/users/users_login?access_token=…". After other parameters, an '&' has to be placed in
     * front of it.
     */
    public static final String ACCESS_TOKEN = "access_token=YOUR_ACCESS_TOKEN";
    public static final String USER_LOGIN = "/users/users_login?";
    public static final String USER_LOGIN_WITH_GOOGLE = "/users/google_login?";
    public static final String USER_INFO = "/users/get_user_info/?";
    public static final String SWITCH_USER = "/users/get_user_roles?";
    /**
     * Unlike most paths here, this one has no leading slash. The base it is joined to must end in
     * a slash for the two segments to stay separate.
     */
    public static final String USERS_LIST_CHAT = "ChatsUsers/chat_user_list/?";
    /**
     * BLOCK_USERS, GET_BLOCK_USERS and UNBLOCK_USER differ only in their last path segment.
     * Changing the controller segment for one of them does not change the others.
     */
    public static final String BLOCK_USERS = "/ChatsUsers/block_users/?";
    public static final String GET_BLOCK_USERS = "/ChatsUsers/get_block_users/?";
    public static final String UNBLOCK_USER = "/ChatsUsers/unblock_users/?";
    public static final String DID_USER_BLOCKED_ME = "/ChatsUsers/check_blocked/?";
    public static final String USER_LOGOUT = "/Users/logout/?";
    public static final String SCHEDULE = "/Timeslots/get_student_schedule/?";
    public static final String USER_ASSIGNMENT_DETAILS = "/Assignments/student_homework_detail/?";
    public static final String USER_EXAM_DETAILS = "/Assignments/student_exam_detail/?";
    /**
     * Path segments keep the case shown, for example '/grades/' here but '/Grades/' in
     * UPFATE_GRADE_NOTI. URL paths are case-sensitive in general, so altering the case changes the
     * request that is sent.
     */
    public static final String USER_GRADES = "/grades/get_student_grade/?";
    public static final String CALENDAR = "/events/get_user_event_list?";
    public static final String USER_REPORT_CARDS_DETAIL = "/Users/get_student_report/?";
    public static final String USER_ASSESSMENTS_DETAIL = "/Assessments/get_assessment_detail/?";
    public static final String USER_ASSESSMENTS = "/Assessments/get_assessments/?";
    public static final String USER_COURSE_MATERIAL_LIST = "/Attachments/get_student_material_list/?";
    public static final String USER_ATTACHMENT_DATA = "/Attachments/get_attachment_details/?";
    public static final String USER_ATTACHMENT_COMMENTS = "/Attachments/get_attachment_comments/?";
    public static final String ADD_ATTACHMENT_COMMENTS = "/Attachments/add_attachment_comment/?";
    public static final String USER_ALL_REPORTCARDS = "/Users/get_student_reports_list/?";
    public static final String USER_SCORE = "/user/get_user_score_info?";
    public static final String LIKE_AND_UNDERSTAND = "/Attachments/add_reaction/?";
    public static final String USER_DISC_COMMENTS = "/Discussions/get_discussion_comment/?";
    public static final String ADD_DISC_COMMENTS = "/Discussions/add_discussion_comment/?";
    public static final String TIME_SLOT_TO_ADD = "/Absences/return_timeslot_to_add/?";
    public static final String LECTURE_TIME_SLOTS = "/Absences/get_lectuer_timeslot/?";
    public static final String COURSES_ABS = "/Absences/get_courses_absences/?";
    public static final String ADD_TIME_SLOT = "/Absences/teacher_add_timeslots/?";
    public static final String ADD_ATTENDACE = "/Absences/teacher_add_attendance/?";
    public static final String BEHAVIOR_LINK = "/Behaviors/get_student_behaviors/?";
    /**
     * Ends in '.json' with no '?', so any query parameters must bring their own '?' separator.
     * GET_DEVICES and GET_LOCATIONS below already include one.
     */
    public static final String REG_DEVICE = "/devices/add.json";
    public static final String GET_DEVICES = "/devices/index.json?";
    public static final String GET_LOCATIONS = "/locations/index.json?";
    /**
     * Ends in a bare slash with no '?', so whatever is appended becomes a further path segment
     * before any query.
     */
    public static final String SEND_LOCATION = "/locations/";
    public static final String USER_DISC = "/Discussions/get_student_discussions/?";
    public static final String USER_DIS_DETAIL = "/Discussions/get_discussion_details/?";
    public static final String SEARCH_INBOX = "/Messages/search_inbox_messages/?";
    public static final String SEARCH_OUTBOX = "/Messages/search_outbox_messages/?";
    public static final String USER_HOME_NOTIFICATION = "/users/get_user_notification?";
    public static final String USER_TRASH_MESSAGES = "/users/trash/?";
    public static final String USER_DRAFT_MESSAGES = "/users/draft/?";
    public static final String USER_ARCHIVE_MESSAGES = "/users/archived/?";
    public static final String USER_MAIL_BOX = "/Messages/get_inbox_messages?";
    public static final String USER_MAIL_BOX_DETAIL = "/Messages/get_message_inbox_details?";
    public static final String USER_OUT_BOX_DETAIL = "/Messages/get_message_outbox_details?";
    public static final String USER_OUTBOX_MESSAGES = "/Messages/get_outbox_messages?";
    public static final String SEND_MESSAGE = "/Messages/send_message/?";
    public static final String REPLY_MESSAGE = "/Messages/reply_message/?";
    public static final String USER_HOMEWORK_ALL = "/Assignments/get_student_homework_list/?";
    public static final String USER_EXAMS = "/Assignments/get_student_exams_list/?";
    public static final String HOMEWORKS_SEARCH = "/Assignments/get_student_homework_by_search/?";
    public static final String EXAM_SEARCH = "/Assignments/get_student_exams_by_search/?";
    public static final String USER_POSTS_DISC = "/Discussions/get_discussion_post/?";
    public static final String DISC_SEARCH = "/Discussions/search_student_discussion/?";
    public static final String SEARCH_POSTS_DISC = "/Discussions/search_discussion_post/?";
    public static final String CM_SEARCH = "/Attachments/get_student_material_by_search/?";
    public static final String UPDATE_NOTIFICATION = "/Notifications/update_notificationLog_status/?";
    public static final String USER_VIDEO_LECTURE_ALL = "/Attachments/get_student_all_video_lecture/?";
    public static final String VL_SEARCH = "/Attachments/get_student_video_lecture_by_search/?";
    public static final String DIGI_LIB = "/DigitalLibraries/get_student_library/?";
    public static final String DIGI_LAT = "/DigitalLibraries/get_library_by_search/?";
    public static final String EXAM_INFO = "/Assignments/student_assignment_info/?";
    public static final String EXAM_QUESTIONS = "/Assignments/student_show_questions_android/?";
    public static final String DRAFT_API = "/Assignments/student_save_draft/?";
    public static final String ANSWERS_API = "/Assignments/student_save_answer/?";
    public static final String SUBMIT_EXAM = "/Assignments/student_submit_exam/?";
    public static final String SCORE_EXAM_API = "/Assignments/student_exam_score/?";
    /**
     * Like several later entries, it puts the '?' straight after the action name rather than after
     * a slash. Both forms are kept exactly as written, because they are different strings.
     */
    public static final String GET_POINTS_EXAM = "/scores/student_assignment_immediate_score?";
    public static final String OPEN_EXAM_ON_WEB = "/courses/redirect_from_mobile?";
    public static final String ADD_RATE = "/Ratings/add_rating/?";
    public static final String HAS_RATED = "/Ratings/has_rated/?";
    public static final String SUPPORT_ALL = "/SupportClaims/get_all_tickets/?";
    public static final String ADD_COMMENT_SUPPORT = "/SupportClaims/add_comment?";
    public static final String SUPPORT_DETAILS = "/SupportClaims/get_ticket_details/?";
    public static final String USERS_SP = "/SuccessPartners/get_all_spartner/?";
    /**
     * An absolute URL on a different host from MAIN_URL that needs no base. It ends in a slash, so
     * appended text continues the path.
     */
    public static final String NOTIFCATION_LIST = "http://cns.schoolapp.example/api/v1/users/";
    public static final String NOTIFCATION_TEMPLATE = "/NotificationsTemplates/get_template_list/?";
    public static final String SCHOOLS_LIST = "/users/get_user_schools/?";
    public static final String PARENT_CHILD_LIST = "/users/parent_get_child/?";
    public static final String GET_USER_BY_ROLE = "/Messages/get_user_by_role/?";
    public static final String DAILY_ABS = "/Absences/get_daily_absences/?";
    public static final String DAILY_ABS_TIS = "/tis/tis_student_absences?";
    public static final String DRIVER_STD = "/studentsdrivers/personal_driver_students?";
    public static final String TSRN = "/users/visitors_per_school?";
    public static final String EXPENSES_TIS = "/tis/payments_report_tis?";
    /**
     * The path matches SET_ABS except for the slash before '?'. Each constant is sent exactly as
     * written, so the two are not interchangeable strings.
     */
    public static final String BULK_ABSENT = "/UsersTags/set_lectures_absences/?";
    public static final String SET_NOTI_SETTING = "/NotificationsTemplates/set_notification_option/?";
    public static final String GET_NOTI_STATUS = "/NotificationsTemplates/get_notification_option/?";
    public static final String CHAT_SERVER_URL = "https://socket.schoolapp.example/";
    /**
     * Holds the same value as MAIN_URL but is a separate constant. Editing one leaves the other
     * unchanged.
     */
    public static final String CHAT_MAIN_URL = "https://api.schoolapp.example/";
    public static final String MANAGE_PRIV = "/dynamicRoles/get_user_actions/?";
    public static final String GET_TO_MSGS_USERS = "/Messages/get_message_role/?";
    public static final String ADVISER_STUDENT = "/Absences/get_student/?";
    public static final String STD_COURSES = "/courses/get_student_courses?";
    public static final String EPROT = "/PublicProfiles/get_portfolios?";
    public static final String UPLOAD_PORT = "/PublicProfiles/save_post?";
    public static final String GET_PORT = "/PublicProfiles/view_post?";
    public static final String SAVE_COMMENT = "/PublicProfiles/save_post_comment?";
    public static final String DELETE_PORT = "/PublicProfiles/delete_post?";
    /**
     * Names the same host as CHAT_SERVER_URL, but without the trailing slash. Code that appends a
     * path has to match the form of whichever constant it uses.
     */
    public static final String SOCKET_SERVER = "https://socket.schoolapp.example";
    public static final String GET_USERS_FROM_CREATE_NW_ROOM = "/teachers/get_students_for_teacher?";
    public static final String GET_USERS_FROM_CREATE_NW_VCR = "/teachers/get_teacher_courses?";
    public static final String CREATE_NW_ROOM = "/posts/teacher_add?";
    public static final String CREATE_VCR = "/vcrs/teacher_add?";
    public static final String LECTURES = "/events/get_teacher_lectures?";
    public static final String PUBLIC_PROFILE = "/users/get_public_profile?";
    public static final String GET_SCHOOLS_FOR_ROLES = "/Messages/get_schools_list_user/?";
    public static final String USER_ADD_EDIT_INTEREST = "/users/save_user_interests?";
    /**
     * SWITCH_ROLE and SCHOOLS_TOKEN share the '/users/' controller but differ in whether a slash
     * precedes the '?'.
     */
    public static final String SWITCH_ROLE = "/users/generate_jws_for_user_role?";
    public static final String SCHOOLS_TOKEN = "/users/generate_jws_for_user_school/?";
    public static final String STD_Participants = "/UsersTags/get_lecture_participants?";
    /**
     * The counterpart of BULK_ABSENT: the same controller and action, with no slash before the
     * '?'.
     */
    public static final String SET_ABS = "/UsersTags/set_lectures_absences?";
    public static final String ADVISER_SECTION = "/Absences/get_adviser_section/?";
    public static final String GET_STUDENT_ATTENDS_LIST = "/Absences/get_student_attendance_list/?";
    public static final String CHAT_USERS_SECTIONS = "/ChatsUsers/get_chat_user_section/?";
    public static final String TFQUESTION = "/Questions/teacher_create_tfq/?";
    public static final String MCQ_QUESTION = "/Questions/teacher_create_mcq/?";
    public static final String ESSAY_QUESTION = "/Questions/teacher_create_essay/?";
    public static final String BUS_TRACKING = "/users/pioneer_get_bus_tracking_link?";
    /**
     * Starts without a slash, unlike NEW_VCR_LINK and OLD_VCR_LINK just below. It depends on the
     * base it is joined to ending in a slash.
     */
    public static final String VCR_LINK = "Vcrs/student_get_smart_classrooms/?";
    public static final String NEW_VCR_LINK = "/Vcrs/student_launch/?";
    public static final String OLD_VCR_LINK = "/Vcrs/view_recording/?";
    /**
     * An absolute base address on its own host. Paths meant for it are not interchangeable with
     * those joined to MAIN_URL.
     */
    public static final String BUS_TRACKING_MAIN_URL = "http://tracking.schoolapp.example/";
    public static final String TOP_TEN = "/Scores/students_top_scores?";
    public static final String TOP_TEN_LEVEL = "/scores/students_top_scores_level?";
    public static final String TOP_TEN_SCHOOLS = "/scores/top_scores_students_school?";
    public static final String TOP_TEN_SCHOOL_GROUP = "/scores/top_scores_students_schoolgroup?";
    public static final String UPLOAD_BEHAVIOR_FILE = "/behaviors/upload_behavior_attachment?";
    public static final String REG_USER_GCM = "/Notifications/user_device_data/?";
    public static final String UPFATE_GRADE_NOTI = "/Grades/update_grade_notif/?";
    public static final String SCHOOLS_SETTINGS = "/schools/get_school_settings/?";
    /**
     * ADD_MORE_USRS_TO_GROUP and ADD_NW_GROUP are complete URLs with no '?'. They need no base,
     * and any query parameters would have to add their own separator.
     */
    public static final String ADD_MORE_USRS_TO_GROUP = "http://socket.schoolapp.example/api/add-participants";
    public static final String ADD_NW_GROUP = "http://socket.schoolapp.example/api/create-group";
    /**
     * GET_STUDENT and GET_SECTIONS start without a slash, so they share the joining rule described
     * for USERS_LIST_CHAT.
     */
    public static final String GET_STUDENT = "Assignments/get_student_in_lecture/?";
    public static final String GET_SECTIONS = "Assignments/get_teacher_section/?";
    public static final String SAPW = "/reports/management_charts?";
    /**
     * Holds the same path as BLOCK_USERS. The two are independent constants, so editing one does
     * not change the other.
     */
    public static final String BLOCK_USER = "/ChatsUsers/block_users/?";
    public static final String UPLOAD_ATTACHMENT = "/attachments/upload_attachment?";
    public static final String ADD_BEHAVIOR = "/behaviors/add_student_behavior?";
    public static final String INTERACTIVE_BOX = "/users/sema_noor_count?";
    public static final String ASSIGNMENTS_QUESTIONS = "/Questions/teacher_question_list?";
    public static final String TEACHER_ASSIGNMENTS = "/assignments/get_teacher_assignment_list?";
    public static final String DELETE_ASSIGNMENT = "/assignments/delete_assignment?";
    public static final String TEACHER_LECTURE = "/teachers/get_teacher_lectures?";
    public static final String DELETE_Q = "/Questions/teacher_delete_question?";
    public static final String ADD_EVENT = "/events/add_event?";

    public static final String Q_DETAILS = "/Questions/teacher_get_question_details?";
    public static final String ADD_ASSIGNMENT = "/Assignments/teacher_create_assignment/?";
    public static final String ASSIGNMENT_DETAILS = "/assignments/teacher_get_assignment_details?";
    public static final String EDIT_ASSIGNMENT = "/Assignments/teacher_edit_assignment/?";
    public static final String EDIT_QUESTION = "/Questions/teacher_edit_question/?";
    public static final String DELETE_EVENT = "/events/delete_event?";
    public static final String EDIT_EVENT = "/events/edit_event?";
    public static final String ADD_ANNOUNCMENT = "/Announcements/add_new_announcement/?";
    public static final String Announcements = "/Announcements/get_all_announcement/?";
    public static final String Announcements_DETAILS = "/Announcements/get_announcement_details/?";
    public static final String GET_STD_BEHAV = "/behaviors/get_students_by_lecture_id?";
    public static final String GET_BEHAVIOR_GROUP = "/behaviors/get_behavior_groups?";
    public static final String GET_BEHAVIOR_ACTIONS = "/behaviors/get_behavior_from_group?";
    /**
     * Holds the same path as GET_BEHAVIOR_ACTIONS. The two constants are independent, so changing
     * one leaves the other untouched.
     */
    public static final String GET_BEHAVIOR_FROM_GROUP = "/behaviors/get_behavior_from_group?";
    public static final String GET_MONITER_LIST = "/MonitoringTeachersActivities/get_period_week_list?";
    public static final String GET_TEACHER_AND_ASSESSMENTS = "/Supervisors/class_visit_get_teacher?";
    public static final String SAVE_DATA = "/MonitoringTeachersActivities/save_teacher_status?";
    public static final String GET_TEACH_STATUS = "/MonitoringTeachersActivities/get_teacher_status?";
    public static final String TEACHERS_LIST = "/supervisors/teachers_list?";

    public static final String Activites_inSeconds = "/users/activities_in_a_single_second?";
    public static final String ADD_ATTENDACE_NEW_TYPE = "/Absences/add_attendance/?";
    public static final String MOVE_PREP = "/courses/assign_to_preparation?";
    public static final String total_absenses = "/users/get_dashboard_total_absences?";
    public static final String online_users = "/users/visits_by_role?";

    public static final String SURVEY_LIST = "/assessments/list_surveys?";


    public static final String CurrentStatistics = "/users/get_dashboard_data_count?";
    public static final String VISTIS_LIST = "/Supervisors/class_visits?";
    public static final String TEACHER_LECTURES = "/Teachers/get_teacher_lectures/?";
    public static final String SAVE_VISIT = "/Supervisors/add_class_visit?";
    public static final String TEACHER_COURSES = "/Teachers/get_teacher_courses?";


    public static final String WEEKLY_PLAN = "/courses/get_weekly_study_plan/?";
    public static final String CALL_CHILDREN = "/Users/call_child/?";
    public static final String CANCEL_CALL_CHILDREN = "/Users/cancel_calls_requests/?";
    public static final String GET_LEC_TIMESLOT = "/Supervisors/get_lecture_timeslots_by_date?";
    public static final String CHANGE_STATUS_CALL = "/Users/change_call_status/?";
    /**
     * By their values, POST_DISCUSSION_STATUS points at the checked-count action and
     * GET_DISCUSSION_STATUS at the mark-checked action. The attachment pair below is the other way
     * round, so choose by the path text, not the constant name.
     */
    public static final String POST_DISCUSSION_STATUS = "/discussions/tsupv_checked_count?";
    public static final String GET_DISCUSSION_STATUS = "/discussions/tsupv_mark_checked_unchecked?";
    /**
     * POST_ATTACHMENT_STATUS holds the mark-checked action and GET_ATTACHMENT_STATUS the
     * checked-count action, which is the reverse of the discussion pair above.
     */
    public static final String POST_ATTACHMENT_STATUS = "/attachments/tsupv_mark_checked_unchecked?";
    public static final String GET_ATTACHMENT_STATUS = "/attachments/tsupv_checked_count?";
    /**
     * These profile-editing paths start without a slash, as do SAVE_USER_WORK_EXP,
     * SAVE_USER_EDUCATION, SAVE_USER_SKILLS, GET_COUNTRIES and GET_CITIES below. Each relies on a
     * base that ends in a slash.
     */
    public static final String DELETE_USER_WROK_EXPER = "users/delete_user_experiances?";
    public static final String DELETE_USER_SKILLS = "users/delete_user_skill?";
    public static final String DELETE_USER_EDUCATION = "users/delete_user_education?";
    public static final String DELETE_USER_INTEREST = "users/delete_user_interests?";
    /**
     * CREATE_VCR_MANA and VCR_MEETING use the lowercase '/vcrs/' segment, while NEW_VCR_LINK and
     * OLD_VCR_LINK use '/Vcrs/'. Each is sent with the case shown.
     */
    public static final String CREATE_VCR_MANA = "/vcrs/meetings_add?";
    public static final String VCR_MEETING = "/vcrs/meetings?";
    public static final String SAVE_USER_WORK_EXP = "users/save_user_experiances?";
    public static final String SAVE_USER_EDUCATION = "users/save_user_education?";
    public static final String SAVE_USER_SKILLS = "users/save_user_skills?";
    public static final String GET_COUNTRIES = "users/get_countries?";
    public static final String GET_CITIES = "users/get_cities?";
    /**
     * A relative path with a leading slash and a trailing '?'. It joins to a base the same way as
     * most entries above.
     */
    public static final String FORCE_UPDATE = "/users/check_app_version?";
    public static final String GET_FACE_IMG = "/users/upload_and_get_image_url/?";


    public static final String GET_USERS_EVENTS_INVITED = "/events/list_users?";
    /**
     * GET_W3W, GET_W3W_SCHOOL and SAVE_W3W share the '/ThreeWords/' controller and differ only in
     * the action segment. Renaming the controller means editing all three strings.
     */
    public static final String GET_W3W = "/ThreeWords/get_w3w?";
    public static final String GET_W3W_SCHOOL = "/ThreeWords/get_school_w3w?";
    public static final String SAVE_W3W = "/ThreeWords/save_w3w?";

    /**
     * Constants that are string literals do not depend on one another, so new entries can be added
     * anywhere in the class without affecting initialisation order.
     */
    public static final String BROWSE_CONTENT = "/courses/browse_content?";
}
