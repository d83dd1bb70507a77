// Stand-in for the school's server (not its code): the endpoints the app calls, answered from stubs/school-data.json.
package standin.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** One request's answer, computed from the store: the endpoints the app calls, by normalized path. */
@SuppressWarnings({"unchecked", "rawtypes"})
final class Api {
    static final String BASE = "https://api.school-app.example";
    private static final String BAD = "Please provide a valid OAuth token", BAD_AR = "يرجى تقديم اذن صحيح";
    private static final Set<String> OPEN = Set.of("users/check_app_version", "devices/add", "v2/forward",
            "assessments/redirect_publish_survey");
    private static final List<String> DETAIL_KEYS = Arrays.asList("type", "title", "publishing_datetime", "due_datetime",
            "cutoff_datetime", "mark", "time_limit", "max_submissions_allowed", "question_by_question", "random_answers",
            "random_questions", "distribute_mark_on_questions", "show_hints", "view_answers", "show_responses", "comments",
            "sub_attach_mark", "accept_submission_attachment", "allow_multiple_submissions", "assignment_password",
            "training_course_passing_percentage", "multi_publish_datetime");
    private static final List<String> FLAGS = Arrays.asList("random_questions", "distribute_mark_on_questions", "show_hints",
            "view_answers", "show_responses");

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final String method, path, lang;
    private final Map<String, String> params;
    private final Map<String, Object> me;

    Api(String method, String path, Map<String, String> params, String token, String lang) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.lang = String.valueOf(lang);
        this.me = byToken(token);
    }

    Answer answer() {
        Object out = route();
        return out instanceof Answer ? (Answer) out : out instanceof String ? text(200, "text/plain", (String) out) : json(200, out);
    }

    private Object route() {
        String head = path.replaceAll("/.*", "");
        if (path.matches(".*\\.(png|jpe?g|gif)")) {
            return png(head.equals("cards") ? 320 : 64, head.equals("cards") ? 200 : 64);
        }
        if (head.equals("files") || head.equals("vcr") || head.equals("meeting")) {
            return file();
        }
        if (me == null && !OPEN.contains(path)) {
            String msg = lang.equals("ara") ? BAD_AR : BAD;
            return path.equals("discussions/add_discussion_comment") ? msg : o("error", msg);
        }
        if (path.matches("api/v1/users/[^/]+/notifications")) {
            return notifications(row("users", path.split("/")[3]));
        }
        switch (path) {
            // the start
            case "users/check_app_version": return appVersion();
            case "users/get_user_info": return user() == null ? o("error", "User not found") : o("User", userJson(user()));
            case "users/get_user_notification": return notifications(user());
            case "users/get_user_roles": return o("having_multiple_roles", roles(me).size() > 1, "roles", roles(me));
            case "users/generate_jws_for_user_role": return switchRole();
            case "dynamicroles/get_user_actions": return actions();
            case "schools/get_school_settings": return schoolSettings();
            case "users/get_user_schools": return schools();
            case "users/sema_noor_count":
            case "devices/add":
            case "users/logout":
                return o("success", true);
            // courses and content
            case "courses/get_student_courses": return studentCourses();
            case "teachers/get_teacher_courses": return teacherCourses();
            case "courses/browse_content": return browse();
            case "courses/assign_to_preparation": return movePrep();
            case "attachments/get_attachment_details": return attachment();
            case "attachments/add_reaction": return react();
            case "ratings/has_rated": return rating(false);
            case "ratings/add_rating": return rating(true);
            case "attachments/get_attachment_comments": return comments("attachment_comments", "attachment_id", p("attachment_id"));
            case "attachments/add_attachment_comment":
                return o("success", true, "comment", add("attachment_comments", "attachment_id", p("attachment_id"), "user_id", uid(),
                        "comment", p("text"), "created", now()));
            case "attachments/tsupv_checked_count":
            case "attachments/tsupv_mark_checked_unchecked": return checked("attachments", "attachment_id");
            case "publicprofiles/get_portfolios": return portfolios();
            case "publicprofiles/view_post": return viewPost();
            case "publicprofiles/save_post_comment":
                return o("success", true, "comment", add("portfolio_comments", "post_id", p("post_id"), "user_id", id(me),
                        "comment", p("comment"), "created", now()));
            // discussions
            case "discussions/get_discussion_details": return discussion();
            case "discussions/get_discussion_comment": return comments("discussion_comments", "post_id", p("post_id"));
            case "discussions/add_discussion_comment": return addDiscussionComment();
            case "discussions/tsupv_checked_count":
            case "discussions/tsupv_mark_checked_unchecked": return checked("discussions", "post_id");
            case "teachers/get_students_for_teacher": return studentsForTeacher();
            case "posts/teacher_add": return addDiscussion();
            // assignments
            case "assignments/get_teacher_section": return teacherSections();
            case "assignments/get_student_in_lecture": return lectureStudents();
            case "assignments/teacher_create_assignment": return saveAssignment(null);
            case "assignments/teacher_edit_assignment": return saveAssignment(row("assignments", p("id")));
            case "assignments/teacher_get_assignment_details": return assignmentDetails();
            case "assignments/delete_assignment":
                return t("assignments").remove(row("assignments", p("assignment_id"))) ? o("success", true)
                        : json(404, o("error", "Assignment not found"));
            case "assignments/get_teacher_assignment_list": return assignmentList();
            // behaviours and assessments
            case "behaviors/get_behavior_groups": return behaviorGroups();
            case "behaviors/get_behavior_from_group": return groupBehaviors();
            case "behaviors/upload_behavior_attachment": return upload();
            case "behaviors/add_student_behavior": return addBehavior();
            case "behaviors/get_student_behaviors": return studentBehaviors();
            case "assessments/get_assessment_detail": return assessmentDetail();
            case "assessments/get_assessments": return assessments();
            // supervisor tools
            case "supervisors/class_visits": return visits();
            case "supervisors/class_visit_get_teacher": return visitChoices();
            case "supervisors/get_lecture_timeslots_by_date": return timeslots();
            case "supervisors/add_class_visit": return addVisit();
            case "assessments/list_surveys": return surveys();
            case "assessments/redirect_publish_survey": return surveyPage();
            case "monitoringteachersactivities/get_period_week_list": return periods();
            case "monitoringteachersactivities/get_teacher_status": return teacherStatus(false);
            case "monitoringteachersactivities/save_teacher_status": return teacherStatus(true);
            case "supervisors/teachers_list": return teachersList();
            // parents, the gate and the card
            case "users/parent_get_child": return children(user(), "children");
            case "studentsdrivers/personal_driver_students": return children(user(), "drives");
            case "threewords/get_school_w3w":
                return row("schools", p("school_id")) == null ? o("error", "School not found") : o("w3w", s(row("schools", p("school_id")), "w3w"));
            case "v2/forward": return threeWords();
            case "users/call_child": return callChild();
            case "users/change_call_status": return callStatus();
            case "users/get_user_classera_card":
                return o("card_url", user() == null || s(user(), "card").isEmpty() ? "" : BASE + "/cards/" + id(user()) + ".png");
            // virtual classrooms
            case "vcrs/meetings": return meetings();
            case "vcrs/student_get_smart_classrooms": return classrooms();
            case "vcrs/student_launch": return vcrLink("link", "session_url");
            case "vcrs/view_recording": return vcrLink("recording_url", "link");
            default: return json(404, o("error", "Not found"));
        }
    }

    // ---- the start

    private Object appVersion() {
        Map<String, Object> app = (Map<String, Object>) StandIn.data().get("app");
        String v = p("version");
        if (!s(app, "fail_status").isEmpty()) {
            return json(Integer.parseInt(s(app, "fail_status")), o("error", "Server error"));
        }
        if (older(v, s(app, "min_version"))) {
            return json(400, o("msg", s(app, "msg"), "force", String.valueOf(older(v, s(app, "force_below"))), "store", s(app, "store")));
        }
        return o("status", "ok", "version", v);
    }

    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // a missing part counts as 0 ("1.9" is "1.9.0"); a part that is not a number, as below any
            int x = i >= a.length ? 0 : a[i].matches("\\d+") ? Integer.parseInt(a[i]) : -1, y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> school = row("schools", s(u, "school_id"));
        return o("id", id(u), "first_name", s(u, "first_name"), "family_name", s(u, "family_name"), "image_url", avatar(u),
                "role_id", s(u, "role_id"), "school_id", s(u, "school_id"), "school_name", s(school, "name"),
                "school_token", s(school, "token"), "grade", s(u, "grade").isEmpty() ? "-" : s(u, "grade"), "score", s(u, "score"),
                "score_img_color", s(u, "score_img_color"), "semester_id", s(u, "semester_id"), "year_id", s(u, "year_id"));
    }

    private Object notifications(Map<String, Object> u) {
        List<Map<String, Object>> all = where("notifications", "user_id", id(u));
        return o("unseenCount", String.valueOf(all.stream().filter(n -> !s(n, "seen").equals("true")).count()),
                "notifications", page(all, 20));
    }

    private Object switchRole() {
        if (roles(me).stream().noneMatch(r -> s(r, "role_id").equals(p("role_id")))) {
            return o("success", false, "error", "Role not found");
        }
        me.put("role_id", p("role_id"));
        return o("success", true, "role_id", p("role_id"), "school_token", s(row("schools", s(me, "school_id")), "token"));
    }

    private Object actions() {
        Map<String, Object> u = user(), out = o();
        ((Map<String, Object>) (u == null || u.get("deny") == null ? o() : u.get("deny"))).forEach((k, names) ->
                out.put(k, o("deny", ((List<String>) names).stream().map(n -> o("name", n)).collect(Collectors.toList()))));
        return out;
    }

    private Object schoolSettings() {
        Map<String, Object> sc = row("schools", p("school_id").isEmpty() ? s(me, "school_id") : p("school_id"));
        return sc == null ? o("error", "School not found") : o("School", o("id", id(sc), "name", s(sc, "name"),
                "allow_school_chat", s(sc, "allow_school_chat"), "allow_students_requests", s(sc, "allow_students_requests"),
                "allow_users_upload_eportfolios", s(sc, "allow_users_upload_eportfolios")));
    }

    private Object schools() {
        return ls(me, "schools").stream().map(i -> row("schools", i)).map(sc ->
                o("School", o("id", id(sc), "name", s(sc, "name"), "school_token", s(sc, "token")))).collect(Collectors.toList());
    }

    // ---- courses and content

    private Object studentCourses() {
        Map<String, Object> u = user();
        List<Object> out = where("lectures", "section_id", s(u, "section_id")).stream().map(l -> {
            Map<String, Object> c = row("courses", s(l, "course_id"));
            return o("Course", o("id", id(c), "icon", img("course-" + id(c)), "title", s(c, "title")), "Lecture", o("id", id(l)),
                    "Teacher", o("user_id", s(l, "teacher_user_id")));
        }).collect(Collectors.toList());
        return out.isEmpty() ? o("error", "No courses found") : out;
    }

    private Object teacherCourses() {
        String teacher = p("teacher_user_id").isEmpty() ? id(me) : p("teacher_user_id");
        List<Object> out = where("lectures", "teacher_user_id", teacher).stream().map(l -> {
            Map<String, Object> c = row("courses", s(l, "course_id"));
            return o("LectureDetailsView", o("course_id", id(c), "icon_url", img("course-" + id(c)), "course_title", s(c, "title"),
                    "lecture_id", id(l), "section_title", s(row("sections", s(l, "section_id")), "title")));
        }).collect(Collectors.toList());
        return out.isEmpty() ? o("error", "No courses found") : out;
    }

    private Object browse() {
        String course = p("course_id");
        Map<String, Object> out = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>(List.of("0"));
        where("preparations", "course_id", course).forEach(pr -> keys.add(id(pr)));
        for (String k : keys) {
            Map<String, Object> e = o(), prep = row("preparations", k), hw = o(), ex = o(), att = o();
            List<Object> vcr = new ArrayList<>(), disc = new ArrayList<>();
            if (!k.equals("0")) {
                e.put("preparation", o("id", k, "title", s(prep, "title"), "description", s(prep, "description")));
                if (!s(prep, "taxonomy_title").isEmpty()) {
                    e.put("taxonomy_title", s(prep, "taxonomy_title"));
                }
                List<String> st = ls(prep, "standards");
                Map<String, Object> standards = o();
                for (int i = 0; i < st.size(); i++) {
                    standards.put(String.valueOf(i + 1), st.get(i));
                }
                if (!st.isEmpty()) {
                    e.put("standards", standards);
                }
            }
            for (Map<String, Object> v : inPrep("vcrs", course, k)) {
                vcr.add(o("Vcr", o("id", id(v), "title", s(v, "title"), "starting_time", s(v, "starting_time"), "link", s(v, "link"))));
            }
            for (Map<String, Object> d : inPrep("discussions", course, k)) {
                disc.add(o("Post", o("id", id(d), "title", s(d, "title"), "created", s(d, "created"))));
            }
            for (Map<String, Object> a : inPrep("assignments", course, k)) {
                (s(a, "type").equals("Homework") ? hw : ex).put(id(a), stats(a, "solved_by", false));
            }
            for (Map<String, Object> a : inPrep("attachments", course, k)) {
                ((Map<String, Object>) att.computeIfAbsent(s(a, "main_type"), x -> o())).put(id(a), stats(a, "read_by", true));
            }
            e.putAll(o("vcr_rooms", vcr, "discussion_rooms", disc, "homework", hw, "exams", ex, "attachments", att));
            out.put(k, e);
        }
        return out;
    }

    private List<Map<String, Object>> inPrep(String table, String course, String prep) {
        return where(table, "course_id", course).stream().filter(r -> (s(r, "prep_id").isEmpty() ? "0" : s(r, "prep_id")).equals(prep)
                && visible(r, me)).collect(Collectors.toList());
    }

    // A student sees an item meant for them by id, else for their section, else for everyone.
    private static boolean visible(Map<String, Object> item, Map<String, Object> u) {
        List<String> students = ls(item, "student_ids"), sections = ls(item, "section_ids");
        return !s(u, "role_id").equals("6") || (!students.isEmpty() ? students.contains(id(u))
                : sections.isEmpty() || sections.contains(s(u, "section_id")));
    }

    private List<Map<String, Object>> targets(Map<String, Object> item) {
        if (!ls(item, "student_ids").isEmpty()) {
            return ls(item, "student_ids").stream().map(i -> row("users", i)).collect(Collectors.toList());
        }
        return students(sectionsOf(item));
    }

    private List<String> sectionsOf(Map<String, Object> item) {
        return !ls(item, "section_ids").isEmpty() ? ls(item, "section_ids") : where("lectures", "course_id", s(item, "course_id"))
                .stream().map(l -> s(l, "section_id")).distinct().collect(Collectors.toList());
    }

    private Map<String, Object> stats(Map<String, Object> item, String doneKey, boolean attachment) {
        List<Map<String, Object>> all = targets(item);
        long done = all.stream().filter(u -> ls(item, doneKey).contains(id(u))).count();
        String n = String.valueOf(all.size()), d = String.valueOf(done), pct = String.valueOf(all.isEmpty() ? 0 : done * 100 / all.size());
        Map<String, Object> m = attachment ? o("title", s(item, "title"), "read_percentage", pct, "read_count", d, "total_count", n,
                "publish_date", s(item, "created")) : o("title", s(item, "title"), "total_students", n, "solved_students_count", d,
                "solved_percentage", pct, "unread_comments", "0", "publish_date", s(item, "publishing_datetime"));
        List<String> secs = sectionsOf(item);
        m.put("sections_count", String.valueOf(secs.size()));
        m.put("sections_titles", secs.stream().map(i -> row("sections", i)).map(x -> o("title", s(x, "title"), "title_ara", s(x, "title_ara")))
                .collect(Collectors.toList()));
        if (ls(item, doneKey).contains(id(me))) {
            m.put("read", "1");
        }
        return m;
    }

    private Object movePrep() {
        Map<String, Object> item = row(p("type").equals("attachments") ? "attachments" : "assignments", p("id"));
        if (item == null) {
            return json(404, o("success", false, "error", "Item not found"));
        }
        item.put("prep_id", p("prep_id"));
        return o("success", true);
    }

    private Object attachment() {
        Map<String, Object> a = row("attachments", p("attachment_id")), u = user(), author;
        if (a == null) {
            return o("error", "Attachment not found");
        }
        if (u != null && s(u, "role_id").equals("6") && !ls(a, "read_by").contains(id(u))) {
            ls(a, "read_by").add(id(u));
        }
        author = row("users", s(a, "user_id"));
        return o("attachment", o("id", id(a), "type", s(a, "type"), "url", s(a, "url"), "title", s(a, "title"), "filename", s(a, "filename"),
                "is_like", String.valueOf(reacted(id(a), id(u), "1")), "is_understand", String.valueOf(reacted(id(a), id(u), "2")),
                "like_count", String.valueOf(t("reactions").stream().filter(r -> s(r, "attachment_id").equals(id(a)) && s(r, "type").equals("1")).count()),
                "course", s(row("courses", s(a, "course_id")), "title"), "created", s(a, "created"), "user_id", s(a, "user_id"),
                "name", name(author), "avatar", avatar(author)));
    }

    private boolean reacted(String attachment, String user, String type) {
        return t("reactions").stream().anyMatch(r -> s(r, "attachment_id").equals(attachment) && s(r, "user_id").equals(user) && s(r, "type").equals(type));
    }

    private Object react() {
        Map<String, Object> r = o("attachment_id", p("attachment_id"), "user_id", uid(), "type", p("type"));
        boolean undone = t("reactions").remove(r);
        if (!undone) {
            t("reactions").add(r);
        }
        return o("success", "1", "active", !undone);
    }

    private Object rating(boolean add) {
        if (add) {
            t("ratings").removeIf(r -> s(r, "model").equals(p("model")) && s(r, "model_id").equals(p("model_id")) && s(r, "user_id").equals(id(me)));
            add("ratings", "model", p("model"), "model_id", p("model_id"), "user_id", id(me), "value", p("value"), "author_id", p("author_id"));
        }
        List<Map<String, Object>> all = t("ratings").stream().filter(r -> s(r, "model").equalsIgnoreCase(p("model"))
                && s(r, "model_id").equals(p("model_id"))).collect(Collectors.toList());
        String avg = String.valueOf(Math.round(all.stream().mapToDouble(r -> Double.parseDouble(s(r, "value"))).average().orElse(0) * 10) / 10.0);
        return add ? o("newAverage", avg) : o("rated", all.stream().anyMatch(r -> s(r, "user_id").equals(id(me))) ? "1" : "0", "average", avg);
    }

    private Object comments(String table, String key, String value) {
        List<Map<String, Object>> all = where(table, key, value);
        return o("comments_count", String.valueOf(all.size()), "comments", page(all, 30).stream().map(c -> {
            Map<String, Object> u = row("users", s(c, "user_id"));
            return o("id", id(c), "user_id", s(c, "user_id"), "comment", s(c, "comment"), "name", name(u), "avatar", avatar(u), "created", s(c, "created"));
        }).collect(Collectors.toList()));
    }

    // GET reads the supervisor's checked mark; POST toggles it (the app uses both paths both ways).
    private Object checked(String table, String key) {
        Map<String, Object> item = row(table, p(key));
        if (item == null) {
            return json(400, o("errors", o("start", List.of("Item not found"))));
        }
        List<String> by = ls(item, "checked_by");
        if (method.equals("POST") && !by.remove(id(me))) {
            by.add(id(me));
        }
        return o("data", o("tsupv_checked_count", by.contains(id(me)) ? "1" : "0"));
    }

    private Object portfolios() {
        return o("posts", where("portfolio_posts", "user_id", uid()).stream().map(x -> o("id", id(x), "title", s(x, "title"),
                "brief", s(x, "brief"), "cover", s(x, "cover"), "created", s(x, "created"),
                "comments_count", String.valueOf(where("portfolio_comments", "post_id", id(x)).size()))).collect(Collectors.toList()));
    }

    private Object viewPost() {
        Map<String, Object> x = row("portfolio_posts", p("post_id"));
        if (x == null) {
            return o("error", "Post not found");
        }
        Map<String, Object> author = row("users", s(x, "user_id")), post = o("id", id(x), "title", s(x, "title"), "brief", s(x, "brief"),
                "details", s(x, "details"), "name", name(author), "avatar", avatar(author), "cover", s(x, "cover"));
        if (!s(x, "file_url").isEmpty()) {
            post.put("file_url", s(x, "file_url"));
        }
        return o("result", o("post", post, "comments", where("portfolio_comments", "post_id", id(x)).stream().map(c ->
                o("comment", s(c, "comment"), "name", name(row("users", s(c, "user_id"))), "avatar", avatar(row("users", s(c, "user_id"))),
                        "created", s(c, "created"))).collect(Collectors.toList())));
    }

    // ---- discussions

    private Object discussion() {
        Map<String, Object> d = row("discussions", p("post_id"));
        Map<String, Object> author = row("users", s(d, "user_id"));
        return d == null ? o("error", "Post not found") : o("post", o("id", id(d), "title", s(d, "title"), "body", s(d, "body"),
                "name", name(author), "avatar", avatar(author), "created", s(d, "created")));
    }

    private Object addDiscussionComment() {
        Map<String, Object> d = row("discussions", p("post_id")), u = user();
        if (d == null || u == null) {
            return o("error_message", "Post not found");
        }
        if (!visible(d, u)) {
            return o("error_message", "You are not authorized to make this action");
        }
        if (!s(d, "max_replies").isEmpty() && where("discussion_comments", "post_id", id(d)).stream()
                .filter(c -> s(c, "user_id").equals(id(u))).count() >= Integer.parseInt(s(d, "max_replies"))) {
            return o("error_message", "You've reached the maximum number of replies");
        }
        return o("success", true, "comment", add("discussion_comments", "post_id", id(d), "user_id", id(u), "comment", p("text"), "created", now()));
    }

    private Object studentsForTeacher() {
        List<Object> lectures = new ArrayList<>();
        Map<String, Object> sections = o();
        for (Map<String, Object> l : where("lectures", "teacher_user_id", id(me))) {
            Map<String, Object> sec = row("sections", s(l, "section_id"));
            lectures.add(o("id", id(l), "title", s(row("courses", s(l, "course_id")), "title") + " - " + s(sec, "title")));
            sections.put(id(sec), s(sec, "title"));
        }
        return o("students", students(sections.keySet()).stream().map(u -> o("img", avatar(u), "name", name(u), "section_id", s(u, "section_id"),
                "section_title", s(row("sections", s(u, "section_id")), "title"), "student_id", id(u))).collect(Collectors.toList()),
                "lectures", lectures, "sections", sections);
    }

    private Object addDiscussion() {
        List<String> lectures = indexed("Lecture");
        if (p("title").trim().isEmpty() || lectures.isEmpty() || row("lectures", lectures.get(0)) == null) {
            return json(400, o("errors", "A title and a lecture are required"));
        }
        return o("success", true, "Post", add("discussions", "course_id", s(row("lectures", lectures.get(0)), "course_id"), "prep_id", "0",
                "title", p("title"), "body", p("post"), "user_id", id(me), "created", now(), "hide_comments", p("hide_comments"),
                "lecture_ids", lectures, "section_ids", lectures.stream().map(l -> s(row("lectures", l), "section_id")).distinct()
                        .collect(Collectors.toList()), "student_ids", indexed("User"), "max_replies", "", "checked_by", new ArrayList<>()));
    }

    // ---- assignments

    private List<String> courseSections() {
        List<Map<String, Object>> lectures = where("lectures", "course_id", p("course_id"));
        List<Map<String, Object>> mine = lectures.stream().filter(l -> s(l, "teacher_user_id").equals(id(me))).collect(Collectors.toList());
        return (mine.isEmpty() ? lectures : mine).stream().map(l -> s(l, "section_id")).collect(Collectors.toList());
    }

    private Object teacherSections() {
        return courseSections().stream().map(i -> row("sections", i)).map(x -> o("section_id", id(x), "title", s(x, "title"),
                "title_ara", s(x, "title_ara"))).collect(Collectors.toList());
    }

    private Object lectureStudents() {
        return students(courseSections()).stream().map(u -> o("User", o("id", id(u), "first_name", s(u, "first_name"),
                "family_name", s(u, "family_name"), "image_url", avatar(u)))).collect(Collectors.toList());
    }

    private Object saveAssignment(Map<String, Object> edited) {
        Map<String, Object> a = edited != null ? edited : o("id", newId("assignments"), "course_id", p("course_id"), "prep_id", "0",
                "user_id", id(me), "solved_by", new ArrayList<>()), errors = o();
        if (edited == null && path.endsWith("edit_assignment")) {
            errors.put("id", List.of("Assignment not found"));
        }
        if (p("title").trim().isEmpty()) {
            errors.put("title", List.of("Title is required"));
        }
        if (p("due_datetime").compareTo(p("publishing_datetime")) < 0) {
            errors.put("due_datetime", List.of("The due date must be after the publishing date"));
        }
        if (!errors.isEmpty()) {
            return json(400, o("errors", errors));
        }
        params.forEach((k, v) -> {
            if (!k.contains("[") && !Set.of("access_token", "id", "course_id", "publish_to_section", "publish_to_student").contains(k)) {
                a.put(k, v);
            }
        });
        boolean sections = p("publish_to_section").equals("1");
        a.putAll(o("publish_type", sections ? "2" : "1", "section_ids", sections ? indexed("section_ids") : new ArrayList<>(),
                "student_ids", sections ? new ArrayList<>() : indexed("student_ids")));
        if (edited == null) {
            t("assignments").add(a);
        }
        return o("Assignment", o("id", id(a), "title", s(a, "title"), "show_hints", s(a, "show_hints"),
                "distribute_mark_on_questions", s(a, "distribute_mark_on_questions"), "show_responses", s(a, "show_responses")));
    }

    private Object assignmentDetails() {
        Map<String, Object> a = row("assignments", p("assignment_id")), fields = o();
        if (a == null) {
            return o("error", "Assignment not found");
        }
        for (String k : DETAIL_KEYS) {
            String v = s(a, k);
            fields.put(k, v.isEmpty() ? "null" : FLAGS.contains(k) && v.matches("[01]") ? String.valueOf(v.equals("1")) : v);
        }
        if (s(a, "type").equals("Exam") && s(a, "accept_submission_attachment").equals("1")) {
            fields.put("type", "Activity");
        }
        fields.put("id", id(a));
        return o("publish_type", s(a, "publish_type"), "assignment", o("Assignment", fields,
                "Lecture", ls(a, "section_ids").stream().map(i -> o("Section", o("id", i, "title", s(row("sections", i), "title")))).collect(Collectors.toList()),
                "Students", ls(a, "student_ids").stream().map(i -> row("users", i)).map(u -> o("User", o("id", id(u), "first_name",
                        s(u, "first_name"), "family_name", s(u, "family_name"), "avatar", avatar(u)))).collect(Collectors.toList())));
    }

    private Object assignmentList() {
        return where("assignments", "course_id", p("course_id")).stream().map(a -> o("Assignment", o("id", id(a), "title", s(a, "title"),
                "type", s(a, "type"), "publishing_datetime", s(a, "publishing_datetime"), "due_datetime", s(a, "due_datetime"),
                "show_responses", s(a, "show_responses"), "show_hints", s(a, "show_hints"),
                "distribute_mark_on_questions", s(a, "distribute_mark_on_questions")))).collect(Collectors.toList());
    }

    // ---- behaviours and assessments

    private Object behaviorGroups() {
        return o("success", true, "message", t("behavior_groups").stream().filter(g -> s(g, "type").equals(p("type"))
                && s(g, "school_id").equals(p("school_id").isEmpty() ? s(me, "school_id") : p("school_id")))
                .map(g -> o("BehaviorGroup", o("id", id(g), "title", s(g, "title")))).collect(Collectors.toList()));
    }

    private Object groupBehaviors() {
        Map<String, Object> g = row("behavior_groups", p("id"));
        return o("success", g != null, "message", g == null ? new ArrayList<>() : ((List<Map<String, Object>>) g.get("behaviors"))
                .stream().map(b -> o("Behavior", o("id", id(b), "title", s(b, "title")))).collect(Collectors.toList()));
    }

    private Object upload() {
        if (p("file").isEmpty()) {
            return json(400, o("error", "No file was sent"));
        }
        Map<String, Object> up = add("uploads", "user_id", id(me), "content_type", p("content_type"));
        // the stored file takes the extension the app sends in content_type, so its URL tells its kind
        up.put("filename", "behavior-" + id(up) + "-" + p("file") + (p("content_type").isEmpty() ? "" : "." + p("content_type")));
        return o("attachment_id", id(up), "url", BASE + "/files/" + s(up, "filename"));
    }

    private Object addBehavior() {
        if (row("users", p("student_id")) == null || behavior(p("behavior_id")) == null) {
            return json(400, o("success", false, "message", "A student and a behavior are required"));
        }
        Map<String, Object> b = add("student_behaviors", "teacher_user_id", id(me));
        params.forEach((k, v) -> {
            if (!k.equals("access_token")) {
                b.put(k, v);
            }
        });
        return o("success", true, "id", id(b));
    }

    private Map<String, Object>[] behavior(String id) {
        for (Map<String, Object> g : t("behavior_groups")) {
            for (Map<String, Object> b : (List<Map<String, Object>>) g.get("behaviors")) {
                if (id(b).equals(id)) {
                    return new Map[]{g, b};
                }
            }
        }
        return null;
    }

    private Object studentBehaviors() {
        String role = s(me, "role_id");
        return o("success", true, "behaviors", where("student_behaviors", "student_id", uid()).stream()
                .filter(b -> behavior(s(b, "behavior_id")) != null).filter(b -> !role.equals("6") || s(b, "show_to_student").equals("1"))
                .filter(b -> !role.equals("3") || s(b, "show_to_guardian").equals("1")).map(b -> {
                    Map<String, Object>[] gb = behavior(s(b, "behavior_id"));
                    Map<String, Object> teacher = row("users", s(b, "teacher_user_id")), course = row("courses", s(b, "course_id")),
                            up = row("uploads", s(b, "attachment_id"));
                    return o("id", id(b), "behavior_group_title", s(gb[0], "title"), "behavior_title", s(gb[1], "title"),
                            "action_point", s(gb[1], "action_point"), "action_title", s(gb[1], "action_title"),
                            "course_title", course == null ? "-" : s(course, "title"), "course_title_ara", course == null ? "-" : s(course, "title_ara"),
                            "teacher_first_name", s(teacher, "first_name"), "teacher_family_name", s(teacher, "family_name"),
                            "date", s(b, "date"), "details", s(b, "details"), "attachment_url", up == null ? "-" : BASE + "/files/" + s(up, "filename"));
                }).collect(Collectors.toList()));
    }

    private Object assessmentDetail() {
        Map<String, Object> a = row("assessments", p("assessment_id"));
        return a == null ? o("error", "Assessment not found") : o("hide_percentage", s(a, "hide_percentage"),
                "assessment", o("title", s(a, "title"), "full_mark", s(a, "full_mark"), "student_mark", s(a, "student_mark"),
                        "percentage", s(a, "percentage")), "details", a.get("details"));
    }

    private Object assessments() {
        return where("assessments", "student_id", uid()).stream().map(a -> o("Assessment", o("id", id(a), "title", s(a, "title"),
                "full_mark", s(a, "full_mark"), "student_mark", s(a, "student_mark"), "percentage", s(a, "percentage"),
                "hide_percentage", s(a, "hide_percentage")))).collect(Collectors.toList());
    }

    // ---- supervisor tools

    private List<Map<String, Object>> teachers() {
        return t("users").stream().filter(u -> roles(u).stream().anyMatch(r -> s(r, "role_id").equals("4"))
                && s(u, "school_id").equals(s(me, "school_id"))).collect(Collectors.toList());
    }

    private Object visits() {
        return where("class_visits", "tsup_user_id", id(me)).stream().map(v -> {
            Map<String, Object> teacher = row("users", s(v, "teacher_user_id"));
            return o("ClassVisit", o("assessment_id", s(v, "assessment_id"), "id", id(v), "tsup_user_id", s(v, "tsup_user_id"),
                    "date", s(v, "date"), "private_visit", s(v, "private_visit"), "school_name", s(row("schools", s(teacher, "school_id")), "name"),
                    "teacher_full_name", name(teacher), "lecture_timeslot_title", s(v, "lecture_timeslot_title")));
        }).collect(Collectors.toList());
    }

    private Object visitChoices() {
        Map<String, Object> teachers = o(), assessments = o();
        teachers().forEach(u -> teachers.put(id(u), name(u)));
        t("visit_assessments").forEach(a -> assessments.put(id(a), s(a, "name")));
        return o("teachers", teachers, "assessments", assessments);
    }

    private Object timeslots() {
        String day;
        try {
            String[] d = p("date").split("-");
            day = LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).getDayOfWeek()
                    .getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        } catch (Exception e) {
            day = "";
        }
        Map<String, Object> out = o();
        for (Map<String, Object> slot : where("timeslots", "teacher_user_id", p("teacher_id"))) {
            if (ls(slot, "days").contains(day)) {
                out.put(id(slot), s(slot, "title"));
            }
        }
        return out;
    }

    private Object addVisit() {
        if (row("users", p("teacher_id")) == null || row("visit_assessments", p("assessment_id")) == null || p("date").isEmpty()) {
            return json(400, o("errors", "A teacher, an assessment and a date are required"));
        }
        return o("success", true, "ClassVisit", add("class_visits", "tsup_user_id", id(me), "teacher_user_id", p("teacher_id"),
                "assessment_id", p("assessment_id"), "lectures_timeslot_id", p("lectures_timeslot_id"),
                "lecture_timeslot_title", p("lectures_timeslot_title"), "date", p("date"), "private_visit", p("private_visit")));
    }

    private Object surveys() {
        return where("surveys", "school_id", s(me, "school_id")).stream().map(x -> o("Assessment", o("id", id(x), "title", s(x, "title"),
                "AssessmentType", s(x, "AssessmentType")))).collect(Collectors.toList());
    }

    // The publish page PublishSurvey shows: the survey, where it is published, and a form that publishes it to sections.
    private Object surveyPage() {
        Map<String, Object> u = byToken(p("authtoken")), survey = row("surveys", p("aid"));
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Survey</title></head><body>");
        if (u == null || survey == null) {
            return text(u == null ? 401 : 404, "text/html", b + (u == null ? BAD : "Survey not found") + "</body></html>");
        }
        List<Map<String, Object>> sections = where("sections", "school_id", s(survey, "school_id"));
        if (method.equals("POST")) {
            add("survey_publications", "survey_id", id(survey), "user_id", id(u), "created", now(), "section_ids",
                    sections.stream().map(Api::id).filter(i -> params.containsKey("section_" + i)).collect(Collectors.toList()));
            b.append("<p id=\"done\">Published.</p>");
        }
        b.append("<h1>").append(esc(s(survey, "title"))).append("</h1><ol>");
        ls(survey, "questions").forEach(q -> b.append("<li>").append(esc(q)).append("</li>"));
        b.append("</ol><ul>");
        where("survey_publications", "survey_id", id(survey)).forEach(x -> b.append("<li>Published on ").append(s(x, "created"))
                .append(" to ").append(ls(x, "section_ids").stream().map(i -> esc(s(row("sections", i), "title"))).collect(Collectors.joining(", "))).append("</li>"));
        b.append("</ul><form method=\"post\">");
        sections.forEach(x -> b.append("<label><input type=\"checkbox\" name=\"section_").append(id(x)).append("\">")
                .append(esc(s(x, "title"))).append("</label><br>"));
        return text(200, "text/html", b.append("<button type=\"submit\">Publish</button></form></body></html>").toString());
    }

    private Object periods() {
        return o("periods", t("periods").stream().map(x -> o("periods", id(x), "title", s(x, "title"), "weeks", x.get("weeks")))
                .collect(Collectors.toList()), "teachers", teachers().stream().map(u -> o("User", o("id", id(u), "full_name", name(u),
                "teacher_id", s(u, "teacher_id")))).collect(Collectors.toList()));
    }

    private Object teacherStatus(boolean save) {
        Map<String, Object> period = row("periods", p("period_id"));
        if (period == null || !((Map<String, Object>) period.get("weeks")).containsKey(p("week_number"))) {
            return json(400, o("errors", "The week is not in the chosen period"));
        }
        Map<String, Object> rec = t("teacher_statuses").stream().filter(r -> s(r, "teacher_user_id").equals(p("teacher_user_id"))
                && s(r, "period_id").equals(p("period_id")) && s(r, "week_number").equals(p("week_number"))).findFirst().orElse(null);
        if (rec == null) {
            rec = o("teacher_user_id", p("teacher_user_id"), "period_id", p("period_id"), "week_number", p("week_number"), "values", o());
            if (save) {
                t("teacher_statuses").add(rec);
            }
        }
        Map<String, Object> values = (Map<String, Object>) rec.get("values");
        if (save) {
            t("monitor_items").forEach(i -> {
                if (params.containsKey(s(i, "key"))) {
                    values.put(s(i, "key"), String.valueOf(p(s(i, "key")).equals("1")));
                }
            });
            rec.put("teacher_id", p("teacher_id"));
            return o("success", true);
        }
        return o("MonitoringTeachersActivity", o("status", t("monitor_items").stream().map(i -> o("key", s(i, "key"), "title", s(i, "title"),
                "title_ar", s(i, "title_ar"), "value", values.getOrDefault(s(i, "key"), "false"))).collect(Collectors.toList())));
    }

    private Object teachersList() {
        if (!Set.of("8", "11").contains(s(me, "role_id"))) {
            return json(403, o("errors", "You are not authorized to make this action"));
        }
        return o("Teachers", teachers().stream().map(u -> o("User", o("id", id(u), "school_id", s(u, "school_id"),
                "photo_filename", "user-" + id(u) + ".png", "score", s(u, "score"), "teacher_id", s(u, "teacher_id"), "full_name_en", name(u),
                "full_name_ar", s(u, "name_ar").isEmpty() ? name(u) : s(u, "name_ar"), "avatar", avatar(u)))).collect(Collectors.toList()));
    }

    // ---- parents, the gate

    private Object children(Map<String, Object> u, String key) {
        return ls(u, key).stream().map(i -> row("users", i)).map(c -> {
            Map<String, Object> call = activeCall(id(c));
            return o("User", o("id", id(c), "first_name", s(c, "first_name"), "family_name", s(c, "family_name"), "image_url", avatar(c),
                    "level", s(c, "grade"), "score", s(c, "score"), "school_id", s(c, "school_id"),
                    "school_name", s(row("schools", s(c, "school_id")), "name"), "semester_id", s(c, "semester_id"), "year_id", s(c, "year_id"),
                    "call_status", s(call, "status"), "call_request_id", s(call, "id")));
        }).collect(Collectors.toList());
    }

    // The child's call still open: "0" calling, "1" dismissed, "3" left the school ("2" cancelled and "4" arrived are closed).
    private Map<String, Object> activeCall(String child) {
        Map<String, Object> last = null;
        for (Map<String, Object> c : where("calls", "child_id", child)) {
            if (Set.of("0", "1", "3").contains(s(c, "status"))) {
                last = c;
            }
        }
        return last;
    }

    private Object threeWords() {
        for (Map<String, Object> a : t("three_word_addresses")) {
            if (s(a, "words").equalsIgnoreCase(p("addr"))) {
                return o("words", s(a, "words"), "geometry", o("lat", a.get("lat"), "lng", a.get("lng")), "language", "en",
                        "status", o("status", 200, "reason", "OK"));
            }
        }
        return o("status", o("code", 300, "message", "Invalid or non-existent 3 word address"));
    }

    private Object callChild() {
        Map<String, Object> child = row("users", p("user_id"));
        if (child == null || !(ls(me, "children").contains(id(child)) || ls(me, "drives").contains(id(child)))) {
            return json(400, o("errors", o("not_allowed", "You can not call this student")));
        }
        Map<String, Object> call = activeCall(id(child));
        if (call != null) {
            return o("requestId", id(call), "errors", List.of("already_called"));
        }
        return o("success", true, "requestId", id(add("calls", "child_id", id(child), "caller_id", id(me), "status", "0", "created", now())));
    }

    private Object callStatus() {
        Map<String, Object> call = row("calls", p("id"));
        if (call == null || !s(call, "child_id").equals(p("user_id"))) {
            return json(400, o("errors", o("request", "Call request not found")));
        }
        call.put("status", p("status"));
        call.put("updated", now());
        return o("success", true);
    }

    // ---- virtual classrooms

    private Object meetings() {
        return o("virtual_meetings", where("meetings", "school_id", s(me, "school_id")).stream().filter(m -> s(m, "semester_id").equals(p("semester_id")))
                .map(m -> o("id", id(m), "starting_time", s(m, "starting_time"), "title", s(m, "title"))).collect(Collectors.toList()));
    }

    private Object classrooms() {
        boolean old = p("old").equals("1");
        String now = now();
        Comparator<String> order = old ? Comparator.reverseOrder() : Comparator.naturalOrder();
        Set<String> sections = new LinkedHashSet<>();
        (s(me, "role_id").equals("3") ? ls(me, "children").stream().map(i -> row("users", i)) : List.of(me).stream())
                .forEach(u -> sections.add(s(u, "section_id")));
        if (s(me, "role_id").equals("4")) {
            where("lectures", "teacher_user_id", id(me)).forEach(l -> sections.add(s(l, "section_id")));
        }
        List<Map<String, Object>> all = where("vcrs", "semester_id", p("semester_id")).stream()
                .filter(v -> ls(v, "section_ids").stream().anyMatch(sections::contains) && s(v, "starting_time").compareTo(now) < 0 == old)
                .sorted(Comparator.comparing((Map<String, Object> v) -> s(v, "starting_time"), order))
                .collect(Collectors.toList());
        List<Map<String, Object>> page = page(all, 10);
        if (page.isEmpty() && number("p", 1) > 1) {
            return json(404, o("message", "No more data"));
        }
        return page.stream().map(v -> o("Vcr", o("id", id(v), "starting_time", s(v, "starting_time"), "title", s(v, "title"))))
                .collect(Collectors.toList());
    }

    private Object vcrLink(String field, String key) {
        // a meeting's id launches the meeting, as a classroom's launches the classroom
        Map<String, Object> v = row("vcrs", p("id"));
        v = v != null ? v : row("meetings", p("id"));
        if (v == null || s(v, field).isEmpty()) {
            return json(404, o("error", "The session is not available"));
        }
        return o(key, s(v, field));
    }

    // ---- files and images

    private Object png(int w, int h) {
        try {
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            // Every image path gets one flat colour picked from the hash of its path, not a stored
            // picture.
            Color c = new Color(path.hashCode() & 0x7f7f7f | 0x404040);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    image.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Answer(200, "image/png", out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object file() {
        String name = path.substring(path.lastIndexOf('/') + 1), ext = name.replaceAll(".*\\.", "");
        Map<String, Object> v = path.startsWith("vcr/") ? row("vcrs", name) : path.startsWith("meeting/") ? row("meetings", name) : null;
        if (v != null || ext.equals("html")) {
            return text(200, "text/html", "<html><body><h1>" + esc(v == null ? name : s(v, "title")) + "</h1></body></html>");
        }
        // Any other file gets a short text body naming the file, under a type taken from its
        // extension, rather than the file's bytes.
        return text(200, Map.of("pdf", "application/pdf", "mp3", "audio/mpeg", "mp4", "video/mp4").getOrDefault(ext, "application/octet-stream"),
                "Sample file " + name);
    }

    // ---- helpers

    private static Answer json(int status, Object value) {
        return text(status, "application/json; charset=utf-8", StandIn.Json.write(value));
    }

    private static Answer text(int status, String type, String body) {
        return new Answer(status, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<Map<String, Object>> t(String table) {
        return StandIn.table(table);
    }

    private static Map<String, Object> row(String table, String id) {
        return StandIn.row(table, id);
    }

    private static List<Map<String, Object>> where(String table, String key, String value) {
        return t(table).stream().filter(r -> s(r, key).equals(value)).collect(Collectors.toList());
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    // The list under this key, put into the row when it is missing so that it can be changed in place.
    private static List<String> ls(Map<String, Object> m, String key) {
        if (m == null) {
            return new ArrayList<>();
        }
        return (List<String>) m.compute(key, (k, v) -> v instanceof List ? v : new ArrayList<>());
    }

    private static List<Map<String, Object>> roles(Map<String, Object> u) {
        return u == null || !(u.get("roles") instanceof List) ? new ArrayList<>() : (List<Map<String, Object>>) u.get("roles");
    }

    private static String id(Map<String, Object> m) {
        return s(m, "id");
    }

    private static String name(Map<String, Object> u) {
        return (s(u, "first_name") + " " + s(u, "family_name")).trim();
    }

    private static String img(String name) {
        return BASE + "/img/" + name + ".png";
    }

    private static String avatar(Map<String, Object> u) {
        return u == null ? "" : s(u, "image").isEmpty() ? img("user-" + id(u)) : s(u, "image");
    }

    private static List<Map<String, Object>> students(Collection<String> sections) {
        return t("users").stream().filter(u -> s(u, "role_id").equals("6") && sections.contains(s(u, "section_id"))).collect(Collectors.toList());
    }

    private static Map<String, Object> byToken(String token) {
        return token == null || token.isEmpty() ? null : t("users").stream().filter(u -> token.equals(s(u, "token"))).findFirst().orElse(null);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String newId(String table) {
        return String.valueOf(t(table).stream().mapToLong(r -> id(r).matches("\\d+") ? Long.parseLong(id(r)) : 0).max().orElse(0) + 1);
    }

    private static Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> r = o("id", newId(table));
        r.putAll(o(kv));
        t(table).add(r);
        return r;
    }

    // A request value; the text "null" (an unset session) counts as none.
    private String p(String key) {
        String v = params.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private int number(String key, int fallback) {
        return p(key).matches("\\d+") ? Integer.parseInt(p(key)) : fallback;
    }

    /** The user the request names (user_id), else the token's user. */
    private Map<String, Object> user() {
        return p("user_id").isEmpty() ? me : row("users", p("user_id"));
    }

    private String uid() {
        return p("user_id").isEmpty() ? id(me) : p("user_id");
    }

    // Volley's form arrays: name[0], name[1], ... in index order.
    private List<String> indexed(String name) {
        Map<Integer, String> values = new TreeMap<>();
        Pattern pattern = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]");
        params.forEach((k, v) -> {
            Matcher m = pattern.matcher(k);
            if (m.matches()) {
                values.put(Integer.parseInt(m.group(1)), v);
            }
        });
        return new ArrayList<>(values.values());
    }

    private <T> List<T> page(List<T> all, int size) {
        int r = number("r", size), from = (number("p", 1) - 1) * r;
        return from < 0 || from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + r)));
    }
}
