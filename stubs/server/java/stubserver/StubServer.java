/*
 * Stub server: a small stand-in for the app's volunteer-management web service, which cannot be had
 * here. It serves only the endpoints the app calls (see README.md), written from the
 * app's own callers and models, and does the work on its data file (stubs/server/data.json) and on
 * volunteers kept in memory. It listens on 127.0.0.1 only.
 * Settings: rvms.header (Authorization Basic value), rvms.data (data file), rvms.port (main only).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class StubServer {
    private static final String SESSION_EXPIRED = "Session expired, please log in again";
    private static final String[] GENDERS = {"Male", "Female", "Other"};
    /** Form fields the registration screen requires (ActivityRegisterYourSelf.isValidateForm). */
    private static final String[] REGISTRATION_REQUIRED = {"Name", "FatherName", "Gender", "Education", "Email", "password",
            "ContactNo", "Address", "District", "Tehsil", "Occupation", "EmergencyName", "EmergencyRelation",
            "EmergencyContact", "EmergencyAddress"};
    /** Form fields the update screen requires (ActivityUpdateData.isValidateForm). */
    private static final String[] UPDATE_REQUIRED = {"Email", "EmergencyName", "EmergencyRelation", "EmergencyContact",
            "EmergencyAddress"};
    /** Form key, lookup list in the data file. */
    private static final String[][] LOOKUPS = {{"Province", "province"}, {"Division", "division"}, {"District", "district"},
            {"Tehsil", "tehsil"}, {"Education", "education"}, {"Occupation", "occupation"}, {"EmergencyRelation", "relation"},
            {"blood_group", "blood_group"}, {"school_type_id", "school_type"}};
    /** Child form key, its list, the parent key in that list, parent form key. */
    private static final String[][] PARENTS = {{"Tehsil", "tehsil", "district_id", "District"},
            {"District", "district", "division_id", "Division"}, {"Division", "division", "province_id", "Province"}};
    /** Profile key (SISUserProfileModel), form key. */
    private static final String[][] PROFILE = {{"full_name", "Name"}, {"father_husband_name", "FatherName"},
            {"dob", "DateOfBirth"}, {"gender", "Gender"}, {"email", "Email"}, {"cnic", "CNIC"}, {"contact_no", "ContactNo"},
            {"address", "Address"}, {"university_college", "university_college"}, {"occupation", "Occupation"},
            {"education", "Education"}, {"province_id", "Province"}, {"division_id", "Division"},
            {"district_id", "District"}, {"tehsil_id", "Tehsil"}};

    private interface Endpoint {
        JsonObject handle(Request request);
    }

    private static final class Route {
        final String method;
        final boolean needsToken;
        final Endpoint endpoint;

        Route(String method, boolean needsToken, Endpoint endpoint) {
            this.method = method;
            this.needsToken = needsToken;
            this.endpoint = endpoint;
        }
    }

    private static final class Request {
        JsonObject body;
        Volunteer volunteer;
        String base;
    }

    private static final class Volunteer {
        String id;
        String password;
        JsonObject profile = new JsonObject();
        JsonObject form = new JsonObject();
        JsonArray programFeedback;
        final Set<String> passed = new HashSet<>();
        final Set<String> failed = new HashSet<>();
        final Set<String> campaigns = new HashSet<>();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Volunteer> byEmail = new HashMap<>();
    private final Map<String, Volunteer> byId = new HashMap<>();
    private final Map<String, Volunteer> tokens = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final JsonObject data;
    private final HttpServer server;
    private int nextId = 1;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(Integer.parseInt(System.getProperty("rvms.port", "8089")));
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("Stub server listening on http://127.0.0.1:" + stub.getPort() + "/");
        stub.stopped.await();
    }

    private StubServer(int port) throws IOException {
        String path = System.getProperty("rvms.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        routes.put("volunteer_master", new Route("GET", false, this::volunteerMaster));
        routes.put("feedback_questions", new Route("GET", false, this::feedbackQuestions));
        routes.put("app_version", new Route("GET", false, this::appVersion));
        routes.put("volunteer_registration", new Route("POST", false, this::register));
        routes.put("master_login_volunteer", new Route("POST", false, this::masterLogin));
        routes.put("forgot_password", new Route("POST", false, this::forgotPassword));
        routes.put("login_volunteer", new Route("POST", true, this::login));
        routes.put("volunteer_updated", new Route("POST", true, this::updateProfile));
        routes.put("tutorials", new Route("POST", true, this::tutorials));
        routes.put("questions", new Route("POST", true, this::questions));
        routes.put("results", new Route("POST", true, this::results));
        routes.put("feedback", new Route("POST", true, this::feedback));
        routes.put("feedback_plsp", new Route("POST", true, this::programFeedback));
        routes.put("campaign_registeration", new Route("POST", true, this::campaignRegistration));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        stopped.countDown();
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
            if (path.startsWith("media/") || path.startsWith("certificate/")) {
                // opened by the app in a viewer (browser intent), so no Authorization header
                page(exchange, path, base);
                return;
            }
            String expected = "Basic " + System.getProperty("rvms.header", "cnZtczpydm1z");
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, failure("Unauthorized", 401));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, failure("Unknown endpoint: " + path, 404));
                return;
            }
            if (!route.method.equals(exchange.getRequestMethod())) {
                send(exchange, 405, failure(path + "/ takes " + route.method, 405));
                return;
            }
            Request request = new Request();
            request.base = base;
            request.body = readBody(exchange);
            if (request.body == null) {
                send(exchange, 200, failure("The request body is not JSON"));
                return;
            }
            if (route.needsToken) {
                String token = exchange.getRequestHeaders().getFirst("token");
                request.volunteer = token == null ? null : tokens.get(token);
                if (request.volunteer == null) {
                    send(exchange, 200, failure(SESSION_EXPIRED, 402));
                    return;
                }
            }
            send(exchange, 200, route.endpoint.handle(request));
        } catch (RuntimeException e) {
            send(exchange, 500, failure("Server error: " + e, 500));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- GET endpoints

    /** volunteer_master/ (100): the lookup lists; province/division under both names the screens read. */
    private JsonObject volunteerMaster(Request request) {
        JsonObject reply = success("");
        for (String list : new String[]{"education", "occupation", "relation", "blood_group", "school_type", "course_type",
                "district", "tehsil"}) {
            reply.add(list, list(list));
        }
        reply.add("province", list("province"));
        reply.add("province_name", list("province"));
        reply.add("division", list("division"));
        reply.add("division_name", list("division"));
        return reply;
    }

    /** feedback_questions/ (111): every question offers the grades as its answers. */
    private JsonObject feedbackQuestions(Request request) {
        JsonObject reply = success("");
        JsonArray questions = list("feedback_questions");
        for (JsonElement question : questions) {
            question.getAsJsonObject().add("answers", list("feedback_grades"));
        }
        reply.add("feedback_questions", questions);
        reply.add("feedback_ans", list("feedback_grades"));
        return reply;
    }

    /** app_version/ (Keys.readUrlVersionUpdate): the current version. */
    private JsonObject appVersion(Request request) {
        JsonObject reply = success("");
        reply.addProperty("versionCode", text(data, "versionCode"));
        reply.addProperty("versionName", text(data, "versionName"));
        return reply;
    }

    // ---------------------------------------------------------------- account

    /** volunteer_registration/ (101): RegistrationFormObject. */
    private JsonObject register(Request request) {
        JsonObject form = request.body;
        String error = checkForm(form, REGISTRATION_REQUIRED);
        if (error == null && text(form, "password").length() < 6) {
            error = "The password must be at least 6 characters";
        }
        if (error == null && text(form, "Occupation").equals("6") && text(form, "university_college").trim().isEmpty()) {
            error = "Please fill in university_college";
        }
        if (error != null) {
            return failure(error);
        }
        String email = emailKey(form);
        if (byEmail.containsKey(email)) {
            return failure("This email is already registered");
        }
        Volunteer volunteer = new Volunteer();
        volunteer.id = String.valueOf(nextId++);
        volunteer.password = text(form, "password");
        volunteer.profile.addProperty("id", volunteer.id);
        volunteer.profile.addProperty("sis_user", "N");
        volunteer.profile.addProperty("is_complete", "N");
        fillProfile(volunteer, form);
        byEmail.put(email, volunteer);
        byId.put(volunteer.id, volunteer);
        return success("Registration successful. Please log in with " + text(form, "Email").trim());
    }

    /** master_login_volunteer/ (103): LoginObject; a fresh token replaces the volunteer's earlier one. */
    private JsonObject masterLogin(Request request) {
        Volunteer volunteer = credentials(request.body);
        if (volunteer == null) {
            return failure("Invalid email or password");
        }
        tokens.values().removeIf(v -> v == volunteer);
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), volunteer);
        JsonObject reply = success("Login successful");
        reply.addProperty("token", token.toString());
        reply.addProperty("volunteer_id", volunteer.id);
        reply.add("volounteer_profile", volunteer.profile.deepCopy());
        reply.add("course_type", list("course_type"));
        reply.add("lang", list("lang"));
        JsonArray courses = new JsonArray();
        for (JsonObject course : courses()) {
            courses.add(courseEntry(course));
        }
        reply.add("course", courses);
        reply.add("exams", loginExams());
        reply.addProperty("versionCode", text(data, "versionCode"));
        return reply;
    }

    /** login_volunteer/ (103): LoginObject; the volunteer's course state, certificates, exams, campaigns. */
    private JsonObject login(Request request) {
        Volunteer volunteer = credentials(request.body);
        if (volunteer == null) {
            return failure("Invalid email or password");
        }
        JsonObject reply = success("");
        reply.addProperty("volunteer_id", volunteer.id);
        reply.add("csp_cpr", courseStates(volunteer, "1"));
        reply.add("csp_plsp", courseStates(volunteer, "2"));
        String cpr = certificate(volunteer, "1", request.base);
        reply.addProperty("certificatecpr", cpr);
        reply.addProperty("certificateplsp", certificate(volunteer, "2", request.base));
        reply.addProperty("certificate", cpr);
        reply.add("exams", loginExams());
        reply.add("EmergancyCampaign", list("campaigns"));
        reply.add("OfferedCourses", new JsonArray());
        return reply;
    }

    /** forgot_password/ (102): ForgetPasswordObject. */
    private JsonObject forgotPassword(Request request) {
        String email = emailKey(request.body);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failure("Please enter a valid email");
        }
        if (!byEmail.containsKey(email)) {
            return failure("No volunteer is registered with this email");
        }
        return success("Password reset instructions have been sent to " + email);
    }

    /** volunteer_updated/ (123): UpdateProfileModel; "-1" ids and empty texts keep the stored values. */
    private JsonObject updateProfile(Request request) {
        JsonObject form = request.body;
        Volunteer volunteer = byId.get(text(form, "id"));
        if (volunteer == null) {
            return failure("Profile not found");
        }
        if (volunteer != request.volunteer) {
            return failure("You can only update your own profile");
        }
        String error = checkForm(form, UPDATE_REQUIRED);
        String password = text(form, "password");
        if (error == null && !password.isEmpty() && password.length() < 6) {
            error = "The password must be at least 6 characters";
        }
        if (error != null) {
            return failure(error);
        }
        String email = emailKey(form);
        Volunteer other = byEmail.get(email);
        if (other != null && other != volunteer) {
            return failure("This email is already registered");
        }
        if (!password.isEmpty()) {
            volunteer.password = password;
        }
        byEmail.remove(text(volunteer.profile, "email").toLowerCase(Locale.ROOT));
        fillProfile(volunteer, form);
        byEmail.put(email, volunteer);
        volunteer.profile.addProperty("is_complete", "Y");
        return success("Profile updated successfully");
    }

    // ---------------------------------------------------------------- courses and exams

    /** tutorials/ (106): {course_id, Volunteer_id}; the course's tutorials and its exam. */
    private JsonObject tutorials(Request request) {
        JsonObject course = find(courses(), "course_id", text(request.body, "course_id"));
        if (course == null) {
            return failure("Course not found");
        }
        JsonArray tutorials = new JsonArray();
        for (JsonElement element : course.getAsJsonArray("tutorials")) {
            JsonObject tutorial = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", text(tutorial, "id"));
            item.addProperty("tutorial_name", text(tutorial, "tutorial_name"));
            item.addProperty("document", link(text(tutorial, "document"), request.base));
            item.addProperty("video_link", link(text(tutorial, "video_link"), request.base));
            tutorials.add(item);
        }
        JsonObject exam = course.getAsJsonObject("exam");
        JsonObject examItem = new JsonObject();
        examItem.addProperty("e_id", text(exam, "e_id"));
        examItem.addProperty("exam_name", text(exam, "exam_name"));
        examItem.addProperty("duration", text(exam, "duration"));
        examItem.addProperty("course_id", text(course, "course_id"));
        examItem.addProperty("course_name", text(course, "course_name"));
        JsonArray exams = new JsonArray();
        exams.add(examItem);
        JsonObject reply = success("");
        reply.add("tutorials", tutorials);
        reply.add("exams", exams);
        return reply;
    }

    /** questions/ (107): {exam_id, lang, ...}; the exam's questions and options in that language. */
    private JsonObject questions(Request request) {
        JsonObject course = courseOfExam(text(request.body, "exam_id"));
        if (course == null) {
            return failure("Exam not found");
        }
        String lang = text(request.body, "lang");
        if (find(array(data, "lang"), "id", lang) == null) {
            return failure("Unknown language: " + lang);
        }
        JsonObject exam = course.getAsJsonObject("exam");
        JsonArray questions = new JsonArray();
        for (JsonElement element : exam.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("q_id", text(question, "q_id"));
            item.addProperty("e_id", text(exam, "e_id"));
            item.addProperty("exam_name", text(exam, "exam_name"));
            item.addProperty("course_name", text(course, "course_name"));
            item.addProperty("question", text(question.getAsJsonObject("question"), lang));
            item.addProperty("duration", text(exam, "duration"));
            JsonArray answers = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.addProperty("option_id", text(o.getAsJsonObject(), "option_id"));
                option.addProperty("option", text(o.getAsJsonObject().getAsJsonObject("option"), lang));
                answers.add(option);
            }
            item.add("answers", answers);
            questions.add(item);
        }
        JsonObject reply = success("");
        reply.add("questions", questions);
        return reply;
    }

    /**
     * results/ (108): PaperSubmitionObject. Graded against the answer key; 70% passes. Only a final
     * exam (exam_flag other than "1", the PLSP pre-test) is recorded, for the course the exam belongs to.
     */
    private JsonObject results(Request request) {
        JsonObject course = courseOfExam(text(request.body, "exam_id"));
        if (course == null) {
            return failure("Exam not found");
        }
        Map<String, String> given = new HashMap<>();
        JsonElement answers = member(request.body, "Answers");
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement answer : answers.getAsJsonArray()) {
                if (answer.isJsonObject()) {
                    given.put(text(answer.getAsJsonObject(), "q_id"), text(answer.getAsJsonObject(), "a_id"));
                }
            }
        }
        JsonObject exam = course.getAsJsonObject("exam");
        JsonArray questions = exam.getAsJsonArray("questions");
        int right = 0;
        for (JsonElement question : questions) {
            if (text(question.getAsJsonObject(), "answer").equals(given.get(text(question.getAsJsonObject(), "q_id")))) {
                right++;
            }
        }
        int total = questions.size();
        boolean pass = right * 100 >= total * 70;
        boolean preTest = text(request.body, "exam_flag").equals("1");
        String courseId = text(course, "course_id");
        Volunteer volunteer = request.volunteer;
        if (!preTest && pass) {
            volunteer.passed.add(courseId);
            volunteer.failed.remove(courseId);
        } else if (!preTest && !volunteer.passed.contains(courseId)) {
            volunteer.failed.add(courseId);
        }
        String message = String.format(Locale.ROOT, "%s%s: %d of %d correct (%d%%). %s", preTest ? "Pre-test, " : "",
                text(exam, "exam_name"), right, total, total == 0 ? 0 : right * 100 / total,
                pass ? "You passed." : "You did not pass: 70% is needed.");
        JsonObject reply = success(message);
        reply.addProperty("result", pass ? "pass" : "fail");
        return reply;
    }

    // ---------------------------------------------------------------- feedback and campaigns

    /** feedback/ (106): FeedBackPostObject. */
    private JsonObject feedback(Request request) {
        String details = text(request.body, "Details").trim();
        String category = text(request.body, "Catagory");
        if (details.isEmpty()) {
            return failure("Please enter the details");
        }
        if (!category.equalsIgnoreCase("Complaint") && !category.equalsIgnoreCase("Suggestion")) {
            return failure("Please choose Complaint or Suggestion");
        }
        JsonObject stored = request.body.deepCopy();
        stored.addProperty("Volunteer_id", request.volunteer.id);
        feedback.add(stored);
        return success("Thank you. Your " + category.toLowerCase(Locale.ROOT) + " has been received (reference "
                + feedback.size() + ").");
    }

    /** feedback_plsp/ (106): FeedBackPostData; every question needs one of the grades. */
    private JsonObject programFeedback(Request request) {
        Map<String, String> answers = new HashMap<>();
        JsonElement items = member(request.body, "data");
        if (items != null && items.isJsonArray()) {
            for (JsonElement item : items.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    answers.put(text(item.getAsJsonObject(), "question_id"), text(item.getAsJsonObject(), "answer_selected"));
                }
            }
        }
        JsonArray questions = array(data, "feedback_questions");
        if (answers.isEmpty()) {
            return failure("Please answer all questions");
        }
        for (String id : answers.keySet()) {
            if (find(questions, "id", id) == null) {
                return failure("Unknown question: " + id);
            }
        }
        for (JsonElement question : questions) {
            String answer = answers.get(text(question.getAsJsonObject(), "id"));
            if (answer == null || find(array(data, "feedback_grades"), "id", answer) == null) {
                return failure("Please answer all questions");
            }
        }
        request.volunteer.programFeedback = items.getAsJsonArray().deepCopy();
        return success("Thank you for your feedback");
    }

    /** campaign_registeration/ (105): EmargancyCampaignPostObject. */
    private JsonObject campaignRegistration(Request request) {
        String id = text(request.body, "CampaignId");
        JsonObject campaign = find(array(data, "campaigns"), "CampaignId", id);
        if (campaign == null) {
            return failure("Campaign not found");
        }
        if (!request.volunteer.campaigns.add(id)) {
            return failure("You are already registered for this campaign");
        }
        return success("You are registered for " + text(campaign, "EmergencyName"));
    }

    // ---------------------------------------------------------------- pages opened in a viewer

    /** media/<name>: a tutorial's document or video page; certificate/<volunteer id>/<course type id>. */
    private void page(HttpExchange exchange, String path, String base) throws IOException {
        String title = null;
        String body = null;
        if (path.startsWith("media/")) {
            for (JsonObject course : courses()) {
                for (JsonElement element : course.getAsJsonArray("tutorials")) {
                    JsonObject tutorial = element.getAsJsonObject();
                    if (path.equals(text(tutorial, "document")) || path.equals(text(tutorial, "video_link"))) {
                        title = text(tutorial, "tutorial_name");
                        body = text(course, "course_name") + ": " + text(tutorial, "text");
                    }
                }
            }
        } else {
            String[] parts = path.split("/");
            Volunteer volunteer = parts.length == 3 ? byId.get(parts[1]) : null;
            if (volunteer != null && !certificate(volunteer, parts[2], base).isEmpty()) {
                JsonObject type = find(array(data, "course_type"), "id", parts[2]);
                title = "Certificate of completion";
                body = text(volunteer.profile, "full_name") + " has passed every " + text(type, "name") + " course.";
            }
        }
        if (title == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
        } else {
            send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + escape(title)
                    + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(body) + "</p></body></html>");
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Required fields, e-mail, gender, known lookup ids and a consistent province > tehsil chain. */
    private String checkForm(JsonObject form, String[] required) {
        for (String key : required) {
            String value = text(form, key).trim();
            if (value.isEmpty() || value.equals("-1")) {
                return "Please fill in " + key;
            }
        }
        if (!emailKey(form).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Please enter a valid email";
        }
        String gender = text(form, "Gender").trim();
        boolean knownGender = gender.isEmpty();
        for (String g : GENDERS) {
            knownGender |= g.equalsIgnoreCase(gender);
        }
        if (!knownGender) {
            return "Unknown gender: " + gender;
        }
        for (String[] lookup : LOOKUPS) {
            String id = picked(form, lookup[0]);
            if (id != null && find(array(data, lookup[1]), "id", id) == null) {
                return "Unknown " + lookup[1].replace('_', ' ') + ": " + id;
            }
        }
        for (String[] link : PARENTS) {
            String child = picked(form, link[0]);
            String parent = picked(form, link[3]);
            if (child != null && parent != null && !text(find(array(data, link[1]), "id", child), link[2]).equals(parent)) {
                return link[0] + " " + child + " is not in " + link[3] + " " + parent;
            }
        }
        return null;
    }

    /** Copies the form into the profile; "-1" and empty values keep what is stored. */
    private void fillProfile(Volunteer volunteer, JsonObject form) {
        for (String[] pair : PROFILE) {
            String value = text(form, pair[1]).trim();
            if (!value.equals("-1") && (!value.isEmpty() || !volunteer.profile.has(pair[0]))) {
                volunteer.profile.addProperty(pair[0], value);
            }
        }
        String bloodGroup = picked(form, "blood_group");
        if (bloodGroup != null || !volunteer.profile.has("blood_group")) {
            // the update screen shows the blood group as text, so the profile holds its name
            volunteer.profile.addProperty("blood_group", text(find(array(data, "blood_group"), "id", bloodGroup), "name"));
        }
        for (Map.Entry<String, JsonElement> entry : form.entrySet()) {
            String value = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : "";
            if (!entry.getKey().equalsIgnoreCase("password") && !value.isEmpty() && !value.equals("-1")) {
                volunteer.form.addProperty(entry.getKey(), value);
            }
        }
    }

    private Volunteer credentials(JsonObject body) {
        Volunteer volunteer = byEmail.get(emailKey(body));
        return volunteer != null && volunteer.password.equals(text(body, "password")) ? volunteer : null;
    }

    /** The courses of one type in data order: passed ones "pass", the first other one enabled, the rest locked. */
    private JsonArray courseStates(Volunteer volunteer, String typeId) {
        JsonArray states = new JsonArray();
        boolean open = true;
        for (JsonObject course : courses()) {
            if (!text(course, "course_type_id").equals(typeId)) {
                continue;
            }
            String id = text(course, "course_id");
            boolean passed = volunteer.passed.contains(id);
            JsonObject state = courseEntry(course);
            state.addProperty("status", passed ? "pass" : volunteer.failed.contains(id) ? "fail" : "pending");
            state.addProperty("is_enabled", !passed && open ? "true" : "false");
            open &= passed;
            states.add(state);
        }
        return states;
    }

    /** A link on this server once every course of the type is passed, else "". */
    private String certificate(Volunteer volunteer, String typeId, String base) {
        boolean any = false;
        for (JsonObject course : courses()) {
            if (text(course, "course_type_id").equals(typeId)) {
                if (!volunteer.passed.contains(text(course, "course_id"))) {
                    return "";
                }
                any = true;
            }
        }
        return any ? base + "certificate/" + volunteer.id + "/" + typeId : "";
    }

    private JsonArray loginExams() {
        JsonArray exams = new JsonArray();
        for (JsonObject course : courses()) {
            JsonObject exam = course.getAsJsonObject("exam");
            JsonObject item = new JsonObject();
            item.addProperty("id", text(exam, "e_id"));
            item.addProperty("e_id", text(exam, "e_id"));
            item.addProperty("exam_name", text(exam, "exam_name"));
            item.addProperty("duration", text(exam, "duration"));
            item.addProperty("course_id", text(course, "course_id"));
            exams.add(item);
        }
        return exams;
    }

    private static JsonObject courseEntry(JsonObject course) {
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"course_id", "course_name", "course_type_id"}) {
            entry.addProperty(key, text(course, key));
        }
        return entry;
    }

    private List<JsonObject> courses() {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement course : array(data, "courses")) {
            courses.add(course.getAsJsonObject());
        }
        return courses;
    }

    private JsonObject courseOfExam(String examId) {
        for (JsonObject course : courses()) {
            if (text(course.getAsJsonObject("exam"), "e_id").equals(examId)) {
                return course;
            }
        }
        return null;
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement item : items) {
            if (item.isJsonObject() && text(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray list(String name) {
        return array(data, name).deepCopy();
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** The member under this key, or under the same key in another letter case. */
    private static JsonElement member(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null) {
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(key)) {
                    return entry.getValue();
                }
            }
        }
        return element;
    }

    /** A scalar member as text ("" when absent, null or not a scalar). */
    private static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : member(object, key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    /** A picked lookup id, or null when unpicked ("", "-1"). */
    private static String picked(JsonObject form, String key) {
        String value = text(form, key).trim();
        return value.isEmpty() || value.equals("-1") ? null : value;
    }

    private static String emailKey(JsonObject body) {
        return text(body, "Email").trim().toLowerCase(Locale.ROOT);
    }

    private static String link(String value, String base) {
        return value.isEmpty() || value.equalsIgnoreCase("No Document") || value.contains("://") ? value : base + value;
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject success(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject failure(String message, int code) {
        JsonObject reply = failure(message);
        reply.addProperty("code", code);
        return reply;
    }

    /** The body as a JSON object ({} when empty), or null when it is not JSON. */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(reply));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
