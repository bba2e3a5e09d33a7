/*
 * Stand-in for the app's own server: study content and what a user does with it. Intentions,
 * subjects, courses with videos, materials and topic banks come from the seed; answers (scored
 * against the bank's answers), hand-ins, the error book and collection, the daily exercise,
 * watch and download records are kept per user in the Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.Server.Req;
import stubserver.Store.Ans;
import stubserver.Store.Attempt;
import stubserver.Store.DayRecord;
import stubserver.Store.Mark;
import stubserver.Store.User;

import static stubserver.AccountRoutes.fail;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.s;

final class StudyRoutes {
    private StudyRoutes() {
    }

    /** Bank type codes of the records list (1 chapter, 2 past paper, 3 mock paper, 4 daily exercise). */
    static int typeCode(String type) {
        switch (type) {
            case "CHAPTER":
                return 1;
            case "OLD_EXAM":
                return 2;
            case "SIMULATION":
                return 3;
            default:
                return 4;
        }
    }

    static void register(Server s) {
        Store st = s.store;

        // ------------------------------------------------------------ intentions and subjects
        s.route("/education/intention/all_list", false, r -> groups(new ArrayList<>(st.intentions.values())));
        s.route("/education/intention/user_intention", false, r -> {
            int type = r.i("type");
            Set<Integer> bought = st.bought(r.user);
            List<JsonObject> l = st.intentions.values().stream().filter(i -> st.subjectsOf(Store.id(i)).stream().anyMatch(sub -> type == 1
                    ? Store.arr(st.seed, "courses").stream().anyMatch(c -> n(c.getAsJsonObject(), "subjectId") == Store.id(sub))
                    : !st.banksOf(Store.id(sub), null).isEmpty())).collect(Collectors.toList());
            l.sort(Comparator.comparing(i -> st.subjectsOf(Store.id(i)).stream().noneMatch(sub -> bought.contains(Store.id(sub)))));
            return groups(l);
        });
        s.route("/education/intention/user_course_intention", true, r -> {
            Set<Integer> bought = st.bought(r.user);
            return groups(st.intentions.values().stream().filter(i -> st.subjectsOf(Store.id(i)).stream()
                    .anyMatch(sub -> bought.contains(Store.id(sub)))).collect(Collectors.toList()));
        });
        s.route("/education/intention/user_intention_for_jpush", true, r -> {
            Set<Integer> bought = st.bought(r.user);
            JsonArray tags = new JsonArray();
            bought.stream().map(id -> n(st.subjects.get(id), "intentionId")).distinct().forEach(i -> tags.add("intention_" + i));
            return tags;
        });
        s.route("/education/intention/subject_list", false, r -> subjects(st.subjectsOf(r.i("intention"))));
        s.route("/education/subject/get_subject_by_intention", false, r -> subjects(st.subjectsOf(r.i("intentionId"))));
        s.route("/education/subject/user_subject", false, r -> subjects(st.subjectsOf(r.i("categoryId"))));
        s.route("/education/subject/user_buy_subject", true, r -> {
            Set<Integer> bought = st.bought(r.user);
            return subjects(st.subjectsOf(r.i("categoryId")).stream().filter(x -> bought.contains(Store.id(x))).collect(Collectors.toList()));
        });
        s.route("/education/subject/user_error_topic_bank_collection_subject", true, r -> {
            Map<String, Mark> book = book(r);
            return subjects(st.subjectsOf(r.i("intentionId")).stream()
                    .filter(x -> book.values().stream().anyMatch(m -> m.subjectId == Store.id(x))).collect(Collectors.toList()));
        });

        // ------------------------------------------------------------ courses and videos
        s.route("/education/exam_season/user_exam_season", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : courses(st, r.i("subjectId"))) {
                JsonArray sections = new JsonArray();
                for (JsonElement e : Store.arr(c, "sections")) {
                    JsonObject sec = e.getAsJsonObject();
                    sections.add(obj("class_id", Store.id(sec), "class_name", s(sec, "name"), "download", n(sec, "download"),
                            "image_url", r.file(s(sec, "image")), "teacher_name", s(sec, "teacher")));
                }
                out.add(obj("id", Store.id(c), "name", s(c, "name"), "section", sections));
            }
            return out;
        });
        s.route("/education/chapter/by_parent", false, r -> {
            JsonObject sec = section(st, r.i("sectionId"));
            if (sec == null) throw fail("课程不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.arr(sec, "chapters")) {
                JsonObject ch = e.getAsJsonObject();
                JsonArray media = new JsonArray();
                for (JsonElement m : Store.arr(ch, "media")) media.add(mediaJson(st, r, sec, m.getAsJsonObject()));
                out.add(obj("id", Store.id(ch), "chapter_name", s(ch, "name"),
                        "teacher", Store.array(List.of(obj("teacher_name", s(ch, "teacher"), "media", media)))));
            }
            return out;
        });
        s.route("/resources/media/get_media_url", true, r -> {
            JsonObject m = media(st, r.i("mediaId"));
            if (!m.has("audition") && !st.bought(r.user).contains(st.mediaSubject.get(Store.id(m)))) throw fail("购买课程后才能观看");
            JsonObject w = r.user.watches.get(Store.id(m));
            return obj("media_url", r.base + "/files/media/" + Store.id(m) + ".mp4", "time", w == null || n(w, "status") == 2 ? 0 : n(w, "duration"));
        });
        s.route("/resources/media/get_media_auditions", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.media.values()) {
                int subject = st.mediaSubject.get(Store.id(m));
                if (!m.has("audition") || n(st.subjects.get(subject), "intentionId") != r.i("intentionId")) continue;
                JsonObject sec = sectionOfMedia(st, Store.id(m));
                l.add(obj("media_id", Store.id(m), "name", s(m, "name"), "media_url", "media/" + Store.id(m), "teacher_name", s(sec, "teacher"),
                        "image_url", r.file(s(sec, "image")), "viewers", st.mediaViewers.getOrDefault(Store.id(m), 0), "time", clock(n(m, "seconds")),
                        "defaultMediaImage", r.file(s(sec, "image"))));
            }
            return Store.page(l, r.i("pageNum"), r.i("pageSize"));
        });
        s.route("/resources/media/get_media_auditions_url", false, r -> {
            JsonObject m = media(st, r.i("mediaId"));
            if (!m.has("audition")) throw fail("该视频不可试听");
            st.mediaViewers.merge(Store.id(m), 1, Integer::sum);
            return obj("media_url", r.base + "/files/media/" + Store.id(m) + ".mp4", "time", 0);
        });
        s.route("/resources/media/add_user_media_record", true, r -> {
            JsonObject m = media(st, r.i("mediaId"));
            r.user.watches.put(Store.id(m), obj("mediaId", Store.id(m), "chapterId", r.i("chapterId"), "duration", r.l("duration"),
                    "status", r.i("status"), "type", r.str("type"), "updateDate", Store.time(System.currentTimeMillis())));
            return "记录成功";
        });
        s.route("/resources/media/add_media_download_record", true, r -> {
            for (String id : r.str("mediaIds").split(","))
                if (st.media.containsKey(Store.num(id))) r.user.mediaDownloads.put(Store.num(id), System.currentTimeMillis());
            return "记录成功";
        });
        s.route("/member/media/study", true, r -> {
            Set<Integer> ids = new TreeSet<>(r.user.watches.keySet());
            ids.addAll(r.user.mediaDownloads.keySet());
            JsonArray out = new JsonArray();
            for (int id : ids) {
                JsonObject w = r.user.watches.get(id);
                out.add(obj("mediaId", id, "media_name", s(st.media.get(id), "name"), "chapterId", st.mediaChapter.get(id),
                        "duration", w == null ? 0 : n(w, "duration"), "status", w == null ? 0 : n(w, "status"),
                        "downloaded", r.user.mediaDownloads.containsKey(id) ? 1 : 0));
            }
            return out;
        });
        s.route("/auth/member/get_study_record", true, r -> {
            JsonArray out = new JsonArray();
            int subject = r.i("subjectId");
            for (JsonObject c : courses(st, subject)) {
                int[] ch = topicStats(st, r.user, subject, "CHAPTER");
                JsonObject papers = statistics(st, r.user, subject); // past and mock exams in papers (套)
                List<Integer> media = st.media.keySet().stream().filter(id -> sameCourse(st, c, id)).collect(Collectors.toList());
                out.add(obj("examSeasonName", s(c, "name"), "chapterStudy", ch[1], "chapterRight", ch[2], "chapterTotal", ch[0],
                        "oldExamStudy", papers.get("oldExamStudy"), "oldExamTotal", papers.get("oldExamTotal"),
                        "simulationStudy", papers.get("simulationStudy"), "simulationTotal", papers.get("simulationTotal"),
                        "mediaStudyNum", media.stream().filter(r.user.watches::containsKey).count(), "mediaTotalNum", media.size()));
            }
            return out;
        });

        // ------------------------------------------------------------ materials
        // The free-material screen sends the id of the subject tab as "categoryId".
        s.route("/resources/datum/list", false, r -> Store.page(datums(st, r, d -> n(d, "subjectId") == r.i("categoryId") && d.has("free")),
                r.i("pageNum"), r.i("pageSize")));
        Server.Route allDatums = r -> {
            if (!st.bought(r.user).contains(r.i("subjectId"))) throw fail("购买该科目后可查看全部资料");
            return Store.page(datums(st, r, d -> n(d, "subjectId") == r.i("subjectId")), r.i("pageNum"), r.i("pageSize"));
        };
        s.route("/resources/datum/getAllDatumBySubjectId", true, allDatums);
        s.route("/member/datum/download", true, allDatums);
        // "url": the chosen materials' urls, each followed by a comma.
        s.route("/resources/datum/download_url", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String url : r.str("url").split(",")) {
                if (url.isEmpty()) continue;
                JsonObject d = Store.arr(st.seed, "datums").stream().map(JsonElement::getAsJsonObject)
                        .filter(x -> s(x, "file").equals(url) || r.file(s(x, "file")).equals(url)).findFirst()
                        .orElseThrow(() -> fail("资料不存在"));
                if (!d.has("free") && !st.bought(r.user).contains(n(d, "subjectId"))) throw fail("购买该科目后可下载");
                r.user.datumDownloads.add(obj("id", Store.id(d), "name", s(d, "name"), "download_url", r.file(s(d, "file")),
                        "size", InfoRoutes.fileBytes(s(d, "file")).length, "downloadDate", Store.time(System.currentTimeMillis())));
                out.add(obj("download_url", r.file(s(d, "file")), "name", s(d, "name")));
            }
            return Store.array(out);
        });
        s.route("/auth/user/datum_download", true, r -> Store.array(r.user.datumDownloads));

        // ------------------------------------------------------------ topic banks
        s.route("/resources/topic_bank/get_bank_by_subjectId", false, r -> {
            String type = r.str("type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : st.banksOf(r.i("subjectId"), type)) {
                if (b.has("parentId")) continue;
                if (type.equals("CHAPTER")) {
                    JsonArray child = new JsonArray();
                    int[] sum = new int[3];
                    for (JsonObject c : st.children(Store.id(b))) {
                        JsonObject cj = bankJson(st, r.user, c);
                        sum[0] += n(cj, "topicNum");
                        sum[1] += n(cj, "finishNum");
                        sum[2] += n(cj, "rightNum");
                        child.add(cj);
                    }
                    l.add(obj("id", Store.id(b), "title", s(b, "title"), "topicNum", sum[0], "finishNum", sum[1], "rightNum", sum[2], "child", child));
                } else l.add(bankJson(st, r.user, b));
            }
            return Store.page(l, r.i("pageNum"), r.i("pageSize"));
        });
        s.route("/resources/topic_bank/get_trial_topic_bank", false, r -> Store.array(st.banksOf(r.i("subjectId"), null).stream()
                .filter(b -> b.has("trial")).map(b -> obj("id", Store.id(b), "title", s(b, "title"), "year", s(b, "year"), "easyType", n(b, "easyType"),
                        "score", n(b, "score"), "topicBankType", typeCode(s(b, "type")), "viewers", st.bankViewers.getOrDefault(Store.id(b), 0)))
                .collect(Collectors.toList())));
        s.route("/resources/topic_bank/add_topic_bank_viewers", true, r -> {
            st.bankViewers.merge(Store.id(bank(st, r.i("topicBankId"))), 1, Integer::sum);
            return "记录成功";
        });
        s.route("/resources/topic_bank/add_topic_bank_record", true, r -> {
            JsonObject b = bank(st, r.i("topicBankId"));
            Attempt a = st.attempt(r.user, Store.id(b));
            if (a == null) a = st.newAttempt(r.user, Store.id(b));
            a.time = r.i("time");
            a.updated = System.currentTimeMillis();
            return "记录成功";
        });
        s.route("/resources/topic_bank/get_user_topic_bank_statistics", true, r -> statistics(st, r.user, r.i("subjectId")));
        s.route("/resources/topic_bank/get_user_error_collection_topic_bank", true, r -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (Mark m : book(r).values())
                if (m.subjectId == r.i("subjectId") && m.bankType.equals(r.str("topicBankType"))) counts.merge(m.bankId, 1, Integer::sum);
            List<JsonObject> l = new ArrayList<>();
            counts.forEach((id, count) -> {
                JsonObject b = st.banks.get(id);
                l.add(obj("id", id, "title", s(b, "title"), "year", s(b, "year"), "topicNum", st.topicsOf(b).size(), "finishNum", count,
                        "viewers", st.bankViewers.getOrDefault(id, 0), "easyType", n(b, "easyType")));
            });
            return Store.page(l, r.i("pageNum"), r.i("pageSize"));
        });

        // ------------------------------------------------------------ topics and answers
        s.route("/resources/topic/get_topic_by_topic_bank", true, r -> {
            JsonObject b = bank(st, r.i("topicBank"));
            int state = r.i("state"), recordId = r.i("id");
            Attempt a = null;
            if (state != 2) {
                a = recordId > 0 ? r.user.attempts.stream().filter(x -> x.id == recordId && x.bankId == Store.id(b)).findFirst().orElse(null) : null;
                if (a == null) a = st.attempt(r.user, Store.id(b));
            }
            if (a == null) a = st.newAttempt(r.user, Store.id(b));
            Attempt at = a;
            return Store.page(st.topicsOf(b).stream().map(t -> topicJson(r, t, at.answers.get(Store.id(t)), at.subs.get(Store.id(t))))
                    .collect(Collectors.toList()), r.i("pageNum"), r.i("pageSize"));
        });
        s.route("/resources/topic/get_trial_topic", false, r -> {
            JsonObject b = bank(st, r.i("topicBank"));
            if (!b.has("trial")) throw fail("该试卷不是免费试题");
            return Store.page(st.topicsOf(b).stream().map(t -> topicJson(r, t, null, null)).collect(Collectors.toList()), r.i("pageNum"), r.i("pageSize"));
        });
        s.route("/resources/topic/add_user_topic_record", true, r -> {
            JsonObject b = bank(st, r.i("topicBank"));
            Attempt a = st.attempt(r.user, Store.id(b));
            if (r.i("topicId") == -1) {
                if (a != null && r.i("state") == 1) a.finished = true;
                return "记录成功";
            }
            JsonObject t = topicIn(st, b, r.i("topicId"));
            if (a == null) a = st.newAttempt(r.user, Store.id(b));
            Ans ans = Store.judge(t, r.str("answer"));
            a.answers.put(Store.id(t), ans);
            a.updated = System.currentTimeMillis();
            if (ans.result == 2) Store.mark(r.user.errors, Store.id(b), Store.id(t), n(b, "subjectId"), s(b, "type"));
            if (s(b, "type").equals("CHAPTER") && a.answers.size() == st.topicsOf(b).size()) a.finished = true;
            return "记录成功";
        });
        s.route("/resources/topic/add_user_analysis_topic_record", true, r -> {
            JsonObject b = bank(st, r.i("topicBank"));
            JsonObject t = topicIn(st, b, r.i("topicId"));
            JsonObject sub = Store.arr(t, "topicList").stream().map(JsonElement::getAsJsonObject)
                    .filter(x -> Store.id(x) == r.i("topicAnalysisId")).findFirst().orElseThrow(() -> fail("小题不存在"));
            Attempt a = st.attempt(r.user, Store.id(b));
            if (a == null) a = st.newAttempt(r.user, Store.id(b));
            Map<Integer, Ans> subs = a.subs.computeIfAbsent(Store.id(t), k -> new LinkedHashMap<>());
            subs.put(Store.id(sub), Store.judge(sub, r.str("answer")));
            if (Store.type(sub) == 4 && !r.str("answer").trim().isEmpty()) subs.get(Store.id(sub)).answer = r.str("answer");
            if (Store.type(sub) == 4) subs.get(Store.id(sub)).score = Math.min(r.d("score"), Store.fullScore(sub));
            Ans whole = new Ans();
            whole.answer = "";
            whole.score = subs.values().stream().mapToDouble(x -> x.score).sum();
            whole.result = subs.values().stream().anyMatch(x -> x.result == 2) ? 2 : 1;
            a.answers.put(Store.id(t), whole);
            a.updated = System.currentTimeMillis();
            if (whole.result == 2) Store.mark(r.user.errors, Store.id(b), Store.id(t), n(b, "subjectId"), s(b, "type"));
            return "记录成功";
        });
        s.route("/resources/topic/hand_in", true, r -> {
            JsonObject b = bank(st, r.i("topicBankId"));
            Attempt a = st.attempt(r.user, Store.id(b));
            if (a == null) a = st.newAttempt(r.user, Store.id(b));
            a.finished = a.handedIn = true;
            a.time = r.i("time");
            a.handScore = Store.score(a);
            a.updated = System.currentTimeMillis();
            r.msg = "交卷成功";
            return fmt(a.handScore);
        });
        s.route("/resources/topic/add_user_collection", true, r -> {
            int bankId = r.i("topicBank"), topicId = r.i("topicId");
            JsonObject b = bankId == 0 ? st.bankOf(topicId) : bank(st, bankId);
            if (b == null || !st.topics.containsKey(topicId)) throw fail("题目不存在");
            if (r.i("state") == 1) {
                Store.mark(r.user.collections, bankId, topicId, n(b, "subjectId"), bankId == 0 ? "DAY" : s(b, "type"));
                return "收藏成功";
            }
            r.user.collections.remove(bankId + ":" + topicId);
            return "已取消收藏";
        });
        s.route("/resources/topic/remove_error_collection", true, r -> {
            int bankId = r.i("topicBank"), topicId = r.i("topicId");
            book(r).values().removeIf(m -> m.bankId == bankId && (topicId == -1 || m.topicId == topicId));
            return "移除成功";
        });
        s.route("/resources/topic/add_video_explain", true, r -> {
            int bankId = r.i("topicBank"), topicId = r.i("topicId");
            JsonObject b = bankId == 0 ? st.bankOf(topicId) : bank(st, bankId);
            if (b == null || !st.topics.containsKey(topicId)) throw fail("题目不存在");
            r.user.explains.add(topicId);
            Store.mark(r.user.collections, bankId, topicId, n(b, "subjectId"), bankId == 0 ? "DAY" : s(b, "type"));
            return "申请成功";
        });
        s.route("/resources/topic/add_user_analysis_error_correction", true, r -> {
            if (r.str("content").trim().isEmpty()) throw fail("请输入纠错内容");
            st.corrections.add(obj("userId", r.user.id, "topicBank", r.i("topicBank"), "topicId", r.i("topicId"), "content", r.str("content"),
                    "tags", r.str("tags"), "date", Store.time(System.currentTimeMillis())));
            return "提交成功";
        });
        s.route("/resources/topic/get_user_error_topic_collection_count", true, r -> {
            int[] c = new int[4];
            for (Mark m : book(r).values()) if (m.subjectId == r.i("subjectId")) c[typeCode(m.bankType) - 1]++;
            return obj("chapterCount", c[0], "oldExamCount", c[1], "simulationCount", c[2], "dayCount", c[3]);
        });
        s.route("/resources/topic/get_user_error_collection_topic_by_topic_bank", true, r -> {
            int bankId = r.i("topicBank");
            String type = bankId == 0 ? "DAY" : r.str("topicBankType");
            List<JsonObject> l = new ArrayList<>();
            for (Mark m : book(r).values()) {
                if (m.bankId != bankId || (bankId == 0 && m.subjectId != r.i("subjectId")) || (!type.isEmpty() && !m.bankType.equals(type))) continue;
                JsonObject t = st.topics.get(m.topicId);
                Attempt a = bankId == 0 ? null : st.attempt(r.user, bankId);
                Ans ans = a != null ? a.answers.get(m.topicId) : r.user.dayRecords.stream().filter(d -> d.topicId == m.topicId)
                        .reduce((x, y) -> y).map(d -> d.ans).orElse(null);
                l.add(topicJson(r, t, ans, a == null ? null : a.subs.get(m.topicId)));
            }
            return Store.page(l, r.i("pageNum"), r.i("pageSize"));
        });

        // ------------------------------------------------------------ daily exercise
        s.route("/resources/topic/get_day_topic_by_subject", true, r -> {
            LocalDate date = r.l("date") > 0 ? Store.day(r.l("date")) : LocalDate.now();
            JsonObject t = date.isAfter(LocalDate.now()) ? null : st.dayTopic(r.i("subjectId"), date);
            if (t == null) return JsonNull.INSTANCE;
            DayRecord d = dayRecord(r.user, r.i("subjectId"), date);
            JsonObject j = topicJson(r, t, d == null ? null : d.ans, null);
            j.remove("topicList");
            return j;
        });
        s.route("/resources/topic/add_user_day_topic_record", true, r -> {
            int subject = r.i("subjectId");
            JsonObject t = st.dayTopic(subject, LocalDate.now());
            if (t == null || Store.id(t) != r.i("topicId")) throw fail("不是今日的每日一练题目");
            String answer = r.str("answer").equals("无") ? "" : r.str("answer");
            r.user.dayRecords.removeIf(d -> d.subjectId == subject && d.date.equals(LocalDate.now()));
            DayRecord d = new DayRecord();
            d.subjectId = subject;
            d.topicId = Store.id(t);
            d.date = LocalDate.now();
            d.ans = Store.judge(t, answer);
            r.user.dayRecords.add(d);
            if (d.ans.result == 2) Store.mark(r.user.errors, 0, d.topicId, subject, "DAY");
            return "记录成功";
        });
        s.route("/resources/topic/get_user_day_topic_history", true, r -> Store.array(r.user.dayRecords.stream()
                .filter(d -> d.subjectId == r.i("subjectId") && d.date.getYear() == r.i("year") && d.date.getMonthValue() == r.i("month"))
                .map(d -> obj("date", d.date.toString(), "state", d.ans.result)).collect(Collectors.toList())));

        // ------------------------------------------------------------ records
        Server.Route records = r -> {
            int subject = r.i("subjectId");
            boolean done = r.i("type") == 1;
            TreeMap<LocalDate, List<JsonObject>> byDay = new TreeMap<>(Comparator.reverseOrder());
            for (Attempt a : r.user.attempts) {
                JsonObject b = st.banks.get(a.bankId);
                if (n(b, "subjectId") != subject || a.finished != done || (a.answers.isEmpty() && !a.handedIn)) continue;
                byDay.computeIfAbsent(Store.day(a.updated), k -> new ArrayList<>()).add(obj("id", a.id, "bankId", a.bankId,
                        "topicBankType", typeCode(s(b, "type")), "title", s(b, "title"), "topicNum", st.topicsOf(b).size(),
                        "finishNum", a.answers.size(), "rightNum", Store.rightCount(a), "viewers", st.bankViewers.getOrDefault(a.bankId, 0),
                        "year", s(b, "year"), "easyType", n(b, "easyType"), "score", n(b, "score"), "duration", a.time));
            }
            if (done) for (DayRecord d : r.user.dayRecords)
                if (d.subjectId == subject) byDay.computeIfAbsent(d.date, k -> new ArrayList<>()).add(obj("id", 0, "bankId", 0, "topicBankType", 4,
                        "title", "每日一练", "topicNum", 1, "finishNum", 1, "rightNum", d.ans.result == 1 ? 1 : 0));
            List<JsonObject> groups = new ArrayList<>();
            byDay.forEach((day, child) -> groups.add(obj("createDate", Store.startOf(day), "tempCreateDate", day.toString(),
                    "finishNum", child.stream().mapToInt(c -> n(c, "finishNum")).sum(), "rightNum", child.stream().mapToInt(c -> n(c, "rightNum")).sum(),
                    "child", Store.array(child))));
            return Store.page(groups, r.i("pageNum"), r.i("pageSize"));
        };
        s.route("/resources/topic/get_user_topic_record", true, records);
        s.route("/member/topic/study", true, records);
    }

    // ---------------------------------------------------------------- helpers

    /** Intentions grouped by their type, each group {type, datas:[{id, name, shortName}]}. */
    static JsonArray groups(List<JsonObject> intentions) {
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonObject i : intentions)
            byType.computeIfAbsent(s(i, "type"), k -> new JsonArray()).add(obj("id", Store.id(i), "name", s(i, "name"), "shortName", s(i, "shortName")));
        JsonArray out = new JsonArray();
        byType.forEach((type, datas) -> out.add(obj("type", type, "datas", datas)));
        return out;
    }

    static JsonArray subjects(List<JsonObject> l) {
        return Store.array(l.stream().map(x -> obj("id", Store.id(x), "name", s(x, "name"), "subject_name", s(x, "name"),
                "subjectName", s(x, "name"))).collect(Collectors.toList()));
    }

    private static Map<String, Mark> book(Req r) {
        return r.i("type") == 2 ? r.user.collections : r.user.errors;
    }

    private static JsonObject bank(Store st, int id) {
        JsonObject b = st.banks.get(id);
        if (b == null) throw fail("题库不存在");
        return b;
    }

    private static JsonObject topicIn(Store st, JsonObject bank, int topicId) {
        if (st.topicBank.getOrDefault(topicId, -1) != Store.id(bank)) throw fail("题目不存在");
        return st.topics.get(topicId);
    }

    private static List<JsonObject> courses(Store st, int subjectId) {
        return Store.arr(st.seed, "courses").stream().map(JsonElement::getAsJsonObject).filter(c -> n(c, "subjectId") == subjectId)
                .collect(Collectors.toList());
    }

    private static JsonObject section(Store st, int id) {
        return Store.arr(st.seed, "courses").stream().flatMap(c -> Store.arr(c.getAsJsonObject(), "sections").stream())
                .map(JsonElement::getAsJsonObject).filter(x -> Store.id(x) == id).findFirst().orElse(null);
    }

    private static JsonObject sectionOfMedia(Store st, int mediaId) {
        return Store.arr(st.seed, "courses").stream().flatMap(c -> Store.arr(c.getAsJsonObject(), "sections").stream())
                .map(JsonElement::getAsJsonObject).filter(x -> Store.arr(x, "chapters").stream()
                        .anyMatch(ch -> n(ch.getAsJsonObject(), "id") == st.mediaChapter.get(mediaId))).findFirst().orElse(null);
    }

    private static boolean sameCourse(Store st, JsonObject course, int mediaId) {
        return Store.arr(course, "sections").stream().anyMatch(x -> Store.arr(x.getAsJsonObject(), "chapters").stream()
                .anyMatch(ch -> n(ch.getAsJsonObject(), "id") == st.mediaChapter.get(mediaId)));
    }

    private static JsonObject media(Store st, int id) {
        JsonObject m = st.media.get(id);
        if (m == null) throw fail("视频不存在");
        return m;
    }

    private static JsonObject mediaJson(Store st, Req r, JsonObject sec, JsonObject m) {
        int id = Store.id(m);
        boolean open = m.has("audition") || st.bought(r.user).contains(st.mediaSubject.get(id));
        return obj("id", id, "media_name", s(m, "name"), "media_image", r.file(s(sec, "image")), "media_time", clock(n(m, "seconds")),
                "media_url", "media/" + id, "media_duration", n(m, "seconds"),
                "media_download_url", n(sec, "download") == 1 && open ? r.base + "/files/media/" + id + ".mp4" : "",
                "media_status", r.user == null ? 0 : n(r.user.watches.get(id), "status"), "defaultMediaImage", r.file(s(sec, "image")));
    }

    private static List<JsonObject> datums(Store st, Req r, Predicate<JsonObject> which) {
        return Store.arr(st.seed, "datums").stream().map(JsonElement::getAsJsonObject).filter(which)
                .map(d -> obj("id", Store.id(d), "name", s(d, "name"), "url", s(d, "file"), "size", InfoRoutes.fileBytes(s(d, "file")).length,
                        "subjectId", n(d, "subjectId"))).collect(Collectors.toList());
    }

    /** A bank of the list with the user's progress on it (bean.OldSimulationBean, chapter children). */
    private static JsonObject bankJson(Store st, User u, JsonObject b) {
        Attempt a = u == null ? null : st.attempt(u, Store.id(b));
        int state = a == null || (a.answers.isEmpty() && !a.finished) ? 0 : a.finished ? 1 : 2;
        return obj("id", Store.id(b), "title", s(b, "title"), "year", s(b, "year"), "topicNum", st.topicsOf(b).size(),
                "finishNum", a == null ? 0 : a.answers.size(), "rightNum", a == null ? 0 : Store.rightCount(a),
                "viewers", st.bankViewers.getOrDefault(Store.id(b), 0), "easyType", n(b, "easyType"), "score", n(b, "score"),
                "duration", a == null ? 0 : a.time, "topicBankState", state,
                "userScore", a == null ? 0 : a.handedIn ? a.handScore : Store.score(a), "topicBankType", typeCode(s(b, "type")));
    }

    /** A topic as the exercise screens read it, with the user's answer when there is one. */
    static JsonObject topicJson(Req r, JsonObject t, Ans ans, Map<Integer, Ans> subs) {
        int id = Store.id(t);
        User u = r.user;
        JsonObject j = obj("id", id, "title", s(t, "title"), "answer", s(t, "answer"), "topicType", Store.type(t),
                "topicResolve", s(t, "topicResolve"), "describe", s(t, "describe"), "imageDomain", r.base + "/files/",
                "score", Store.fullScore(t), "needExplain", u != null && u.explains.contains(id) ? 1 : 0,
                "state", u != null && u.collections.values().stream().anyMatch(m -> m.topicId == id) ? 1 : 0,
                "result", ans == null ? 0 : ans.result, "userAnswer", ans == null ? "" : ans.answer);
        if (Store.type(t) == 5) {
            JsonArray items = new JsonArray();
            for (JsonElement e : Store.arr(t, "topicList")) {
                JsonObject sub = e.getAsJsonObject().deepCopy();
                Ans sa = subs == null ? null : subs.get(Store.id(sub));
                if (!sub.has("topicScore")) sub.addProperty("topicScore", Store.fullScore(sub));
                sub.addProperty("userAnswer", sa == null ? "" : sa.answer);
                sub.addProperty("result", sa == null ? 0 : sa.result);
                sub.addProperty("score", sa == null ? 0 : sa.score);
                sub.addProperty("parentId", id);
                items.add(sub);
            }
            j.add("topicList", items);
        }
        return j;
    }

    private static DayRecord dayRecord(User u, int subjectId, LocalDate date) {
        return u.dayRecords.stream().filter(d -> d.subjectId == subjectId && d.date.equals(date)).findFirst().orElse(null);
    }

    /** {topics, answered, right} of the user's latest attempts on the subject's banks of a type. */
    private static int[] topicStats(Store st, User u, int subjectId, String type) {
        int[] c = new int[3];
        for (JsonObject b : st.banksOf(subjectId, type)) {
            c[0] += st.topicsOf(b).size();
            Attempt a = u == null ? null : st.attempt(u, Store.id(b));
            if (a == null) continue;
            c[1] += a.answers.size();
            c[2] += Store.rightCount(a);
        }
        return c;
    }

    private static JsonObject statistics(Store st, User u, int subjectId) {
        int[] ch = topicStats(st, u, subjectId, "CHAPTER");
        long oldTotal = st.banksOf(subjectId, "OLD_EXAM").size(), simTotal = st.banksOf(subjectId, "SIMULATION").size();
        long oldDone = st.banksOf(subjectId, "OLD_EXAM").stream().filter(b -> handedIn(st, u, b)).count();
        long simDone = st.banksOf(subjectId, "SIMULATION").stream().filter(b -> handedIn(st, u, b)).count();
        int[] mine = answered(st, u, subjectId);
        int rateSum = 0, people = 0;
        for (User other : st.users.values()) {
            int[] o = answered(st, other, subjectId);
            if (o[0] > 0) {
                rateSum += o[1] * 100 / o[0];
                people++;
            }
        }
        TreeSet<LocalDate> days = u.dayRecords.stream().map(d -> d.date).collect(Collectors.toCollection(TreeSet::new));
        int streak = 0;
        for (LocalDate d = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1); days.contains(d); d = d.minusDays(1))
            streak++;
        return obj("chapterTotal", ch[0], "chapterStudy", ch[1], "chapterRight", ch[2], "oldExamTotal", oldTotal, "oldExamStudy", oldDone,
                "simulationTotal", simTotal, "simulationStudy", simDone, "total", mine[0], "finishNum", mine[0], "right", mine[1],
                "correctRate", people == 0 ? 0 : rateSum / people, "isExistDayTopic", st.dayPool(subjectId).isEmpty() ? 0 : 1,
                "isFinish", dayRecord(u, subjectId, LocalDate.now()) == null ? 0 : 1,
                "day", streak >= 2 ? streak : days.size(), "signInType", streak >= 2 ? 1 : 0);
    }

    private static boolean handedIn(Store st, User u, JsonObject b) {
        Attempt a = st.attempt(u, Store.id(b));
        return a != null && a.handedIn;
    }

    /** {answered, right} over the user's latest attempts and daily exercises of the subject. */
    private static int[] answered(Store st, User u, int subjectId) {
        int[] c = new int[2];
        for (JsonObject b : st.banksOf(subjectId, null)) {
            Attempt a = st.attempt(u, Store.id(b));
            if (a == null) continue;
            c[0] += a.answers.size();
            c[1] += Store.rightCount(a);
        }
        for (DayRecord d : u.dayRecords)
            if (d.subjectId == subjectId && d.ans.result != 0) {
                c[0]++;
                if (d.ans.result == 1) c[1]++;
            }
        return c;
    }

    static String clock(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
